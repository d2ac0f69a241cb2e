package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for the Bukkit API: an online player with the offline-mode UUID of its name. What it
 * receives, the menus it opens and its teleports are printed.
 */
public class Player implements CommandSender {

    private final String name;
    private final UUID uniqueId;
    private final List<String> permissions;
    private final List<String> messages = new ArrayList<>();
    private final Inventory own = new Inventory(InventoryType.PLAYER, 36, "Inventory");
    private Location location;
    private Inventory open;

    public Player(String name, Location location, List<String> permissions) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
        this.permissions = permissions;
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    /**
     * Kept and printed without colour codes.
     */
    @Override
    public void sendMessage(String message) {
        messages.add(ChatColor.stripColor(message));
        System.out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    /**
     * Closes the open menu first, firing its close event.
     */
    public void openInventory(Inventory inventory) {
        closeInventory();
        open = inventory;
        System.out.println(name + " sees " + inventory);
    }

    public void closeInventory() {
        if (open != null) {
            Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(this));
            open = null;
        }
    }

    /**
     * Clicks a raw slot of the open menu, or of the player's own inventory when none is open. An
     * uncancelled click takes the item out.
     */
    public void click(int slot) {
        Inventory inventory = open != null ? open : own;
        ItemStack item = slot >= 0 && slot < inventory.getSize() ? inventory.getItem(slot) : null;
        InventoryClickEvent event = new InventoryClickEvent(this, inventory, slot, item);
        Bukkit.getServer().getPluginManager().callEvent(event);
        if (!event.isCancelled() && item != null) inventory.setItem(slot, null);
    }

    public void teleport(Location location) {
        this.location = location;
        System.out.println(name + " is now at " + location);
    }

    /*
    Getters
     */

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public Location getLocation() {
        return location;
    }

    public List<String> getMessages() {
        return messages;
    }

    /**
     * The open menu, or null.
     */
    public Inventory getOpenInventory() {
        return open;
    }
}
