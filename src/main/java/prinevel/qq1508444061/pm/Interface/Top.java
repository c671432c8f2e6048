/*
 * Builds colour-coded text lines for three top-ten rankings: accumulated online time, points and
 * money. Each method loads a list of player names from YAML in the plugin data folder. It then
 * fetches each player's value from MySQL when MySQL.enable is true, or from YAML otherwise, and
 * ranks the values by insertion into two parallel ten-slot arrays. The returned list is a
 * three-line header followed by one line per filled slot. Every call reloads the files from disk,
 * so no result is kept between calls.
 */
package prinevel.qq1508444061.pm.Interface;

import prinevel.qq1508444061.pm.Main;
import prinevel.qq1508444061.pm.database.SQLManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

public class Top {
	
	/**
	 * Names come from the DataList key of onlinetimedata.yml. With MySQL off, each value is read
	 * from Data.<name> in that same file.
	 */
	public static ArrayList<String> TimeTopLore() {
		final File timedata = new File(
				Main.getInstance().getDataFolder() + "/onlinetimedata.yml");
		final YamlConfiguration TIMEDATA = YamlConfiguration.loadConfiguration(timedata);
		ArrayList<String> lore = new ArrayList<String>();
		List Players = TIMEDATA.getStringList("DataList");
        // Slot k of top10Players and top10Time holds the k-th highest value and its name. Slots
        // start as null and 0, so a value must be above 0 to enter the ranking.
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
        		// The new entry takes the first slot whose value is lower, after the lower slots
        		// shift down one and slot 9 drops off. The done flag stops a second insert for the
        		// same name. For values 30, 50, 40 the times become [30], then [50,30], then
        		// [50,40,30]. A tie ranks below the earlier name because the test is strict.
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
        lore.add("§6§o本日累积在线时长排行榜");
        lore.add("§7§o插件版本: " + "§c§o1.2");
        lore.add(" ");
		// Filled slots always form a prefix, so skipping null slots lists ranks 1 to n with no
		// gaps. An empty list, or one with no positive values, yields only the three header lines.
		for (int index = 0; index < 10; index++) {
			String s = top10Players[index];
			int c = top10Time[index];		
			int i = index + 1;
			if (s != null) {
				lore.add("§e#§c" + i + "  §e玩家: §c" + s + "  §e累积时长: §c" + c + " §e分钟");
			}
		}	
		return lore;
	}
	
	/**
	 * Names come from the Players key of PlayerData/PlayerTop.yml. Each name's
	 * PlayerData/<name>/data.yml is loaded on every pass, even when MySQL supplies the value.
	 */
	public static ArrayList<String> PointsTopLore() {
		ArrayList<String> lore = new ArrayList<String>();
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
        // The Set.Points.Moshi config string is inserted into the title and again into each
        // ranking line.
        lore.add("§6§o累积" + Main.getInstance().getConfig().getString("Set.Points.Moshi") + "金魂币排行榜");
        lore.add(" ");
        lore.add(" ");
        for (int index = 0; index < 10; index++) {
			String s = top10Players[index];
			int c = top10Time[index];		
			int i = index + 1;
			if (s != null) {
				lore.add("§e#§c" + i + "  §e玩家: §c" + s + "  §e累积" + Main.getInstance().getConfig().getString("Set.Points.Moshi") + ": §c" + c + " §e金魂币");
			}
		}	
		return lore;
	}
	
	/**
	 * Follows the same flow as PointsTopLore, but reads the money column from MySQL or Money from
	 * data.yml, and titles the list with Set.Money.Moshi.
	 */
	public static ArrayList<String> MoneyTopLore() {
		ArrayList<String> lore = new ArrayList<String>();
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
        	if (Main.getInstance().getConfig().getBoolean("MySQL.enable")) {
        		currentTime = SQLManager.getInstance().getValue("money", name);
        	} else {
        		currentTime = PLAYERDATA.getInt("Money");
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
        lore.add("§6§o累积" + Main.getInstance().getConfig().getString("Set.Money.Moshi") + "金币排行榜");
        lore.add("§7§o插件版本: " + "§c§o1.2");
        lore.add(" ");
        for (int index = 0; index < 10; index++) {
			String s = top10Players[index];
			int c = top10Time[index];		
			int i = index + 1;
			if (s != null) {
				lore.add("§e#§c" + i + "  §e玩家: §c" + s + "  §e累积" + Main.getInstance().getConfig().getString("Set.Money.Moshi") + ": §c" + c + " §e金币");
			}
		}	
		return lore;
	}

}
