/*
 * Builds and drives the two chest menus of one report: a control panel with delete,
 * player-options, claim and back buttons, and a player-options menu with teleport and back. Every
 * panel is a listener, so each click reaches all panels, and a panel reacts only when the top
 * inventory is its own object and the clicker's UUID is in the matching static tracking list.
 * Opening a menu adds the viewer to a list and closing it removes them. Deleting and claiming go
 * through ReportManager and Report, and back buttons return to the shared report list in
 * Inventories.
 */
package com.daldania.report.report;

import com.daldania.report.ReportPlugin;
import com.daldania.report.utils.Inventories;
import com.daldania.report.utils.ItemUtil;
import com.daldania.report.utils.Messages;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ReportControlPanel implements Listener {

    private ReportPlugin plugin = ReportPlugin.instance;
    private Report report;

    private Inventory inventory;
    private Inventory playerOptions;

    /**
     * Shared by all panels, these lists record who is viewing some report's menu, per player
     * rather than per report, which is why clicks also compare the inventory object.
     */
    private static List<UUID> inventoryCheck = new ArrayList<>();
    private static List<UUID> playerOptionsCheck = new ArrayList<>();

    public ReportControlPanel(Report report) {
        this.report = report;
        initInventories();
    }

    private void initInventories() {
        // 27 slots make three rows of nine; the buttons sit in the middle row at 11, 13 and 15,
        // and 26 is the bottom-right corner.
        inventory = Bukkit.createInventory(null, 27, "Report Control Panel");

        ItemStack deleteReport = ItemUtil.createItem(new ItemStack(Material.REDSTONE), "§cDelete Report",
                ItemUtil.stringToLore("Delete report from archive.", 5, ChatColor.GRAY));
        ItemStack inventoryBack = ItemUtil.createItem(new ItemStack(Material.ARROW), "§cBack",
                ItemUtil.stringToLore("Go back to the previous menu.", 5, ChatColor.GRAY));
        ItemStack claim = ItemUtil.createItem(new ItemStack(Material.EMERALD), "§aClaim",
                ItemUtil.stringToLore("Click me to claim this report.", 5, ChatColor.GRAY));
        ItemStack playerOptionsItem = ItemUtil.createItem(new ItemStack(Material.BOOK_AND_QUILL),  "§6Player Options",
                ItemUtil.stringToLore("Options for player.", 5, ChatColor.GRAY));

        inventory.setItem(15, deleteReport);
        inventory.setItem(13, playerOptionsItem);
        inventory.setItem(11, claim);
        inventory.setItem(26, inventoryBack);

        playerOptions = Bukkit.createInventory(null, 27, "Player Options");

        ItemStack teleport = ItemUtil.createItem(new ItemStack(Material.ENDER_PEARL), "§aTeleport",
                ItemUtil.stringToLore("Teleport to player.", 5, ChatColor.GRAY));
        ItemStack playerOptionsBack = ItemUtil.createItem(new ItemStack(Material.ARROW), "§cBack",
                ItemUtil.stringToLore("Go back to the previous menu.", 5, ChatColor.GRAY));

        playerOptions.setItem(13, teleport);
        playerOptions.setItem(26, playerOptionsBack);
    }

    public void openControlPanel(Player player) {
        // The inventory is opened before the UUID is added. Opening replaces the current view and
        // Bukkit fires a close event for it, which removes the player from a list, so adding first
        // could let that event remove the new entry.
        player.openInventory(inventory);
        inventoryCheck.add(player.getUniqueId());
    }

    public void openPlayerOptions(Player player) {
        player.openInventory(playerOptions);
        playerOptionsCheck.add(player.getUniqueId());
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();

        // Clicks whose top inventory is a player inventory are ignored.
        if (event.getInventory().getType().equals(InventoryType.PLAYER)) return;

        // Identity comparison ties the click to this panel's own inventory, and the UUID test
        // skips viewers who were not opened through openControlPanel.
        if (event.getInventory() == inventory && inventoryCheck.contains(player.getUniqueId())) {
            // Cancelling stops items being taken from or placed into the menu, for every slot
            // including empty ones.
            event.setCancelled(true);
            // Raw slots 0 to 26 are the menu; clicks in the player's own inventory below have raw
            // slots 27 and up and match no button.
            if (event.getRawSlot() == 15) {

                plugin.getReportManager().removeReport(report);

                // With the last report gone the menu is closed instead of showing an empty list.
                if (plugin.getReportManager().getReports().size() <= 0) {
                    player.sendMessage(Messages.NO_REPORTS);
                    player.closeInventory();
                } else {
                    Inventories.openReportInventory(player);
                }

            } else if (event.getRawSlot() == 13) {
                openPlayerOptions(player);

            } else if (event.getRawSlot() == 11) {

                // A claimed report is left unchanged, and the clicker is told whether they or
                // someone else holds it.
                if (report.isClaimed()) {

                    if (player.getUniqueId().equals(report.getClaimer().getUniqueId())) {
                        player.sendMessage(ChatColor.RED + "You already claimed this report.");
                    } else {
                        player.sendMessage(ChatColor.RED + "This report is already claimed by: " + report.getClaimer().getName());
                    }

                    return;
                }

                // setClaimer saves the claim to reports.yml before staff holding report.notify are
                // told.
                report.setClaimer(player);

                for (Player online : Bukkit.getOnlinePlayers()) {
                    if (online.hasPermission("report.notify")) {
                        online.sendMessage(ReportPlugin.PREFIX + "§7 Report for §e" + report.getPlayer().getName() + "§7" +
                                " has been claimed by §e" + player.getName());
                    }
                }

                Inventories.openReportInventory(player);

            } else if (event.getRawSlot() == 26) {
                Inventories.openReportInventory(player);
            }
        } else if (event.getInventory() == playerOptions && playerOptionsCheck.contains(player.getUniqueId())) {
            event.setCancelled(true);
            if (event.getRawSlot() == 13) {
                player.sendMessage(ChatColor.GREEN + "Teleporting...");
                player.closeInventory();
                // Teleports to where the reported player is now, because Report holds the Player
                // object rather than a stored location.
                player.teleport(report.getPlayer().getLocation());
            } else if (event.getRawSlot() == 26) {
                openControlPanel(player);
            }
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        Player player = (Player) event.getPlayer();

        // Only one list is cleared per close, and the control-panel list is checked first.
        if (inventoryCheck.contains(player.getUniqueId())) {
            inventoryCheck.remove(player.getUniqueId());
        } else if (playerOptionsCheck.contains(player.getUniqueId())) {
            playerOptionsCheck.remove(player.getUniqueId());
        }
    }
}
