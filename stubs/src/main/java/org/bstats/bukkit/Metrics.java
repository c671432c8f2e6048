// Stand-in for bStats' Metrics (shared/STANDIN.md), not its code: plugin statistics go to a
// server that can't be reached here, so this sends nothing. Maven Central serves bStats from 2.x
// on, whose Metrics also takes a service id: the 1.x constructor the plugin calls is kept here.
package org.bstats.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
    public Metrics(JavaPlugin plugin) {
    }
}
