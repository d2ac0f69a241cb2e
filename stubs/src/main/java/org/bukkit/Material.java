package org.bukkit;

/**
 * Stand-in for the Bukkit API: the item types the plug-in names.
 */
public enum Material {
    AIR, ARROW, BOOK_AND_QUILL, EMERALD, ENDER_PEARL, REDSTONE, SKULL_ITEM
}
