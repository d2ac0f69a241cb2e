/*
 * Helpers for building item stacks with display text: one copies an item and sets its name and
 * lore, the other wraps a string into coloured lore lines.
 */
package com.daldania.report.utils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemUtil {

    /**
     * Works on a clone, so the passed item is left unchanged; a null name or lore keeps the
     * clone's existing value.
     */
    public static ItemStack createItem(ItemStack item, @Nullable String displayName, @Nullable List<String> lore) {
        ItemStack newItem = item.clone();
        ItemMeta itemMeta = newItem.getItemMeta();
        if (displayName != null) itemMeta.setDisplayName(displayName);
        if (lore != null) itemMeta.setLore(lore);
        newItem.setItemMeta(itemMeta);
        return newItem;
    }

    // Splits the text into lore lines of `width` words each
    public static List<String> stringToLore(String lore, int width, ChatColor color) {
        char[] characters = lore.toCharArray();
        List<String> strings = new ArrayList<>();
        String tempString = "";
        int words = 0;
        for (char c : characters) {
            if (c == ' ') {
                words++;
                // Each space counts as a word end: for "a b c d" with width 2 the lines are "a b"
                // and "c d", and the splitting space is dropped.
                if (words % width == 0) {
                    strings.add(color + tempString);
                    tempString = "";
                }
                if (tempString.equals("")) continue;
            }
            tempString += c;
        }
        strings.add(color + tempString);
        return strings;
    }
}
