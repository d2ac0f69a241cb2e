/*
 * Keeps the reports in memory, one per reported player keyed by UUID, and mirrors each change to
 * reports.yml under reports.<uuid>. addReport and removeReport write and save the file before
 * updating the map. notifyReport messages staff, and loadReports rebuilds the map from the file at
 * startup. getReports returns the map itself, so callers see and can change the live map.
 */
package com.daldania.report.report;

import com.daldania.report.ReportPlugin;
import com.daldania.report.utils.Messages;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ReportManager {

    private ReportPlugin plugin = ReportPlugin.instance;

    /**
     * Keyed by the reported player's UUID, so there is at most one report per player and put
     * replaces any earlier one.
     */
    private Map<UUID, Report> reports = new HashMap<>();

    public void addReport(Report report) {
        // A claim is written only if the report is claimed, so adding an unclaimed report leaves
        // any existing claimedBy values in the file.
        plugin.getReportConfig().getConfig().set("reports." + report.getPlayer().getUniqueId() + ".name", report.getPlayer().getName());
        plugin.getReportConfig().getConfig().set("reports." + report.getPlayer().getUniqueId() + ".reason", report.getReason());
        plugin.getReportConfig().getConfig().set("reports." + report.getPlayer().getUniqueId() + ".reportedBy.id", report.getReporter().getUniqueId().toString());
        plugin.getReportConfig().getConfig().set("reports." + report.getPlayer().getUniqueId() + ".reportedBy.name", report.getReporter().getName());

        if (report.isClaimed()) {
            plugin.getReportConfig().getConfig().set("reports." + report.getPlayer().getUniqueId() + ".claimedBy.id", report.getClaimer().getUniqueId().toString());
            plugin.getReportConfig().getConfig().set("reports." + report.getPlayer().getUniqueId() + ".claimedBy.name", report.getClaimer().getName());
        }

        plugin.getReportConfig().saveConfig();

        reports.put(report.getPlayer().getUniqueId(), report);
    }

    public void removeReport(Report report) {
        // Setting the section to null deletes the whole entry, claim included.
        plugin.getReportConfig().getConfig().set("reports." + report.getPlayer().getUniqueId(), null);
        plugin.getReportConfig().saveConfig();

        reports.remove(report.getPlayer().getUniqueId());
    }

    public void notifyReport(Report report) {
        for (Player online : Bukkit.getOnlinePlayers()) {
            if (online.hasPermission("report.notify")) {
                // Each placeholder is filled in turn, and only players with report.notify receive
                // the message.
                online.sendMessage(Messages.REPORT_MESSAGE
                    .replace("%prefix%", ReportPlugin.PREFIX)
                    .replace("%player%", report.getPlayer().getName())
                    .replace("%reporter%", report.getReporter().getName())
                    .replace("%reason%", report.getReason()));
            }
        }
    }

    public void loadReports() {

        // Creating the section when it is missing lets getKeys below run on a first start with an
        // empty file.
        if (plugin.getReportConfig().getConfig().getConfigurationSection("reports") == null) {
            plugin.getReportConfig().getConfig().createSection("reports");
        }

        // getKeys(false) returns only the top-level UUID keys, not the nested fields under each
        // one.
        Set<String> ids = plugin.getReportConfig().getConfig().getConfigurationSection("reports").getKeys(false);
        for (String playerId : ids) {
            Player player = Bukkit.getPlayer(UUID.fromString(playerId));
            Player reporter = Bukkit.getPlayer(UUID.fromString(plugin.getReportConfig().getConfig().
                    getString("reports." + playerId + ".reportedBy.id")));
            String reason = plugin.getReportConfig().getConfig().getString("reports." + playerId + ".reason");
            Player claimer = null;
            // Entries of players who are offline stay in the file until a load with them online.
            if (player == null || reporter == null) continue;

            // A claim is restored only if the claimer is online too; otherwise the report loads
            // unclaimed while claimedBy stays in the file.
            if (plugin.getReportConfig().getConfig().getConfigurationSection("reports." + playerId + ".claimedBy") != null) {
                claimer = Bukkit.getPlayer(UUID.fromString(plugin.getReportConfig().getConfig().getString("reports."
                        + playerId + ".claimedBy.id")));
            }

            Report report = new Report(reporter, player, reason);

            // setClaimer saves the file, and addReport then saves it again with every field.
            if (claimer != null) report.setClaimer(claimer);

            addReport(report);
        }
    }

    /*
    Getters
     */

    public Map<UUID, Report> getReports() {
        return reports;
    }

}
