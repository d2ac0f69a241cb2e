package org.bukkit;

/**
 * Stand-in for the Bukkit API: the skull type the plug-in names.
 */
public enum SkullType {
    PLAYER
}
