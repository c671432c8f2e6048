/*
 * Builds the ItemStack icons for the reward menus: filler and leaderboard panes, the three
 * category buttons, a player info emerald, and one icon per reward slot. Text comes from the
 * plugin config or from the reward configs held in Main, with & turned into § and %...%
 * placeholders filled in. Player numbers come from SQLManager when MySQL.enable is true, and
 * otherwise from PMRewardAPI or YAML files under the data folder. Each call builds a new item, and
 * the class keeps no state between calls.
 */
package prinevel.qq1508444061.pm.Interface;

import prinevel.qq1508444061.pm.Main;
import prinevel.qq1508444061.pm.PMRewardAPI;
import prinevel.qq1508444061.pm.database.SQLManager;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Additional {
	//物品
	/**
	 * 普通背景
	 * @return BLANK
	 */
	   static ItemStack GuiBlank() {
	    // Damage value 7 picks the pane variant that Interface uses as filler around every menu,
	    // and the empty display name leaves it untitled.
	    ItemStack item=new ItemStack(Material.STAINED_GLASS_PANE,1,(short)7);
	    ItemMeta data=item.getItemMeta();
	    data.setDisplayName("");
	    item.setItemMeta(data);
	    return item;
	  }
	   static ItemStack LoadTop() {
		    // Placeholder for slot 4 of the reward menus, where Interface sets it and then
		    // replaces it with a leaderboard or filler pane in the same loop pass.
		    ItemStack item=new ItemStack(Material.STAINED_GLASS_PANE,1,(short)1);
		    ItemMeta data=item.getItemMeta();
		    data.setDisplayName("§3§l正在加载排行榜内容...");
		    item.setItemMeta(data);
		    return item;
		  }
	   static ItemStack TimeTop() {
		    ItemStack item=new ItemStack(Material.PAINTING,1,(short)0);
		    ItemMeta data=item.getItemMeta();
		    data.setDisplayName("§6排行榜");
		    // The lore lines come from Top, so the leaderboard text is whatever Top returns at the
		    // moment the item is built.
		    data.setLore(Top.TimeTopLore());
		    item.setItemMeta(data);
		    return item;
		  }
	   static ItemStack PointsTop() {
		    ItemStack item=new ItemStack(Material.PAINTING,1,(short)0);
		    ItemMeta data=item.getItemMeta();
		    data.setDisplayName("§6排行榜");
		    // Same painting as TimeTop, but with the points ranking lore.
		    data.setLore(Top.PointsTopLore());
		    item.setItemMeta(data);
		    return item;
		  }
	   static ItemStack MoneyTop() {
		    ItemStack item=new ItemStack(Material.PAINTING,1,(short)0);
		    ItemMeta data=item.getItemMeta();
		    data.setDisplayName("§6排行榜");
		    // Same painting as TimeTop, but with the money ranking lore.
		    data.setLore(Top.MoneyTopLore());
		    item.setItemMeta(data);
		    return item;
		  }
	   /**
	    * 信息物品
	    * @param p 玩家
	    * @return INFO
	    */
	   public static ItemStack info(Player p) {
		   // The "#" pattern prints whole numbers with no grouping, so a file-mode value such as
		   // 12.6 shows as 13.
		   DecimalFormat df = new DecimalFormat("#");
	    ItemStack item=new ItemStack(Material.EMERALD,1,(short)0);
	    ItemMeta data=item.getItemMeta();
	    // Unlike the other names in this class, Info.Name has a default. %player% is replaced
	    // before & becomes §.
	    data.setDisplayName(Main.getInstance().getConfig().getString("Inventory.Info.Name","§f玩家信息").replace("%player%", p.getName()).replace("&", "§"));
	    ArrayList<String> lore=new ArrayList<String>();
	        // Every lore line gets every placeholder. With MySQL.enable on, %points%, %money% and
	        // %time% are the SQL integers as text; otherwise the PMRewardAPI values pass through
	        // df.
	        for (String line:Main.getInstance().getConfig().getStringList("Inventory.Info.Lore")) {
	          lore.add(line.replace("%player%",p.getName())
	        		  .replace("%points_moshi%",Main.getInstance().getConfig().getString("Set.Points.Moshi"))
	        		  .replace("%money_moshi%",Main.getInstance().getConfig().getString("Set.Money.Moshi"))
	        		  .replace("%points%", Main.getInstance().getConfig().getBoolean("MySQL.enable")?SQLManager.getInstance().getValue("points", p.getName())+"":df.format(PMRewardAPI.getPoints(p)))
	      			  .replace("%money%",Main.getInstance().getConfig().getBoolean("MySQL.enable")?SQLManager.getInstance().getValue("money", p.getName())+"":(df.format(PMRewardAPI.getMoney(p))==null?"0":df.format(PMRewardAPI.getMoney(p))))
	      			  .replace("%time%",Main.getInstance().getConfig().getBoolean("MySQL.enable")?SQLManager.getInstance().getValue("time", p.getName())+"":df.format(PMRewardAPI.getOnlineTimes(p)))
	                  .replace("&", "§"));
	        }
	        data.setLore(lore);
	    item.setItemMeta(data);
	    return item;
	  }
	   /**
	    * Choice button that Interface.openInventory puts in slot 11. %moshi% in both the name and
	    * the lore becomes Set.Points.Moshi.
	    */
	   public static ItemStack xzPoints() {
	     ItemStack item = new ItemStack(Material.DIAMOND, 1, (short)0);
	     ItemMeta id = item.getItemMeta();
	     ArrayList<String> lore = new ArrayList<String>();
	     // The Name key is read with no default, so it must exist in the config before replace is
	     // called on it.
	     id.setDisplayName(Main.getInstance().getConfig().getString("Inventory.Choose.xzPoints.Name").replace("%moshi%",Main.getInstance().getConfig().getString("Set.Points.Moshi")).replace("&", "§"));
	      for (String line:Main.getInstance().getConfig().getStringList("Inventory.Choose.xzPoints.Lore")) {
	        lore.add(line.replace("%moshi%",Main.getInstance().getConfig().getString("Set.Points.Moshi"))
	        		.replace("&", "§"));
	      }
	     id.setLore(lore);
	     item.setItemMeta(id);
	     return item;
	   }
	   
	     /**
	      * Same as xzPoints, but built from the xzMoney and Set.Money.Moshi keys with a gold
	      * ingot. Interface puts it in slot 13.
	      */
	     public static ItemStack xzMoney() {
		     ItemStack item = new ItemStack(Material.GOLD_INGOT, 1, (short)0);
		     ItemMeta id = item.getItemMeta();
		     ArrayList<String> lore = new ArrayList<String>();
		     id.setDisplayName(Main.getInstance().getConfig().getString("Inventory.Choose.xzMoney.Name").replace("%moshi%",Main.getInstance().getConfig().getString("Set.Money.Moshi")).replace("&", "§"));
		      for (String line:Main.getInstance().getConfig().getStringList("Inventory.Choose.xzMoney.Lore")) {
		        lore.add(line.replace("%moshi%",Main.getInstance().getConfig().getString("Set.Money.Moshi"))
		        		.replace("&", "§"));
		      }
		     id.setLore(lore);
		     item.setItemMeta(id);
		     return item;
		   }
	     /**
	      * Button for slot 15. It has no %moshi% placeholder, so only & codes are converted.
	      */
	     public static ItemStack xzTime() {
		     ItemStack item = new ItemStack(Material.WATCH, 1, (short)0);
		     ItemMeta id = item.getItemMeta();
		     ArrayList<String> lore = new ArrayList<String>();
		     id.setDisplayName(Main.getInstance().getConfig().getString("Inventory.Choose.xzTime.Name").replace("&", "§"));
		      for (String line:Main.getInstance().getConfig().getStringList("Inventory.Choose.xzTime.Lore")) {
		        lore.add(line.replace("&", "§"));
		      }
		     id.setLore(lore);
		     item.setItemMeta(id);
		     return item;
		   }
	   /**
	    * 积分奖励
	    * @param p 玩家
	    * @param slot 槽位
	    * @return REWARD
	    */
	   
	   public static ItemStack PointsReward(Player p,String slot) {
		    // Builds the icon for one slot of the points menu. slot is the inventory index as
		    // text, for example "10", and selects PointsList.10 in Main.points_rewards. The
		    // per-player file PlayerData/<lowercased name>/data.yml and the shared claim file
		    // data.yml are both read from disk on every call, even when the slot turns out to be
		    // empty.
		    File datas=new File(Main.getInstance().getDataFolder()+"/PlayerData/"+p.getName().toLowerCase()+"/data.yml");
		    YamlConfiguration PlayerDatas=YamlConfiguration.loadConfiguration(datas);
		    File data=new File(Main.getInstance().getDataFolder()+"/data.yml");
		    YamlConfiguration PlayerData=YamlConfiguration.loadConfiguration(data);
		    // A slot with no PointsList.<slot> entry returns null. setItem with null leaves that
		    // slot empty.
		    if (Main.points_rewards.get("PointsList."+slot)==null) {
		    	return null;
		    }
		    // The numeric id key goes to Material.getMaterial(int), and ids is cast to short as
		    // the damage value. The stack size is always 1.
		    ItemStack item=new ItemStack(Material.getMaterial(Main.points_rewards.getInt("PointsList."+slot+".id")),1,(short)Main.points_rewards.getInt("PointsList."+slot+".ids"));  
		    ItemMeta id=item.getItemMeta();
		    ArrayList<String> lore=new ArrayList<String>();
		    String nameS=null;
		    // 1.13/1.14 服务端上白色名称改为黄色
		    if(
		            !Bukkit.getVersion().contains("1.13") &&
		            !Bukkit.getVersion().contains("1.13.1") &&
					        !Bukkit.getVersion().contains("1.13.2") &&
					        !Bukkit.getVersion().contains("1.14") &&
					        !Bukkit.getVersion().contains("1.14.1") &&
					        !Bukkit.getVersion().contains("1.14.2") &&
					        !Bukkit.getVersion().contains("1.14.3")
		    )
		    {
		    	// %is% in the name is the slot's isVaule threshold, and %moshi% is the configured
		    	// points label.
		    	nameS=Main.points_rewards.getString("PointsList."+slot+".Name").replace("%moshi%",Main.getInstance().getConfig().getString("Set.Points.Moshi")).replace("%is%",Main.points_rewards.getInt("PointsList."+slot+".isVaule")+"").replace("&","§");
		    }else {
		    	// After & becomes §, each §f becomes §e, so a name written as &fVIP ends up as
		    	// §eVIP.
		    	nameS=Main.points_rewards.getString("PointsList."+slot+".Name").replace("%moshi%",Main.getInstance().getConfig().getString("Set.Points.Moshi")).replace("%is%",Main.points_rewards.getInt("PointsList."+slot+".isVaule")+"").replace("&","§").replace("&f","§e").replace("§f","§e");
		    }
		    id.setDisplayName(nameS);
		    for (String line:Main.points_rewards.getStringList("PointsList."+slot+".Lore"))
		    {
		    	// %vaule% is how many points are still missing, never below 0. With a threshold of
		    	// 100, a player with 30 points sees "70" and a player with 150 sees "0". Points
		    	// come from SQLManager when MySQL.enable is true, otherwise from the Points key of
		    	// the player file. %is_lq% checks Data.Points.<slot> in data.yml against the
		    	// lowercased name, but the SQL list against the name as given, so stored names
		    	// must match that case.
		    	lore.add(line.replace("%moshi%",Main.getInstance().getConfig().getString("Set.Points.Moshi"))
						        		.replace("%vaule%",!Main.getInstance().getConfig().getBoolean("MySQL.enable") ? Main.points_rewards.getInt("PointsList."+slot+".isVaule")-PlayerDatas.getInt("Points")<0?"0":Main.points_rewards.getInt("PointsList."+slot+".isVaule")-PlayerDatas.getInt("Points")+"" : Main.points_rewards.getInt("PointsList."+slot+".isVaule")-SQLManager.getInstance().getValue("points", p.getName())<0?"0":Main.points_rewards.getInt("PointsList."+slot+".isVaule")-SQLManager.getInstance().getValue("points", p.getName())+"")
						        		.replace("%is%",Main.points_rewards.getInt("PointsList."+slot+".isVaule")+"")
								        .replace("%is_lq%", !Main.getInstance().getConfig().getBoolean("MySQL.enable") ? PlayerData.getStringList("Data.Points."+slot).contains(p.getName().toLowerCase())?"§a已领取":"§7未领取" : SQLManager.getInstance().getList("points", slot).contains(p.getName())?"§a已领取":"§7未领取")
						                  .replace("&", "§"));
		    }
		    id.setLore(lore);
		    item.setItemMeta(id);
		    return item;
		  }
	   /**
	    * Money counterpart of PointsReward. It reads MoneyList.<slot> from Main.money_rewards,
	    * uses Set.Money.Moshi as the label, and reads the same two YAML files.
	    */
	   public static ItemStack MoneyReward(Player p,String slot) {
		    File datas=new File(Main.getInstance().getDataFolder()+"/PlayerData/"+p.getName().toLowerCase()+"/data.yml");
		    YamlConfiguration PlayerDatas=YamlConfiguration.loadConfiguration(datas);
		    File data=new File(Main.getInstance().getDataFolder()+"/data.yml");
		    YamlConfiguration PlayerData=YamlConfiguration.loadConfiguration(data);
		    // A slot with no MoneyList.<slot> entry returns null, leaving the slot empty.
		    if (Main.money_rewards.get("MoneyList."+slot)==null) {
		    	return null;
		    }
		    ItemStack item=new ItemStack(Material.getMaterial(Main.money_rewards.getInt("MoneyList."+slot+".id")),1,(short)Main.money_rewards.getInt("MoneyList."+slot+".ids"));  
		    ItemMeta id=item.getItemMeta();
		    ArrayList<String> lore=new ArrayList<String>();
		    String nameS=null;
		    // The version test is a substring match on Bukkit.getVersion(), so any version string
		    // containing 1.13 or 1.14 takes the else branch and gets §f turned into §e.
		    if(
					!Bukkit.getVersion().contains("1.13") &&
						        !Bukkit.getVersion().contains("1.13.1") &&
						        !Bukkit.getVersion().contains("1.13.2") &&
            			        !Bukkit.getVersion().contains("1.14") &&
            			        !Bukkit.getVersion().contains("1.14.1") &&
            			        !Bukkit.getVersion().contains("1.14.2") &&
 			                    !Bukkit.getVersion().contains("1.14.3")
		    )
		    {
		    	nameS=Main.money_rewards.getString("MoneyList."+slot+".Name").replace("%moshi%",Main.getInstance().getConfig().getString("Set.Money.Moshi")).replace("%is%",Main.money_rewards.getInt("MoneyList."+slot+".isVaule")+"").replace("&","§");
		    }else {
		    	nameS=Main.money_rewards.getString("MoneyList."+slot+".Name").replace("%moshi%",Main.getInstance().getConfig().getString("Set.Money.Moshi")).replace("%is%",Main.money_rewards.getInt("MoneyList."+slot+".isVaule")+"").replace("&","§").replace("&f","§e").replace("§f","§e");
		    }
		    id.setDisplayName(nameS);
		    for (String line:Main.money_rewards.getStringList("MoneyList."+slot+".Lore"))
		    {
		    	// Same rules as the points lore. Missing money is never below 0, file mode reads
		    	// the Money key, and the claimed check uses Data.Money.<slot> in data.yml
		    	// (lowercased name) or the SQL list (name as given).
		    	lore.add(line.replace("%moshi%",Main.getInstance().getConfig().getString("Set.Money.Moshi"))
						        		.replace("%vaule%",!Main.getInstance().getConfig().getBoolean("MySQL.enable") ? Main.money_rewards.getInt("MoneyList."+slot+".isVaule")-PlayerDatas.getInt("Money")<0?"0":Main.money_rewards.getInt("MoneyList."+slot+".isVaule")-PlayerDatas.getInt("Money")+"" : Main.money_rewards.getInt("MoneyList."+slot+".isVaule")-SQLManager.getInstance().getValue("money", p.getName())<0?"0":Main.money_rewards.getInt("MoneyList."+slot+".isVaule")-SQLManager.getInstance().getValue("money", p.getName())+"")
						        		.replace("%is%",Main.money_rewards.getInt("MoneyList."+slot+".isVaule")+"")
								        .replace("%is_lq%", !Main.getInstance().getConfig().getBoolean("MySQL.enable") ?  PlayerData.getStringList("Data.Money."+slot).contains(p.getName().toLowerCase())?"§a已领取":"§7未领取" : SQLManager.getInstance().getList("money", slot).contains(p.getName())?"§a已领取":"§7未领取")
						                  .replace("&", "§"));
		    }
		    id.setLore(lore);
		    item.setItemMeta(id);
		    return item;
		  }
	   /**
	    * Builds a time reward icon whose pane damage value shows progress. Minutes come from SQL
	    * or from Data.<lowercased name> in onlinetimedata.yml, and claims in file mode are kept
	    * there under KitData.<slot>.
	    */
	   public static ItemStack OnlineTimeReward(Player p,String slot) {
		    File timedata=new File(Main.getInstance().getDataFolder()+"/onlinetimedata.yml");
		    YamlConfiguration TIMEDATA=YamlConfiguration.loadConfiguration(timedata);
		    // A slot with no OnlineTimeList.<slot> entry returns null, leaving the slot empty.
		    if (Main.time_rewards.get("OnlineTimeList."+slot)==null) {
		    	return null;
		    }
		    // minutes starts at 0, and an absent Data entry also reads as 0, so a player with no
		    // record is below every positive threshold.
		    int minutes=0;
		    if (Main.getInstance().getConfig().getBoolean("MySQL.enable")) {
				minutes = SQLManager.getInstance().getValue("time", p.getName());
			}else {
				minutes = TIMEDATA.getInt("Data."+p.getName().toLowerCase());
			}
		ItemStack item=null;
		// The test is strictly less than. With an isVaule of 60, 59 minutes gives damage 0 and 60
		// minutes gives damage 4.
		if (minutes<Main.time_rewards.getInt("OnlineTimeList."+slot+".isVaule")) {
			item=new ItemStack(Material.STAINED_GLASS_PANE,1,(short)0);  
		}else {
			item=new ItemStack(Material.STAINED_GLASS_PANE,1,(short)4);  
		  }
		// This runs after the threshold check, so a claimed reward always gets damage value 5
		// whatever the progress. The claim list is the one the lore's %is_lq% reads.
		if (!Main.getInstance().getConfig().getBoolean("MySQL.enable") ? TIMEDATA.getStringList("KitData."+slot).contains(p.getName().toLowerCase()) : SQLManager.getInstance().getList("time", slot).contains(p.getName())) {
			item=new ItemStack(Material.STAINED_GLASS_PANE,1,(short)5); 
		}
		    ItemMeta id=item.getItemMeta();
		    ArrayList<String> lore=new ArrayList<String>();
		    String nameS=null;
		    // Only the substrings 1.13 and 1.14 matter here, so matching servers get §f changed to
		    // §e, as in the other reward icons.
		    if(
					!Bukkit.getVersion().contains("1.13") &&
				            !Bukkit.getVersion().contains("1.13.2") &&
				            !Bukkit.getVersion().contains("1.13.2") &&
            			        !Bukkit.getVersion().contains("1.14") &&
            			        !Bukkit.getVersion().contains("1.14.1") &&
            			        !Bukkit.getVersion().contains("1.14.2")
		    )
		    {
		    	nameS=Main.time_rewards.getString("OnlineTimeList."+slot+".Name").replace("%is%",Main.time_rewards.getInt("OnlineTimeList."+slot+".isVaule")+"").replace("&","§");
		    }else {
		    	nameS=Main.time_rewards.getString("OnlineTimeList."+slot+".Name").replace("%is%",Main.time_rewards.getInt("OnlineTimeList."+slot+".isVaule")+"").replace("&","§").replace("&f","§e").replace("§f","§e");
		    }
		    id.setDisplayName(nameS);
		    for (String line:Main.time_rewards.getStringList("OnlineTimeList."+slot+".Lore"))
		    {
		    	// %vaule% rereads the time value instead of using minutes and is clamped at 0, so
		    	// a threshold of 60 with 45 minutes gives 15. Time icons have no %moshi%
		    	// placeholder.
		    	lore.add(line.replace("%vaule%",!Main.getInstance().getConfig().getBoolean("MySQL.enable") ? Main.time_rewards.getInt("OnlineTimeList."+slot+".isVaule")-TIMEDATA.getInt("Data."+p.getName().toLowerCase())<0?"0":Main.time_rewards.getInt("OnlineTimeList."+slot+".isVaule")-TIMEDATA.getInt("Data."+p.getName().toLowerCase())+"" : Main.time_rewards.getInt("OnlineTimeList."+slot+".isVaule")-SQLManager.getInstance().getValue("time", p.getName())<0?"0":Main.time_rewards.getInt("OnlineTimeList."+slot+".isVaule")-SQLManager.getInstance().getValue("time", p.getName())+"")
						        		.replace("%is%",Main.time_rewards.getInt("OnlineTimeList."+slot+".isVaule")+"")
								        .replace("%is_lq%", !Main.getInstance().getConfig().getBoolean("MySQL.enable") ? TIMEDATA.getStringList("KitData."+slot).contains(p.getName().toLowerCase())?"§a已领取":"§7未领取" : SQLManager.getInstance().getList("time", slot).contains(p.getName())?"§a已领取":"§7未领取")
						                  .replace("&", "§"));
		    }
		    id.setLore(lore);
		    item.setItemMeta(id);
		    return item;
		  }
}
