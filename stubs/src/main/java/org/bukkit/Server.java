// Stand-in for the Bukkit API (shared/STANDIN.md), not Bukkit's code: the one server's state,
// its players, plugins, services and timers, and what it prints.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<String, Player> online = new LinkedHashMap<>();
    private final Map<UUID, Player> players = new HashMap<>();
    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private long currentTick;

    public Server(PrintStream out) {
        this.out = out;
        Bukkit.setServer(this);
    }

    /**
     * A fixed string, where Bukkit reports the version of the server that runs.
     */
    public String getVersion() {
        return "git-StandIn-1 (MC: 1.12.2)";
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(online.values());
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public CommandSender getConsoleSender() {
        return message -> print("[console] " + message);
    }

    public int broadcastMessage(String message) {
        print("[broadcast] " + message);
        return online.size();
    }

    /**
     * An id that was never seen gives null here, while Bukkit always returns an OfflinePlayer for
     * any id.
     */
    public OfflinePlayer getOfflinePlayer(UUID id) {
        return players.get(id);
    }

    /** The player by name, online or not; one that never joined is made offline. */
    public Player player(String name) {
        Player known = online.get(name.toLowerCase());
        if (known == null) {
            known = new Player(name, false);
            players.putIfAbsent(known.getUniqueId(), known);
            known = players.get(known.getUniqueId());
        }
        return known;
    }

    public void join(Player player) {
        online.put(player.getName().toLowerCase(), player);
        players.put(player.getUniqueId(), player);
    }

    public void quit(Player player) {
        online.remove(player.getName().toLowerCase());
    }

    public void print(String line) {
        out.println(line);
        out.flush();
    }

    public void log(Throwable error) {
        error.printStackTrace(out);
        out.flush();
    }

    public long schedule(BukkitRunnable task, long delay) {
        tasks.add(task);
        return currentTick + delay;
    }

    /** One tick: every timer that is due runs, cancelled ones are dropped. */
    public void tick() {
        currentTick++;
        for (BukkitRunnable task : new ArrayList<>(tasks)) {
            if (task.isCancelled()) {
                tasks.remove(task);
            } else if (task.due(currentTick)) {
                try {
                    task.run();
                } catch (Throwable error) {
                    log(error);
                }
            }
        }
    }
}
