// Stand-in for the Bukkit API (shared/STANDIN.md), not Bukkit's code.
package org.bukkit.event;

public interface Listener {
}
