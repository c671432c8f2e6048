// Stand-in for the PlayerPoints plugin (shared/STANDIN.md), not its code: a points balance per
// player; each change fires PlayerPointsChangeEvent.
package org.black_ixx.playerpoints;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.black_ixx.playerpoints.event.PlayerPointsChangeEvent;
import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class PlayerPoints implements Plugin {
    private final Map<UUID, Integer> points = new HashMap<>();

    public String getName() {
        return "PlayerPoints";
    }

    /** Gives points, or takes them when the change is negative. */
    public void give(UUID player, int change) {
        Integer held = points.get(player);
        points.put(player, (held == null ? 0 : held) + change);
        Bukkit.getPluginManager().callEvent(new PlayerPointsChangeEvent(player, change));
    }
}
