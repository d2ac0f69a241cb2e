/*
 * Builds a 54-slot chest view listing reports as player heads and turns clicks in it into opening
 * a report's control panel. openReportInventory fills the view from the report manager and records
 * the viewer's UUID in a shared list. The click handler checks that list, cancels the click and
 * maps the clicked head's name back to a report, and the close handler drops the UUID. The class
 * must be registered as a listener for both handlers to run.
 */
package com.daldania.report.utils;

import com.daldania.report.ReportPlugin;
import com.daldania.report.report.Report;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class Inventories implements Listener {

    /**
     * Read once when the class loads, so ReportPlugin.instance must already be set before this
     * class is first used.
     */
    private static ReportPlugin plugin = ReportPlugin.instance;

    /**
     * UUIDs of players viewing the report list; only their clicks are cancelled and routed to a
     * report.
     */
    private static final List<UUID> reportInventoryCheck = new ArrayList<>();

    public static void openReportInventory(Player player) {
        Inventory reportInventory = Bukkit.createInventory(null, 54, "Reports");
        int count = 0;
        for (Report tempReport : plugin.getReportManager().getReports().values()) {
            // A chest holds 54 slots, so reports past the 54th are not shown.
            if (count >= reportInventory.getSize()) break;
            List<String> lore = new ArrayList<>();
            lore.add("");
            lore.add("§eReported By: §7" + tempReport.getReporter().getName());
            lore.add("§eReason: §7" + tempReport.getReason());
            if (tempReport.isClaimed()) {
                lore.add("");
                lore.add("§aClaimed By: §7" + tempReport.getClaimer().getName());
            }
            ItemStack tempIcon = ItemUtil.createItem(new ItemStack(Material.SKULL_ITEM, 1, (short) SkullType.PLAYER.ordinal()), null, lore);
            SkullMeta skullMeta = (SkullMeta) tempIcon.getItemMeta();
            skullMeta.setOwner(tempReport.getPlayer().getName());
            // The click handler strips this colour to get the name back and look up the reported
            // player.
            skullMeta.setDisplayName(ChatColor.GREEN + tempReport.getPlayer().getName());
            tempIcon.setItemMeta(skullMeta);
            reportInventory.setItem(count, tempIcon);
            count++;
        }
        player.openInventory(reportInventory);
        // Recorded after opening, so a close event for a view the player already had open does not
        // remove it.
        reportInventoryCheck.add(player.getUniqueId());
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Player player = (Player)event.getWhoClicked();
        if (event.getCurrentItem() == null || event.getCurrentItem().getType().equals(Material.AIR)) return;
        if (reportInventoryCheck.contains(player.getUniqueId())) {
            event.setCancelled(true);
            Player target = Bukkit.getPlayer(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()));
            if (target == null) return;
            Report tempReport = plugin.getReportManager().getReports().get(target.getUniqueId());
            if (tempReport == null) return;
            // Opens the panel only if the report is unclaimed or claimed by this clicker; other
            // clicks do nothing.
            if (!tempReport.isClaimed() || tempReport.getClaimer().getUniqueId().equals(player.getUniqueId())) {
                tempReport.getPanel().openControlPanel(player);
            }
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        Player player = (Player)event.getPlayer();
        if (reportInventoryCheck.contains(player.getUniqueId())) reportInventoryCheck.remove(player.getUniqueId());
    }
}
