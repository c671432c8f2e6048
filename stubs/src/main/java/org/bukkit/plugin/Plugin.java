// Stand-in for the Bukkit API (shared/STANDIN.md), not Bukkit's code.
package org.bukkit.plugin;

public interface Plugin {
    String getName();
}
