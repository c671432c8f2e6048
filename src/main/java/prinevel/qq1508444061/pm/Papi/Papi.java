/*
 * Serves PlaceholderAPI placeholders under the pm prefix, so %pm_points%, %pm_money% and
 * %pm_onlinetime% resolve through PMRewardAPI for the requesting player.
 */
package prinevel.qq1508444061.pm.Papi;

import prinevel.qq1508444061.pm.Main;
import prinevel.qq1508444061.pm.PMRewardAPI;

import java.text.DecimalFormat;

import me.clip.placeholderapi.external.EZPlaceholderHook;

import org.bukkit.entity.Player;

public class Papi extends EZPlaceholderHook {

	@SuppressWarnings("unused")
	private Main main;

	public Papi(Main ourPlugin) {

		super(ourPlugin, "pm");

		main = ourPlugin;

	}

	@SuppressWarnings("deprecation")
	public String onPlaceholderRequest(Player player, String identifier) {
		// The pattern # prints a whole number with no grouping, so 12.6 becomes 13 under
		// DecimalFormat's default half-even rounding.
		DecimalFormat df = new DecimalFormat("#");
		if (identifier.equals("points"))
			return df.format(PMRewardAPI.getPoints(player)) == null ? "0" : df.format(PMRewardAPI.getPoints(player));
		if (identifier.equals("money"))
			return df.format(PMRewardAPI.getMoney(player)) == null ? "0" : df.format(PMRewardAPI.getMoney(player));
		if (identifier.equals("onlinetime"))
			return df.format(PMRewardAPI.getOnlineTimes(player)) == null ? "0" : df.format(PMRewardAPI.getOnlineTimes(player));
		// Any other identifier yields 0.
		return "0";
	}
}
