/*
 * Sends three top-ten rankings to a player as chat messages: online time, points and money. Each
 * method loads a name list from YAML and collects one value per name. It ranks the values by
 * insertion into parallel ten-slot arrays, then sends a four-line header and one line per ranked
 * player. The name sources and ranking match those in Top, but output goes straight to the given
 * player instead of into a returned list.
 */
package prinevel.qq1508444061.pm.Util;

import prinevel.qq1508444061.pm.Main;
import prinevel.qq1508444061.pm.database.SQLManager;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class TopUtil {
	/**
	 * Names come from DataList in onlinetimedata.yml. Values come from the time column in MySQL
	 * when MySQL.enable is true, and otherwise from Data.<name> in the same file.
	 */
	public static void OnlineTimeTop(Player p) {
		final File timedata = new File(
				Main.getInstance().getDataFolder() + "/onlinetimedata.yml");
		final YamlConfiguration TIMEDATA = YamlConfiguration.loadConfiguration(timedata);
		List Players = TIMEDATA.getStringList("DataList");
        // Slot k of both arrays holds the k-th highest value and its name. Slots start as null and
        // 0, so only values above 0 are ranked.
        String[] top10Players = new String[10];
        int[] top10Time = new int[10];
        boolean done = false;
        int currentTime; int currentNumber; int x;
        for (Iterator<String> i = Players.iterator(); i.hasNext(); ) {
        	String name = i.next();
        	if (Main.getInstance().getConfig().getBoolean("MySQL.enable")) {
        		currentTime = SQLManager.getInstance().getValue("time", name);
        	} else {
        		currentTime = TIMEDATA.getInt("Data." + name);
        	}
        	done = false;
        	for (currentNumber = 0; currentNumber < 10; currentNumber++){
        		// Each name goes into the first slot holding a lower value, shifting the rest down
        		// and dropping slot 9, and done blocks a second insert. Values 30, 50, 40 give
        		// [30], then [50,30], then [50,40,30], and equal values keep the earlier name
        		// ahead.
        		if ((!done) && (currentTime > top10Time[currentNumber])) {
        			for (x = 9; x > currentNumber; x--) {
        				top10Time[x] = top10Time[x - 1];
        				top10Players[x] = top10Players[x - 1];
        			}
        			top10Time[currentNumber] = currentTime;
        			top10Players[currentNumber] = name;
        			done = true;
        		}
        	}
        }
		p.sendMessage("§6PMReward - 累积奖励   §6§o§lBy.Alex");
		p.sendMessage("§7§o插件版本: " + "§c§o1.1");
		p.sendMessage(" ");
		p.sendMessage("§6§l累积在线时长排行榜 >>>");
		for (int index = 0; index < 10; index++) {
			String s = top10Players[index];
			int c = top10Time[index];		
			int i = index + 1;
			// Filled slots are contiguous from slot 0, so returning at the first null slot ends
			// the list. With no positive value, only the header is sent.
			if (s == null){
				return;
			}else {
				p.sendMessage("§e#§c" + i + "  §e玩家: §c" + s + "  §e累积在线时长: §c" + c + " §e分钟");
			}
		}
	}
	/**
	 * Each name's PlayerData/<name>/data.yml is loaded on every pass. Its Points value is used
	 * unless MySQL.enable selects the points column instead.
	 */
	public static void PointsTop(Player p) {
		final File pointsdata = new File(
				Main.getInstance().getDataFolder() + "/PlayerData/PlayerTop.yml");
		final YamlConfiguration datalb = YamlConfiguration.loadConfiguration(pointsdata);
		// The name list comes from PlayerTop.yml, as in Top.
		List Players = datalb.getStringList("Players");
        String[] top10Players = new String[10];
        int[] top10Time = new int[10];
        boolean done = false;
        int currentTime; int currentNumber; int x;
        for (Iterator<String> i = Players.iterator(); i.hasNext(); ) {
        	String name = i.next();
        	File FS = new File(
    				Main.getInstance().getDataFolder() + "/PlayerData/" + name + "/data.yml");
    		final YamlConfiguration PLAYERDATA = YamlConfiguration.loadConfiguration(FS);
        	if (Main.getInstance().getConfig().getBoolean("MySQL.enable")) {
        		currentTime = SQLManager.getInstance().getValue("points", name);
        	} else {
        		currentTime = PLAYERDATA.getInt("Points");
        	}
        	done = false;
        	for (currentNumber = 0; currentNumber < 10; currentNumber++){
        		if ((!done) && (currentTime > top10Time[currentNumber])) {
        			for (x = 9; x > currentNumber; x--) {
        				top10Time[x] = top10Time[x - 1];
        				top10Players[x] = top10Players[x - 1];
        			}
        			top10Time[currentNumber] = currentTime;
        			top10Players[currentNumber] = name;
        			done = true;
        		}
        	}
        }
		p.sendMessage("§6PMReward - 累积奖励   §6§o§lBy.Alex");
		p.sendMessage("§7§o插件版本: " + "§c§o1.1");
		p.sendMessage(" ");
		p.sendMessage("§6§l累积" + Main.getInstance().getConfig().getString("Set.Points.Moshi") + "金魂币排行榜 >>>");
		for (int index = 0; index < 10; index++) {
			String s = top10Players[index];
			int c = top10Time[index];		
			int i = index + 1;
			if (s == null){
				return;
			}else {
				p.sendMessage("§e#§c" + i + "  §e玩家: §c" + s + "  §e累积" + Main.getInstance().getConfig().getString("Set.Points.Moshi") + ": §c" + c + " §e金魂币");
			}
		}
	}
	/**
	 * Money is read only from each player's data.yml, whatever MySQL.enable says.
	 */
	public static void MoneyTop(Player p) {
		final File pointsdata = new File(
				Main.getInstance().getDataFolder() + "/PlayerData/PlayerTop.yml");
		final YamlConfiguration datalb = YamlConfiguration.loadConfiguration(pointsdata);
		List Players = datalb.getStringList("Players");
        String[] top10Players = new String[10];
        int[] top10Time = new int[10];
        boolean done = false;
        int currentTime; int currentNumber; int x;
        for (Iterator<String> i = Players.iterator(); i.hasNext(); ) {
        	String name = i.next();
        	File FS = new File(
    				Main.getInstance().getDataFolder() + "/PlayerData/" + name + "/data.yml");
    		final YamlConfiguration PLAYERDATA = YamlConfiguration.loadConfiguration(FS);
    		currentTime = PLAYERDATA.getInt("Money");
        	done = false;
        	for (currentNumber = 0; currentNumber < 10; currentNumber++){
        		if ((!done) && (currentTime > top10Time[currentNumber])) {
        			for (x = 9; x > currentNumber; x--) {
        				top10Time[x] = top10Time[x - 1];
        				top10Players[x] = top10Players[x - 1];
        			}
        			top10Time[currentNumber] = currentTime;
        			top10Players[currentNumber] = name;
        			done = true;
        		}
        	}
        }
		p.sendMessage("§6PMReward - 累积奖励   §6§o§lBy.Alex");
		p.sendMessage("§7§o插件版本: " + "§c§o1.1");
		p.sendMessage(" ");
		// The Set.Money.Moshi config string is inserted into the title and into each ranked line.
		p.sendMessage("§6§l累积" + Main.getInstance().getConfig().getString("Set.Money.Moshi") + "金币排行榜 >>>");
		for (int index = 0; index < 10; index++) {
			String s = top10Players[index];
			int c = top10Time[index];		
			int i = index + 1;
			if (s == null){
				return;
			}else {
				p.sendMessage("§e#§c" + i + "  §e玩家: §c" + s + "  §e累积" + Main.getInstance().getConfig().getString("Set.Money.Moshi") + ": §c" + c + " §e金币");
			}
		}
	}
}
