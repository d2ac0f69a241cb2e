package org.bukkit.event.inventory;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Bukkit API: a player's menu is closed or replaced.
 */
public class InventoryCloseEvent {

    private final Player player;

    public InventoryCloseEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
