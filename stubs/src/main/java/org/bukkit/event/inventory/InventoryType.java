package org.bukkit.event.inventory;

/**
 * Stand-in for the Bukkit API: a created menu is a CHEST, a player's own inventory is PLAYER.
 */
public enum InventoryType {
    CHEST, PLAYER
}
