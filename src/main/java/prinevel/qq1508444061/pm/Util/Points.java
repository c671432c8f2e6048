package prinevel.qq1508444061.pm.Util;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Holds the PlayerPoints plugin, taken from the plugin manager once it is enabled.
 */
public class Points {
	public static PlayerPoints playerPoints;

	public static boolean hookPlayerPoints() {
		Plugin plugin = Bukkit.getPluginManager().getPlugin("PlayerPoints");
		playerPoints = PlayerPoints.class.cast(plugin);
		return playerPoints != null;
	}
}
