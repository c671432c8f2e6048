/*
 * Records PlayerPoints balance changes into this plugin's points total, either in MySQL or in the
 * player's PlayerData/<lowercase name>/data.yml. The handler checks four cases in order and
 * returns after the first match. A zero change, or a sign that does not match the suffix of
 * Set.Points.Moshi, changes nothing.
 */
package prinevel.qq1508444061.pm.Util;

import prinevel.qq1508444061.pm.Main;
import prinevel.qq1508444061.pm.database.SQLManager;

import java.io.File;

import org.black_ixx.playerpoints.event.PlayerPointsChangeEvent;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PointsUtil implements Listener {
	@SuppressWarnings("deprecation")
	@EventHandler
	public void Points(PlayerPointsChangeEvent e) {
		OfflinePlayer p = Bukkit.getOfflinePlayer(e.getPlayerId());
		File FS = new File(
				Main.getInstance().getDataFolder() + "/PlayerData/" + p.getName().toLowerCase() + "/data.yml");
		final YamlConfiguration PLAYERDATA = YamlConfiguration.loadConfiguration(FS);
		// With MySQL on, a gain in a mode ending in 充值 is added to the points column under the
		// player's name as given, not lowercased.
		if (e.getChange() > 0 && Main.getInstance().getConfig().getString("Set.Points.Moshi").endsWith("充值")&&Main.getInstance().getConfig().getBoolean("MySQL.enable")) {
			SQLManager.getInstance().addValue("points", p.getName(), e.getChange());
			return;
		}if (e.getChange() < 0 && Main.getInstance().getConfig().getString("Set.Points.Moshi").endsWith("消费") && Main.getInstance().getConfig().getBoolean("MySQL.enable")) {
			// A loss in a mode ending in 消费 is stored as its magnitude, so a change of -15 adds
			// 15.
			int vaule = -e.getChange();
			SQLManager.getInstance().addValue("points", p.getName(), vaule);
			return;
		}if (e.getChange() > 0 && Main.getInstance().getConfig().getString("Set.Points.Moshi").endsWith("充值")) {
			// A stored value of 0 or below is replaced rather than added to. A stored -5 with a
			// change of 10 gives 10, while a stored 20 gives 30.
			if (PLAYERDATA.getInt("Points") <= 0) {
				PLAYERDATA.set("Points", e.getChange());
			}else {
				PLAYERDATA.set("Points", PLAYERDATA.getInt("Points") + e.getChange());
			}
			try {
				PLAYERDATA.save(FS);
			}catch (Exception es) {
				es.printStackTrace();
			}
			return;
		}if (e.getChange() < 0 && Main.getInstance().getConfig().getString("Set.Points.Moshi").endsWith("消费")) {
			int vaule = -e.getChange();
			if (PLAYERDATA.getInt("Points") <= 0) {
				PLAYERDATA.set("Points", vaule);
			}else {
				PLAYERDATA.set("Points", PLAYERDATA.getInt("Points") + vaule);
			}
			try {
				PLAYERDATA.save(FS);
			}catch (Exception es) {
				es.printStackTrace();
			}
			return;
		}
	}
}
