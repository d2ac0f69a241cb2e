package org.bukkit.inventory;

import org.bukkit.ChatColor;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Stand-in for the Bukkit API: a menu of slots, or a player's own inventory.
 */
public class Inventory {

    private final InventoryType type;
    private final String title;
    private final ItemStack[] items;

    public Inventory(InventoryType type, int size, String title) {
        this.type = type;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    /**
     * The title and each filled slot with its item type, display name and lore, for the console.
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("\"" + title + "\" (" + items.length + " slots)");
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] == null) continue;
            ItemMeta meta = items[slot].getItemMeta();
            text.append("\n  ").append(slot).append(": ").append(items[slot].getType()).append(" \"")
                    .append(ChatColor.stripColor(meta.getDisplayName())).append("\"");
            if (meta.getLore() != null) text.append(" ").append(ChatColor.stripColor(String.join(" | ", meta.getLore())));
        }
        return text.toString();
    }

    /*
    Getters
     */

    public InventoryType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return items.length;
    }
}
