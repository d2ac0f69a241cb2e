package com.daldania.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldania.report.utils.ItemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of ReportPlus, driven through the stand-in server with the plug-in from target/classes.
 */
class ReportPlusTest {

    /**
     * A classes folder rather than a jar; Server.load accepts either, since it only needs
     * plugin.yml and the classes on the loader's path.
     */
    private static final File PLUGIN = new File("target/classes");

    /**
     * JUnit gives each test its own empty folder, so every test starts with no config.yml or
     * reports.yml and the plug-in writes them afresh on enable.
     */
    @TempDir
    File folder;
    private Server server;
    private Player steve, alex, mod;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder);
        assertTrue(server.load(PLUGIN));
        steve = server.join("Steve", new Location(0, 64, 0), "report.use");
        alex = server.join("Alex", new Location(10, 64, 10));
        // Mod holds every permission the tests use, so Mod also receives the notices sent to staff
        // when a report is filed.
        mod = server.join("Mod", new Location(0, 64, 0), "report.use", "report.admin", "report.notify", "report.claim", "report.remove");
    }

    private String last(Player player) {
        // Null when nothing was received, so an assertion on a silent player fails on the value
        // rather than with an index error.
        return player.getMessages().isEmpty() ? null : player.getMessages().get(player.getMessages().size() - 1);
    }

    /** A refused command returns false, so the server shows the usage after the refusal. */
    private String refusal(Player player) {
        // Server.command prints the command's usage after the executor returns false, so a refusal
        // is always followed by "/report help" and the refusal text itself is the second-last
        // message.
        assertEquals("/report help", last(player));
        return player.getMessages().get(player.getMessages().size() - 2);
    }

    /**
     * Reads the file fresh on each call, so assertions see what the plug-in saved to disk rather
     * than what it holds in memory; reports are keyed by the reported player's UUID.
     */
    private String saved(Player reported, String key) {
        return YamlConfiguration.loadConfiguration(new File(folder, "plugins/ReportPlus/reports.yml"))
                .getString("reports." + reported.getUniqueId() + (key.isEmpty() ? "" : "." + key));
    }

    private String title(Player player) {
        return player.getOpenInventory() == null ? null : player.getOpenInventory().getTitle();
    }

    private String name(Inventory menu, int slot) {
        ItemStack item = menu.getItem(slot);
        return item == null ? null : ChatColor.stripColor(item.getItemMeta().getDisplayName());
    }

    private List<String> lore(Player player, int slot) {
        List<String> lines = new ArrayList<>();
        player.getOpenInventory().getItem(slot).getItemMeta().getLore().forEach(l -> lines.add(ChatColor.stripColor(l)));
        return lines;
    }

    /** Opens the list and clicks the head of that reported player. */
    private void openPanel(Player staff, Player reported) {
        server.command(staff, "/report");
        // The list menu has 54 slots. If no head carries that name, nothing is clicked and the
        // staff member is left on whatever /report opened.
        for (int slot = 0; slot < 54; slot++) {
            if (reported.getName().equals(name(staff.getOpenInventory(), slot))) {
                staff.click(slot);
                return;
            }
        }
    }

    @Test
    void enableWritesConfigAndHandlesReport() {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(folder, "plugins/ReportPlus/config.yml"));
        assertEquals("[Reports]", config.getString("settings.prefix"));
        assertEquals(6, config.getConfigurationSection("messages").getKeys(false).size());
        assertTrue(new File(folder, "plugins/ReportPlus/reports.yml").exists());
        server.command(mod, "/report");
        assertEquals("There are no reports.", last(mod));
    }

    @Test
    void fileReport() {
        server.command(steve, "/report Alex fly hacking");
        // Only staff get the notice; the reporter, who lacks report.notify, hears nothing.
        assertEquals("[Reports] Alex was reported by Steve for: fly hacking", last(mod));
        assertTrue(steve.getMessages().isEmpty());
        assertEquals("Alex", saved(alex, "name"));
        assertEquals("fly hacking", saved(alex, "reason"));
        assertEquals(steve.getUniqueId().toString(), saved(alex, "reportedBy.id"));
        assertEquals("Steve", saved(alex, "reportedBy.name"));

        // A second report on the same player replaces the reason and the reporter, so there is one
        // report per reported player.
        server.command(mod, "/report Alex speed");
        assertEquals("speed", saved(alex, "reason"));
        assertEquals("Mod", saved(alex, "reportedBy.name"));
    }

    @Test
    void reportList() {
        server.command(steve, "/report Alex fly hacking");
        server.command(mod, "/report");
        // Opening the list sends no chat message when reports exist, so the last message is still
        // the earlier notice.
        assertEquals("[Reports] Alex was reported by Steve for: fly hacking", last(mod));
        Inventory list = mod.getOpenInventory();
        assertEquals("Reports", title(mod));
        assertEquals(54, list.getSize());
        assertEquals("Alex", name(list, 0));
        assertEquals(List.of("", "Reported By: Steve", "Reason: fly hacking"), lore(mod, 0));
        mod.click(0);
        assertEquals("Alex", name(list, 0));

        // These 54 new reports plus Alex's make 55, one more than the 54 slots, and the list must
        // still open.
        for (int i = 0; i < 54; i++) server.command(steve, "/report " + server.join("P" + i, new Location(0, 64, 0)).getName() + " spam");
        server.command(mod, "/report");
        assertEquals("Reports", title(mod));
    }

    @Test
    void openReport() {
        server.command(steve, "/report Alex fly hacking");
        openPanel(mod, alex);
        assertEquals("Report Control Panel", title(mod));
        Inventory panel = mod.getOpenInventory();
        assertEquals(27, panel.getSize());
        assertEquals("Claim", name(panel, 11));
        assertEquals("Player Options", name(panel, 13));
        assertEquals("Delete Report", name(panel, 15));
        assertEquals("Back", name(panel, 26));
    }

    @Test
    void claimInPanel() {
        server.command(steve, "/report Alex fly hacking");
        openPanel(mod, alex);
        mod.click(11);
        assertEquals("Mod", saved(alex, "claimedBy.name"));
        assertEquals(mod.getUniqueId().toString(), saved(alex, "claimedBy.id"));
        assertEquals("[Reports] Report for Alex has been claimed by Mod", last(mod));
        assertEquals("Reports", title(mod));
        assertEquals("Claimed By: Mod", lore(mod, 0).get(4));
    }

    @Test
    void deleteInPanelUntilNoneLeft() {
        Player bob = server.join("Bob", new Location(5, 64, 5));
        server.command(steve, "/report Alex fly hacking");
        server.command(steve, "/report Bob spam");
        openPanel(mod, alex);
        // Slot 15 deletes the report. The list then reopens with the remaining report moved up to
        // slot 0 and slot 1 empty.
        mod.click(15);
        assertNull(saved(alex, ""));
        assertEquals("Reports", title(mod));
        assertEquals("Bob", name(mod.getOpenInventory(), 0));
        assertNull(name(mod.getOpenInventory(), 1));

        openPanel(mod, bob);
        mod.click(15);
        assertNull(saved(bob, ""));
        // Deleting the last report closes the menu and sends the empty-list message instead of
        // opening an empty list.
        assertEquals("There are no reports.", last(mod));
        assertNull(mod.getOpenInventory());
    }

    @Test
    void playerOptionsActOnTheirOwnReport() {
        // Bob stands far from Alex, so a teleport to Bob's spot would be told apart from one to
        // Alex's.
        server.join("Bob", new Location(-50, 70, -50));
        server.command(steve, "/report Alex fly hacking");
        server.command(steve, "/report Bob spam");
        openPanel(mod, alex);
        mod.click(13);
        assertEquals("Player Options", title(mod));
        // Opening Player Options alone must not move the staff member.
        assertEquals("0.0 64.0 0.0", mod.getLocation().toString());
        mod.click(26);
        assertEquals("Report Control Panel", title(mod));
        // The first click reopens Player Options; the second clicks its slot 13, which teleports
        // Mod to Alex at 10 64 10 and closes the menu.
        mod.click(13);
        mod.click(13);
        assertEquals("Teleporting...", last(mod));
        assertNull(mod.getOpenInventory());
        assertEquals("10.0 64.0 10.0", mod.getLocation().toString());

        openPanel(mod, alex);
        // Slot 26 of the control panel leads back to the list, while slot 26 of Player Options
        // leads back to the panel.
        mod.click(26);
        assertEquals("Reports", title(mod));
    }

    @Test
    void claimCommand() {
        server.command(steve, "/report Alex fly hacking");
        int heard = mod.getMessages().size();
        server.command(mod, "/report claim Alex");
        assertEquals("Mod", saved(alex, "claimedBy.name"));
        // Claiming by command sends Mod no message, so the message count stays as it was after the
        // report notice.
        assertEquals(heard, mod.getMessages().size());
    }

    @Test
    void removeCommand() {
        server.command(steve, "/report Alex fly hacking");
        server.command(mod, "/report remove Alex");
        assertNull(saved(alex, ""));
        // Removing by command sends no message, so the last one is still the notice from filing
        // the report.
        assertEquals("[Reports] Alex was reported by Steve for: fly hacking", last(mod));
        server.command(mod, "/report");
        assertEquals("There are no reports.", last(mod));
    }

    @Test
    void help() {
        server.command(steve, "/report help");
        assertEquals(List.of("List of ReportPlus commands:", "- /report", "- /report <player> <reason>",
                "- /report claim <player>", "- /report remove <player>"), steve.getMessages());
    }

    @Test
    void reportsSurviveRestartAndReload() throws Exception {
        server.command(steve, "/report Alex fly hacking");
        server.command(mod, "/report claim Alex");

        // A new server on the same folder acts as a restart; the report and its claim must come
        // back from reports.yml.
        server = new Server(folder);
        assertTrue(server.load(PLUGIN));
        assertEquals("fly hacking", saved(alex, "reason"));
        // Players rejoin under the same name and so get the same offline-mode UUID, which is the
        // key their report was saved under.
        steve = server.join("Steve", new Location(0, 64, 0), "report.use");
        alex = server.join("Alex", new Location(10, 64, 10));
        mod = server.join("Mod", new Location(0, 64, 0), "report.use", "report.admin");
        // Reload drops the plug-in's listeners and commands and enables it again while the players
        // stay online.
        assertTrue(server.reload());
        server.command(mod, "/report");
        assertEquals("Alex", name(mod.getOpenInventory(), 0));
        assertEquals("Claimed By: Mod", lore(mod, 0).get(4));
    }

    @Test
    void reportRefusals() {
        Player admin = server.join("Admin", new Location(0, 64, 0), "report.use", "report.exempt");
        Player guest = server.join("Guest", new Location(0, 64, 0));
        List<String> console = new ArrayList<>();
        server.command(steve, "/report Notch griefing");
        assertEquals("Notch is not online.", refusal(steve));
        server.command(steve, "/report Steve griefing");
        assertEquals("You cannot report yourself.", refusal(steve));
        server.command(steve, "/report Admin griefing");
        assertEquals("This player cannot be reported.", refusal(steve));
        server.command(steve, "/report Alex");
        assertEquals("Invalid subcommand. Type /report help for a list of commands.", refusal(steve));
        server.command(guest, "/report Alex griefing");
        assertEquals("You do not have permission to do that.", refusal(guest));
        // A lambda serves as the console sender; unlike Player.sendMessage it keeps colour codes,
        // hence the "§c" in the expected text.
        server.command(console::add, "/report Alex griefing");
        assertEquals(List.of("§cConsole cannot use that command.", "/report help"), console);
        assertNull(saved(alex, ""));
        assertNull(saved(admin, ""));
    }

    @Test
    void listClaimAndRemoveRefusals() {
        server.command(steve, "/report");
        assertEquals("You do not have permission to do that.", refusal(steve));
        server.command(steve, "/report claim Alex");
        assertEquals("You do not have permission to do that.", refusal(steve));
        server.command(mod, "/report claim Alex");
        assertEquals("There is no report on Alex.", refusal(mod));
        server.command(mod, "/report remove Alex");
        assertEquals("There is no report on Alex.", refusal(mod));
        server.command(mod, "/report claim Notch");
        assertEquals("Player could not be found.", refusal(mod));
        server.command(mod, "/report remove Notch");
        assertEquals("Player could not be found.", refusal(mod));
    }

    @Test
    void claimedReports() {
        Player other = server.join("Other", new Location(0, 64, 0), "report.use", "report.admin");
        server.command(steve, "/report Alex fly hacking");
        // Other opens the panel before Mod claims by command, so the claim check must happen at
        // click time, not when the panel opens.
        openPanel(other, alex);
        server.command(mod, "/report claim Alex");
        other.click(11);
        assertEquals("This report is already claimed by: Mod", last(other));

        // With the report now claimed by someone else, Other is expected to stay on the list.
        openPanel(other, alex);
        assertEquals("Reports", title(other));
        openPanel(mod, alex);
        mod.click(11);
        assertEquals("You already claimed this report.", last(mod));
    }

    @Test
    void stringToLoreSplitsByWords() {
        // With 2, the five words split into lines of two, two and one, each prefixed with the grey
        // code "§7".
        assertEquals(List.of("§7a b", "§7c d", "§7e"), ItemUtil.stringToLore("a b c d e", 2, ChatColor.GRAY));
    }
}
