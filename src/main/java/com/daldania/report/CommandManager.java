/*
 * Handles the /report command for players, checking permissions and then dispatching on the first
 * argument. With no argument it opens the report list for admins; "remove" and "claim" act on the
 * report filed against an online player; "help" lists the usage strings; any other first word
 * followed by at least one more word files a new report. Reports are read from and written to the
 * shared ReportManager map, which is keyed by the reported player's UUID, so a lookup by target
 * finds at most one report. Returning false makes Bukkit also show the command's usage text.
 */
package com.daldania.report;

import com.daldania.report.report.Report;
import com.daldania.report.report.ReportManager;
import com.daldania.report.utils.Inventories;
import com.daldania.report.utils.Messages;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandManager implements CommandExecutor {

    private ReportManager reportManager;
    /**
     * Usage strings printed by the help subcommand, each prefixed with a slash; nothing here is
     * used for parsing.
     */
    private String[] commands = new String[]{
      "report",
      "report <player> <reason>",
      "report claim <player>",
      "report remove <player>"
    };

    public CommandManager(ReportManager reportManager) {
        this.reportManager = reportManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Console and command blocks are turned away because every branch below treats the sender
        // as a Player.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Console cannot use that command.");
            return false;
        }

        Player player = (Player) sender;

        // Only the "report" command is handled; any other command name falls through to the final
        // return false.
        if (command.getName().equalsIgnoreCase("report")) {
            // report.use gates every subcommand, help included.
            if (!player.hasPermission("report.use")) {
                player.sendMessage(Messages.INVALID_PERMISSION);
                return false;
            }
            if (args.length == 0) {

                // Opening the list also needs report.admin, and an empty map gives a message
                // instead of an empty menu.
                if (!player.hasPermission("report.admin")) {
                    player.sendMessage(Messages.INVALID_PERMISSION);
                    return false;
                }
                if (reportManager.getReports().size() <= 0) {
                    player.sendMessage(Messages.NO_REPORTS);
                    return true;
                }
                Inventories.openReportInventory(player);
                return true;

            } else {
                // These words are matched case-insensitively before the reporting branch, so a
                // first argument of remove, claim or help is never read as a player name.
                if (args[0].equalsIgnoreCase("remove")) {
                    if (!player.hasPermission("report.remove")) {
                        player.sendMessage(Messages.INVALID_PERMISSION);
                        return false;
                    }
                    // With only one argument nothing is sent and control reaches the final return
                    // false.
                    if (args.length >= 2) {

                        // Bukkit.getPlayer resolves only an online player whose name matches, so a
                        // report on an offline player cannot be removed from here.
                        Player target = Bukkit.getPlayer(args[1]);

                        if (target != null) {

                            if (!reportManager.getReports().containsKey(target.getUniqueId())) {
                                player.sendMessage(Messages.INVALID_REPORT.replace("%invalidPlayer%", target.getName()));
                                return false;
                            }

                            Report report = reportManager.getReports().get(target.getUniqueId());
                            // removeReport also deletes the entry from reports.yml, and the sender
                            // gets no confirmation message.
                            reportManager.removeReport(report);
                            return true;
                        } else {
                            player.sendMessage(ChatColor.RED + "Player could not be found.");
                        }
                    }
                } else if (args[0].equalsIgnoreCase("claim")) {
                    if (!player.hasPermission("report.claim")) {
                        player.sendMessage(Messages.INVALID_PERMISSION);
                        return false;
                    }

                    if (args.length >= 2) {
                        Player target = Bukkit.getPlayer(args[1]);

                        if (target != null) {
                            if (!reportManager.getReports().containsKey(target.getUniqueId())) {
                                player.sendMessage(Messages.INVALID_REPORT.replace("%invalidPlayer%", target.getName()));
                                return false;
                            }

                            Report report = reportManager.getReports().get(target.getUniqueId());
                            // Unlike the control panel's claim button, this sets the claimer even
                            // when the report is already claimed, and it sends no notice to staff.
                            report.setClaimer(player);
                            return true;
                        } else {
                            player.sendMessage(ChatColor.RED + "Player could not be found.");
                        }
                    }
                } else if (args[0].equalsIgnoreCase("help")) {
                    player.sendMessage("§eList of ReportPlus commands:");
                    for (String temp : commands) {
                        player.sendMessage("§e- §7/" + temp);
                    }
                    return true;
                } else if (args.length >= 2) {

                    if (!player.hasPermission("report.use")) {
                        player.sendMessage(Messages.INVALID_PERMISSION);
                        return false;
                    }

                    // args[0] names the target, and the remaining words form the reason.
                    Player target = Bukkit.getPlayer(args[0]);

                    // The null test here only guards these two checks; an unknown target is
                    // answered below with INVALID_PLAYER.
                    if (!ReportPlugin.DEVELOPER_MODE && target != null) {
                        if (player.getUniqueId().equals(target.getUniqueId())) {
                            player.sendMessage(Messages.REPORT_YOURSELF);
                            return false;
                        } else if (target.hasPermission("report.exempt")) {
                            player.sendMessage("§cThis player cannot be reported.");
                            return false;
                        }
                    }

                    if (target != null) {
                        String reason = "";
                        // Joins args[1] onward with single spaces and no trailing space. For args
                        // {"Steve", "using", "fly"} the reason is "using fly".
                        for (int i = 1; i < args.length; i++) {
                            if (i == args.length - 1) {
                                reason += args[i];
                                break;
                            }
                            reason += args[i] + " ";
                        }

                        // Constructing a Report also registers its control-panel listener with the
                        // server.
                        Report report = new Report(player, target, reason);
                        // Stored and saved before staff are notified. A second report on the same
                        // player replaces the first, whose entry and claim are removed first.
                        reportManager.removeReport(report);
                        reportManager.addReport(report);
                        reportManager.notifyReport(report);
                        return true;

                    } else {
                        // The name exactly as typed is echoed, since no Player was found.
                        player.sendMessage(Messages.INVALID_PLAYER.replace("%invalidPlayer%", args[0]));
                        return false;
                    }
                } else {
                    player.sendMessage(ChatColor.RED + "Invalid subcommand. Type /report help for a list of commands.");
                    return false;
                }
            }
        }

        return false;
    }
}
