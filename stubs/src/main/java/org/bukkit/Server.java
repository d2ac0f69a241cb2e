package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API: the Minecraft server. It loads one plug-in, keeps the players who
 * joined, and as a program reads console lines from standard input.
 */
public class Server {

    private static final String USAGE = "Lines: join <name> <x> <y> <z> [permission ...] | <name> /report [args]"
            + " | /report [args] | <name> click <slot> | <name> close | reload";

    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final CommandSender console = message -> System.out.println("[Console] " + ChatColor.stripColor(message));
    private File pluginPath;

    /**
     * The plug-in's data folder is plugins/<name>/ inside the given server folder.
     */
    public Server(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    /**
     * Starts a server in the current folder with the plug-in jar given, then runs console lines.
     */
    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.out.println("Usage: java -jar bukkit-standin-1.0.jar <plug-in jar>");
            return;
        }
        Server server = new Server(new File("."));
        server.load(new File(args[0]));
        System.out.println(USAGE);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                server.console(line.trim());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs one console line, as listed in USAGE.
     */
    public void console(String line) throws IOException {
        String[] words = line.split(" +");
        Player player = players.get(words[0]);
        if (words[0].equals("join") && words.length >= 5) {
            join(words[1], new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                    Double.parseDouble(words[4])), Arrays.copyOfRange(words, 5, words.length));
        } else if (line.equals("reload")) {
            reload();
        } else if (line.startsWith("/")) {
            command(console, line);
        } else if (player != null && words.length > 1 && words[1].startsWith("/")) {
            command(player, line.substring(line.indexOf('/')));
        } else if (player != null && words.length == 3 && words[1].equals("click")) {
            player.click(Integer.parseInt(words[2]));
        } else if (player != null && words.length == 2 && words[1].equals("close")) {
            player.closeInventory();
        } else {
            System.out.println(USAGE);
        }
    }

    /**
     * Loads the plug-in from its jar or classes folder with a class loader of its own, registers
     * the commands of its plugin.yml and enables it. Returns false when onEnable threw.
     */
    public boolean load(File path) throws IOException {
        pluginPath = path;
        URLClassLoader loader = new URLClassLoader(new URL[]{path.toURI().toURL()}, Server.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> found = findLoadedClass(name);
                    try {
                        return found != null ? found : findClass(name);
                    } catch (ClassNotFoundException e) {
                        return super.loadClass(name, resolve);
                    }
                }
            }
        };
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        for (Map.Entry<?, ?> command : ((Map<?, ?>) description.get("commands")).entrySet()) {
            Map<?, ?> options = (Map<?, ?>) command.getValue();
            commands.put((String) command.getKey(), new PluginCommand((String) command.getKey(),
                    options == null ? null : (String) options.get("usage")));
        }
        System.out.println("Enabling " + name + " v" + description.get("version"));
        try {
            JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                    .getDeclaredConstructor().newInstance();
            plugin.init(this, new File(folder, "plugins" + File.separator + name));
            plugin.onEnable();
            return true;
        } catch (Throwable e) {
            System.out.println("Error occurred while enabling " + name);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Drops the plug-in's listeners and commands and loads it again. Players stay online.
     */
    public boolean reload() throws IOException {
        pluginManager.clear();
        commands.clear();
        return load(pluginPath);
    }

    public Player join(String name, Location location, String... permissions) {
        Player player = new Player(name, location, List.of(permissions));
        players.put(name, player);
        System.out.println(name + " joined the game");
        return player;
    }

    /**
     * A sender types a command line, such as "/report help". When the executor returns false, the
     * sender is shown the command's usage, as a server does.
     */
    public void command(CommandSender sender, String line) {
        String[] words = line.substring(1).split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command.");
        } else if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))
                && command.getUsage() != null) {
            sender.sendMessage(command.getUsage());
        }
    }

    /*
    Getters
     */

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }
}
