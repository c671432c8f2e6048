/*
 * Creates the plugin's chest menus: a 27-slot chooser that is returned to the caller, and three
 * reward menus that are filled and opened for the player at once. Every item comes from
 * Additional. Each reward menu depends on a List.<kind>.enable flag and sends a notice instead
 * when that flag is off.
 */
package prinevel.qq1508444061.pm.Interface;

import prinevel.qq1508444061.pm.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class Interface {
	//界面
	  public static Inventory noInventory(String title) {
	    // The size is 9 when the server version string contains 1.14 and 0 otherwise. No items are
	    // added.
	    Inventory inv;
	    if (Bukkit.getServer().getVersion().contains("1.14")){
	      inv = Bukkit.createInventory(null, 9, title.replace("&", "§"));
	    }else {
	      inv = Bukkit.createInventory(null, 0, title.replace("&", "§"));
	    }
	    return inv;
	  }
	  /**
	   * Returns the chooser without opening it for p.
	   */
	  public static Inventory openInventory(Player p) {
		    Inventory inv = Bukkit.createInventory(null, 27, Main.getInstance().getConfig().getString("Inventory.Choose.Name").replace("&", "§"));
		    // Every slot except 10 to 16 and 22 gets filler. Slots 11, 13 and 15 then hold the
		    // choice buttons and 22 the info item, while 10, 12, 14 and 16 stay empty.
		    int[] slots={0,1,2,3,4,5,6,7,8,9,17,18,19,20,21,23,24,25,26};
		    for (int slot:slots) {
		    	inv.setItem(slot, Additional.GuiBlank());
		    }
		    inv.setItem(11, Additional.xzPoints());
		    inv.setItem(13, Additional.xzMoney());
		    inv.setItem(15, Additional.xzTime());
		    inv.setItem(22, Additional.info(p));
		    return inv;
		  }
	  public static void openPointsInventory(Player p) {
		    if (Main.getInstance().getConfig().getBoolean("List.Points.enable")) {
			    Inventory inv = Bukkit.createInventory(null, 45,Main.getInstance().getConfig().getString("Inventory.RewardInventory.Points.Name").replace("%moshi%",Main.getInstance().getConfig().getString("Set.Points.Moshi")).replace("&", "§"));
			    int[] Blankslot={0,1,2,3,5,6,7,8,9,17,18,26,27,35,36,37,38,39,40,41,42,43,44};  
			    for (int slot:Blankslot) {
				      inv.setItem(slot, Additional.GuiBlank());
				      // Slot 4 is rewritten on each pass, and the loading pane is replaced at
				      // once. It ends as the points leaderboard when List.Points.Top is true and
				      // as filler otherwise.
				      inv.setItem(4, Additional.LoadTop());
				      if (Main.getInstance().getConfig().getBoolean("List.Points.Top")) {
					      inv.setItem(4, Additional.PointsTop());
				      }else {
				    	  inv.setItem(4, Additional.GuiBlank());
				      }
			    }
			    // These 21 slots form the inner 3-by-7 area. Each index becomes a PointsList key,
			    // and a null from PointsReward leaves that slot empty.
			    int[] slots= {10,11,12,13,14,15,16,19,20,21,22,23,24,25,28,29,30,31,32,33,34};
			    for (int slot:slots) {
				      inv.setItem(slot, Additional.PointsReward(p, String.valueOf(slot)));
			    }
			      // Closing first means the new menu replaces whatever p had open.
			      p.closeInventory();
			      p.openInventory(inv);
		    }else {
		    	p.sendMessage("§f系统 §b> §f服务器未开启此功能");
		    }
		  }
	  /**
	   * Same 45-slot layout as the points menu, filled with MoneyReward icons.
	   */
	  public static void openMoneyInventory(Player p) {
		    if (Main.getInstance().getConfig().getBoolean("List.Money.enable")) {
			    Inventory inv = Bukkit.createInventory(null, 45,Main.getInstance().getConfig().getString("Inventory.RewardInventory.Money.Name").replace("%moshi%",Main.getInstance().getConfig().getString("Set.Money.Moshi")).replace("&", "§"));
			    int[] Blankslot={0,1,2,3,5,6,7,8,9,17,18,26,27,35,36,37,38,39,40,41,42,43,44};  
			    for (int slot:Blankslot) {
				      inv.setItem(slot, Additional.GuiBlank());
				      inv.setItem(4, Additional.LoadTop());
				      if (Main.getInstance().getConfig().getBoolean("List.Money.Top")) {
					      inv.setItem(4, Additional.MoneyTop());
				      }else {
				    	  inv.setItem(4, Additional.GuiBlank());
				      }
			    }
			    int[] slots= {10,11,12,13,14,15,16,19,20,21,22,23,24,25,28,29,30,31,32,33,34};
			    for (int slot:slots) {
				      inv.setItem(slot, Additional.MoneyReward(p, String.valueOf(slot)));
			    }
			      p.closeInventory();
			      p.openInventory(inv);
		    }else {
		    	p.sendMessage("§f系统 §b> §f服务器未开启此功能");
		    }
		  }
	  public static void openOnlineTimeInventory(Player p) {
		    if (Main.getInstance().getConfig().getBoolean("List.OnlineTime.enable")) {
			    // One row of seven reward slots, 10 to 16. Every other slot except 4 gets filler.
			    Inventory inv = Bukkit.createInventory(null, 27,Main.getInstance().getConfig().getString("Inventory.RewardInventory.OnlineTime.Name").replace("&", "§"));
			    int[] Blankslot={0,1,2,3,5,6,7,8,9,17,18,19,20,21,22,23,24,25,26};  
			    for (int slot:Blankslot) {
				      inv.setItem(slot, Additional.GuiBlank());
				      inv.setItem(4, Additional.LoadTop());
				      if (Main.getInstance().getConfig().getBoolean("List.OnlineTime.Top")) {
					      inv.setItem(4, Additional.TimeTop());
				      }else {
				    	  inv.setItem(4, Additional.GuiBlank());
				      }
			    }
			    int[] slots= {10,11,12,13,14,15,16};
			    for (int slot:slots) {
				      inv.setItem(slot, Additional.OnlineTimeReward(p, String.valueOf(slot)));
			    }
			      p.closeInventory();
			      p.openInventory(inv);
		    }else {
		    	p.sendMessage("§f系统 §b> §f服务器未开启此功能");
		    }
		  }
}
