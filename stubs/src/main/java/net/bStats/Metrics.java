// Stand-in for bStats' Metrics (shared/STANDIN.md), not its code: plugin statistics go to a
// server that can't be reached here, so this sends nothing.
package net.bStats;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
    public Metrics(JavaPlugin plugin) {
    }
}
