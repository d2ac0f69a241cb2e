/*
 * Loads six chat messages from the config's messages section into public static fields, converting
 * & colour codes; loadMessages must run before the fields are read, or they stay null.
 */
package com.daldania.report.utils;

import com.daldania.report.ReportPlugin;

import org.bukkit.ChatColor;

public class Messages {

    private static ReportPlugin plugin = ReportPlugin.instance;

    public static String INVALID_PERMISSION, INVALID_PLAYER, NO_REPORTS, REPORT_YOURSELF, REPORT_MESSAGE, INVALID_REPORT;
    public static void loadMessages() {
        INVALID_PERMISSION = color(plugin.getConfig().getString("messages.invalid-permission"));
        INVALID_PLAYER = color(plugin.getConfig().getString("messages.invalid-player"));
        NO_REPORTS = color(plugin.getConfig().getString("messages.no-reports"));
        REPORT_YOURSELF = color(plugin.getConfig().getString("messages.report-yourself"));
        REPORT_MESSAGE = color(plugin.getConfig().getString("messages.report-message"));
        INVALID_REPORT = color(plugin.getConfig().getString("messages.invalid-report"));
    }

    /**
     * Turns '&' codes into chat colour codes, so "&cNo" shows "No" in red.
     */
    private static String color(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }
}
