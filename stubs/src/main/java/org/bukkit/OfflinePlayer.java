// Stand-in for the Bukkit API (shared/STANDIN.md), not Bukkit's code.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();

    boolean isOnline();
}
