/*
 * Plugin entry point that wires up the report system at startup. It exposes its shared objects
 * through a static instance, which Report, ReportManager and ReportControlPanel read when they are
 * constructed.
 */
package com.daldania.report;

import com.daldania.report.report.ReportManager;
import com.daldania.report.utils.ConfigFile;
import com.daldania.report.utils.Inventories;
import com.daldania.report.utils.Messages;

import java.io.File;

import org.bukkit.command.CommandExecutor;
import org.bukkit.plugin.java.JavaPlugin;

public class ReportPlugin extends JavaPlugin implements CommandExecutor {

    /**
     * Objects that copy this in their field initialisers must be created after onEnable assigns
     * it.
     */
    public static ReportPlugin instance;
    /**
     * Read once from settings.prefix at enable; staff notices fill their %prefix% placeholder from
     * it.
     */
    public static String PREFIX;
    public static boolean DEVELOPER_MODE = false; //if true, the self-report and exempt checks are skipped

    private ReportManager reportManager;
    private CommandManager commandManager;
    private ConfigFile reportConfig;

    @Override
    public void onEnable() {
        instance = this;
        getCommand("report").setExecutor(this);

        Messages.loadMessages();
        PREFIX = getConfig().getString("settings.prefix");

        // ReportManager copies instance in its field initialiser, so it must be created after
        // instance is set.
        reportManager = new ReportManager();
        commandManager = new CommandManager(reportManager);
        // Replaces the executor set above, so command handling goes to CommandManager.
        getCommand("report").setExecutor(commandManager);

        reportConfig = new ConfigFile(getDataFolder() + File.separator + "reports.yml");
        reportConfig.saveConfig();

        getConfig().options().copyDefaults(true);
        saveConfig();

        getServer().getPluginManager().registerEvents(new Inventories(), this);

        // Runs last because loading reads reports.yml through getReportConfig and builds Reports,
        // which register listeners with this plugin.
        reportManager.loadReports();
    }

    /*
    Getters
     */

    public ReportManager getReportManager() {
        return reportManager;
    }

    public ConfigFile getReportConfig() {
        return reportConfig;
    }

    public CommandManager getCommandManager() {
        return commandManager;
    }

}
