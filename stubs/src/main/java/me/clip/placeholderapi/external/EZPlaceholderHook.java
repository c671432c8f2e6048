// Stand-in for PlaceholderAPI's EZPlaceholderHook (shared/STANDIN.md), not its code.
package me.clip.placeholderapi.external;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public abstract class EZPlaceholderHook {
    private final String identifier;

    public EZPlaceholderHook(Plugin plugin, String identifier) {
        this.identifier = identifier;
    }

    /**
     * Always true here, overwriting a taken identifier; PlaceholderAPI refuses one and returns
     * false.
     */
    public boolean hook() {
        PlaceholderAPI.hook(identifier, this);
        return true;
    }

    public abstract String onPlaceholderRequest(Player player, String identifier);
}
