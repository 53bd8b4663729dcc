// Stand-in for a game server, not a real one: it loads the plug-in named by plugin.yml and runs
// the commands typed at its console, as a server's staff would.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads the plug-in from plugin.yml and replays console lines until "stop". join, quit, op and
 * deop change the player table, which persists across runs in players.txt, and every other line is
 * dispatched as a command by label or alias.
 */
public class StandInServer implements Server {
    /** Everyone who has ever joined, by lower-case name; remembered in players.txt. */
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final File playersFile;

    StandInServer(File folder) throws IOException {
        folder.mkdirs();
        playersFile = new File(folder, "players.txt");
        if (playersFile.exists()) {
            for (String name : Files.readAllLines(playersFile.toPath())) {
                players.put(name.toLowerCase(), new StandInPlayer(name));
            }
        }
    }

    @Override
    public Player[] getOnlinePlayers() {
        List<Player> online = new ArrayList<>();
        for (StandInPlayer player : players.values()) {
            if (player.online) {
                online.add(player);
            }
        }
        return online.toArray(new Player[0]);
    }

    @Override
    public OfflinePlayer[] getOfflinePlayers() {
        return players.values().toArray(new OfflinePlayer[0]);
    }

    static void print(String line) {
        System.out.println(line.replaceAll("\u00a7.", ""));
    }

    /** Usage: StandInServer SERVER_FOLDER. Reads commands from standard input until "stop". */
    public static void main(String[] args) throws Exception {
        File folder = new File(args[0]);
        StandInServer server = new StandInServer(folder);
        Map<?, ?> description;
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
        Map<String, PluginCommand> labels = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) description.get("commands")).entrySet()) {
            PluginCommand command = new PluginCommand((String) entry.getKey(), plugin);
            labels.put(command.getName(), command);
            Object aliases = entry.getValue() instanceof Map ? ((Map<?, ?>) entry.getValue()).get("aliases") : null;
            for (Object alias : aliases instanceof List ? (List<?>) aliases : Arrays.asList()) {
                labels.put(String.valueOf(alias).toLowerCase(), command);
            }
        }
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        plugin.init(server, logger, new File(folder, "plugins/" + name), labels);
        logger.info("Enabling " + name + " " + description.get("version"));
        plugin.onEnable();
        print("Ready: type a command, join/quit/op/deop NAME, as NAME /command, or stop.");
        CommandSender console = new ConsoleSender();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split(" ", 3);
            StandInPlayer player = words.length > 1 ? server.players.get(words[1].toLowerCase()) : null;
            if (words[0].equals("join") && words.length == 2) {
                server.join(words[1]);
            } else if (words[0].matches("quit|op|deop|as") && player == null) {
                print("No player has joined as " + (words.length > 1 ? words[1] : ""));
            } else if (words[0].equals("quit")) {
                player.online = false;
            } else if (words[0].equals("op") || words[0].equals("deop")) {
                player.op = words[0].equals("op");
            } else if (words[0].equals("as")) {
                if (!player.online || words.length < 3) {
                    print("Usage: as ONLINE_PLAYER /command");
                } else {
                    dispatch(labels, player, words[2]);
                }
            } else if (!line.trim().isEmpty()) {
                dispatch(labels, console, line.trim());
            }
        }
        logger.info("Disabling " + name);
        plugin.onDisable();
    }

    private void join(String name) throws IOException {
        StandInPlayer player = players.get(name.toLowerCase());
        if (player == null) {
            player = new StandInPlayer(name);
            players.put(name.toLowerCase(), player);
            Files.write(playersFile.toPath(), (name + "\n").getBytes(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        player.online = true;
    }

    /** Finds the command by name or alias and hands it the label as typed and the arguments. */
    private static void dispatch(Map<String, PluginCommand> labels, CommandSender sender, String commandLine) {
        String[] words = commandLine.replaceFirst("^/", "").split(" ");
        PluginCommand command = labels.get(words[0].toLowerCase());
        if (command == null) {
            print("Unknown command: " + words[0]);
            return;
        }
        try {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            print("An internal error occurred while running /" + words[0]);
            e.printStackTrace();
        }
    }

    private static class ConsoleSender implements CommandSender {
        @Override
        public void sendMessage(String message) {
            print(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    }

    private static class StandInPlayer implements Player {
        private final String name;
        boolean online;
        boolean op;

        StandInPlayer(String name) {
            this.name = name;
        }

        @Override
        public void sendMessage(String message) {
            print(message.replaceAll("(?m)^", name + " < "));
        }

        @Override
        public boolean hasPermission(String permission) {
            // Ignores the permission name and returns the op flag alone, unlike Bukkit, which
            // checks each permission node against its default and any permissions granted to the
            // player.
            return op;
        }

        @Override
        public String getName() {
            return name;
        }
    }
}
