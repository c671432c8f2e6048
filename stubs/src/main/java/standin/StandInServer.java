// The stand-in Minecraft server (shared/STANDIN.md), not Minecraft's or Bukkit's code: loads plugin
// jars, ticks 20 times a second and takes players' actions from its console.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import me.clip.placeholderapi.PlaceholderAPI;
import net.milkbowl.vault.economy.Economy;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
    public final Server server;
    private final File root;
    private final Economy economy = new Economy();
    private final PlayerPoints playerPoints = new PlayerPoints();
    private final Map<String, Object[]> commands = new HashMap<>();

    /** A server whose plugins/ folder lies in root, printing to out; the stand-ins are enabled. */
    public StandInServer(File root, PrintStream out) {
        this.root = root;
        server = new Server(out);
        server.getPluginManager().enable(() -> "Vault");
        server.getServicesManager().register(Economy.class, economy);
        server.getPluginManager().enable(playerPoints);
        server.getPluginManager().enable(new PlaceholderAPI());
    }

    /** Loads a plugin jar (or classes folder) by its plugin.yml and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> yml;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            yml = (Map<String, Object>) new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).newInstance();
        String name = (String) yml.get("name");
        plugin.init(new File(root, "plugins/" + name), new PluginDescriptionFile(name, String.valueOf(yml.get("version"))));
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yml.get("commands");
        if (declared != null) {
            for (Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
                commands.put(command.getKey(), new Object[] {plugin, command.getValue().get("usage")});
            }
        }
        server.getPluginManager().enable(plugin);
        plugin.onEnable();
        return plugin;
    }

    /** Carries out one console line; false once the server stops. */
    public boolean handle(String line) {
        String[] words = line.trim().split(" +");
        try {
            if (words[0].equals("stop")) {
                // Plugins are disabled in the order they were enabled, where Bukkit goes in
                // reverse order; listeners stay registered, and only a JavaPlugin's onDisable is
                // called.
                for (Plugin plugin : server.getPluginManager().getPlugins()) {
                    try {
                        if (plugin instanceof JavaPlugin) {
                            ((JavaPlugin) plugin).onDisable();
                        }
                    } catch (Exception e) {
                        server.log(e);
                    }
                }
                return false;
            } else if (words[0].equals("join")) {
                Player player = new Player(words[1], words.length > 2 && words[2].equals("op"));
                server.join(player);
                server.print("[" + player.getName() + "] joined");
                server.getPluginManager().callEvent(new PlayerJoinEvent(player));
            } else if (words[0].equals("quit")) {
                // No PlayerQuitEvent is called here, while Bukkit calls one when a player leaves.
                server.quit(server.player(words[1]));
            } else if (words[0].equals("click")) {
                Player player = server.player(words[1]);
                if (player.getOpenInventory() == null) {
                    server.print("[" + player.getName() + "] has no inventory open");
                    return true;
                }
                InventoryClickEvent click = new InventoryClickEvent(player, player.getOpenInventory(), Integer.parseInt(words[2]),
                        words.length > 3 ? ClickType.valueOf(words[3]) : ClickType.LEFT);
                server.getPluginManager().callEvent(click);
                server.print("[" + player.getName() + "] click " + words[2] + (click.isCancelled() ? " cancelled" : " not cancelled"));
            } else if (words[0].equals("eco")) {
                economy.setBalance(server.player(words[1]), Double.parseDouble(words[2]));
            } else if (words[0].equals("points")) {
                playerPoints.give(server.player(words[1]).getUniqueId(), Integer.parseInt(words[2]));
            } else if (words[0].equals("papi")) {
                server.print("[papi] " + PlaceholderAPI.setPlaceholders(server.player(words[1]), line.trim().split(" +", 3)[2]));
            } else if (words.length > 1 && words[1].startsWith("/")) {
                command(server.player(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
            } else {
                server.print("Unknown console line: " + line);
            }
        } catch (Exception e) {
            server.log(e);
        }
        return true;
    }

    /** When onCommand returns false, the command's usage is sent, as Bukkit does. */
    private void command(Player player, String label, String[] args) {
        // Only names declared under commands in plugin.yml are found, by the lowercased label; the
        // aliases and the plugin-name prefix that Bukkit also accepts are not.
        Object[] command = commands.get(label.toLowerCase());
        if (command == null) {
            player.sendMessage("Unknown command. Type \"/help\" for help.");
        } else if (!((JavaPlugin) command[0]).onCommand(player, new Command(label), label, args) && command[1] != null) {
            for (String usage : command[1].toString().replace("<command>", label).split("\n")) {
                player.sendMessage(usage);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer standIn = new StandInServer(new File("."), System.out);
        for (String jar : args) {
            standIn.load(new File(jar));
        }
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            lines.add("stop");
        });
        console.setDaemon(true);
        console.start();
        while (true) {
            long start = System.currentTimeMillis();
            for (String line = lines.poll(); line != null; line = lines.poll()) {
                if (!line.trim().isEmpty() && !standIn.handle(line)) {
                    System.exit(0);
                }
            }
            standIn.server.tick();
            Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - start)));
        }
    }
}
