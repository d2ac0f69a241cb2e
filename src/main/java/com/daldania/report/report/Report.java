/*
 * Holds one report: who filed it, who it is against, the reason, an optional claimer, and its own
 * control-panel menu. A claim is written to reports.yml as soon as it is set, under the reported
 * player's UUID, the same key ReportManager uses for the entry.
 */
package com.daldania.report.report;

import com.daldania.report.ReportPlugin;

import org.bukkit.entity.Player;

public class Report {

    /**
     * Copied at construction, so a Report can only be built once the plugin instance has been
     * assigned.
     */
    private ReportPlugin plugin = ReportPlugin.instance;

    private Player reporter;
    private Player player;
    private String reason;

    private Player claimer;
    private boolean claimed = false;

    private ReportControlPanel panel;

    public Report(Player reporter, Player player, String reason) {
        this.reporter = reporter;
        this.player = player;
        this.reason = reason;

        // Each report registers its own panel listener, and each panel ignores events for
        // inventories that are not its own.
        this.panel = new ReportControlPanel(this);
        plugin.getServer().getPluginManager().registerEvents(panel, plugin);
    }

    /*
    Getters
     */

    public Player getReporter() {
        return reporter;
    }

    public Player getPlayer() {
        return player;
    }

    public String getReason() {
        return reason;
    }

    public ReportControlPanel getPanel() {
        return panel;
    }

    /*
    Claimed methods
    */

    public boolean isClaimed() {
        return claimed;
    }

    public Player getClaimer() {
        return claimer;
    }

    /**
     * Writes claimedBy.id and claimedBy.name and saves before updating the fields; a later claim
     * overwrites both values.
     */
    public void setClaimer(Player claimer) {
        plugin.getReportConfig().getConfig().set("reports." + player.getUniqueId() + ".claimedBy.id", claimer.getUniqueId().toString());
        plugin.getReportConfig().getConfig().set("reports." + player.getUniqueId() + ".claimedBy.name", claimer.getName());
        plugin.getReportConfig().saveConfig();

        this.claimed = true;
        this.claimer = claimer;
    }
}
