/*
 * Handles clicks in the money reward menu, whose title is built from config. It matches the
 * clicked item's display name against each reward under MoneyList, checks the player's accumulated
 * amount and whether the reward was already claimed, records the claim, runs the reward's console
 * commands and opens a result inventory. Amounts and claim records come from SQLManager when
 * MySQL.enable is true. Otherwise the amount is Money in a per-player data.yml, and claims are
 * lists of lowercased names under Data.Money.<reward> in a shared data.yml.
 */
package prinevel.qq1508444061.pm.Event;

import prinevel.qq1508444061.pm.Interface.Interface;
import prinevel.qq1508444061.pm.Main;
import prinevel.qq1508444061.pm.database.SQLManager;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;

public class VaultInvClickEvent implements Listener {
	
	@EventHandler
	public final void onInventoryClick(InventoryClickEvent e) {
		Player p = (Player)e.getWhoClicked();
		
		// The per-player file path uses the lowercased name; a missing file loads as an empty
		// config, so Money reads as 0.
		File FS = new File(Main.getInstance().getDataFolder() + "/PlayerData/" + p.getName().toLowerCase() + "/data.yml");
		YamlConfiguration PLAYERDATA = YamlConfiguration.loadConfiguration(FS);
		
		// The shared file holding, per reward, the players who claimed it; it is saved back only
		// on a successful file-mode claim.
		File data = new File(Main.getInstance().getDataFolder() + "/data.yml");
		YamlConfiguration PlayerData = YamlConfiguration.loadConfiguration(data);
		
		// Only top-level MoneyList keys are taken, and this same iterator drives the matching loop
		// below.
		Iterator iterator = Main.money_rewards.getConfigurationSection("MoneyList").getKeys(false).iterator();
		
		// Without any configured rewards the click is left untouched
		if (!iterator.hasNext()) return;
		
        if(!(e.getWhoClicked() instanceof Player)) return;
		
		// The configured title has %moshi% filled in and & turned into § before comparing, so it
		// can equal a colour-coded view title.
		if (e.getView().getTitle() != null && e.getView().getTitle().equals(Main.getInstance().getConfig().getString("Inventory.RewardInventory.Money.Name").replace("%moshi%", Main.getInstance().getConfig().getString("Set.Money.Moshi")).replace("&", "§"))) {
			
			if (e.getCurrentItem() == null) {
				return;
			}
		
			// Empty slots and unnamed items are blocked because only a display name can match a
			// reward.
			if (e.getCurrentItem().getType() == Material.AIR || e.getCurrentItem().getType() == null || !e.getCurrentItem().hasItemMeta() || !e.getCurrentItem().getItemMeta().hasDisplayName()) {
				
				e.setCancelled(true);
				return;
			}
			
			// Number-key, right, shift-right and shift-left clicks are cancelled, so only other
			// click types reach the reward lookup.
			if (e.getClick() == ClickType.NUMBER_KEY) {
				
				e.setCancelled(true);
				return;
			}	
			
			if (e.getClick() == ClickType.RIGHT) {
				
				e.setCancelled(true);
				return;
			}	
			
			if (e.getClick() == ClickType.SHIFT_RIGHT) {
				
				e.setCancelled(true);
				return;
			}	
			
			if (e.getClick() == ClickType.SHIFT_LEFT) {
				
				e.setCancelled(true);
				return;
			}	
			
			// These two fixed names mark display items that never grant anything.
			if("§6排行榜".equals(e.getCurrentItem().getItemMeta().getDisplayName()) || "§3§l正在加载排行榜内容...".equals(e.getCurrentItem().getItemMeta().getDisplayName())) {
				
				e.setCancelled(true);
				return;
			    
			}
			
			// next() cannot fail on the first pass because the iterator was checked non-empty
			// above; the exit test sits at the bottom of the loop.
			while (true) {
				final String reward = (String)iterator.next();
				
	        	String Name = null;
	        	
	        	// Rebuilds the name the menu shows: %moshi% and %is% (the required amount) are
	        	// filled in and & becomes §. Where the server version string contains 1.13 or
	        	// 1.14, §f is also turned into §e. Example: "&f%is% pack" with isVaule 500 gives
	        	// "§e500 pack" there and "§f500 pack" elsewhere.
	        	if (!Bukkit.getVersion().contains("1.13") && !Bukkit.getVersion().contains("1.14")) {
	        		Name = Main.money_rewards.getString("MoneyList." + reward + ".Name").replace("%moshi%", Main.getInstance().getConfig().getString("Set.Money.Moshi")).replace("%is%", Main.money_rewards.getInt("MoneyList." + reward + ".isVaule") + "").replace("&", "§");
	        	} else {
	        		Name = Main.money_rewards.getString("MoneyList." + reward + ".Name").replace("%moshi%", Main.getInstance().getConfig().getString("Set.Money.Moshi")).replace("%is%", Main.money_rewards.getInt("MoneyList." + reward + ".isVaule") + "")
	        				.replace("&", "§").replace("&f", "§e").replace("§f", "§e");
	        	}
	        	
	        	if(e.getCurrentItem().getItemMeta().getDisplayName().equals(Name)) {
	        		
					e.setCancelled(true);
					
	        		// isVaule is the total the player must have reached to claim.
	        		int vaule = Main.money_rewards.getInt("MoneyList." + reward + ".isVaule");
	        		
					if (Main.getInstance().getConfig().getBoolean("MySQL.enable")) {
						
        				int enables = SQLManager.getInstance().getValue("money", p.getName());
						
        				// Example: a stored value of 300 against a threshold of 500 reports 200
        				// still needed.
        				if (enables < vaule) {
        					
            				p.closeInventory();
            				
            				String names = Main.getInstance().getConfig().getString("Set.Money.Moshi");
            				
            				p.openInventory(Interface.noInventory("§c§l领取失败§c,还需累积" + names + "§8§l: §c" + (vaule - enables) + "金币"));
        					
            				return;
        					
        				}
						
						// The claim is recorded before the commands run, so a repeat click hits
						// this refusal.
						if (SQLManager.getInstance().getList("money", reward).contains(p.getName())) {
							
		    				p.closeInventory();
							
		    				p.openInventory(Interface.noInventory("§c§l你已经领取过这个礼包了哦"));
							
		    				return;
						} else {
							
							SQLManager.getInstance().addList("money", p.getName(), reward);
							
						}
					} else {
						if (PLAYERDATA.getInt("Money") < vaule) {
							
	        				p.closeInventory();
							
	        				int vaults = (vaule - PLAYERDATA.getInt("Money"));
	        				
	        				String names = Main.getInstance().getConfig().getString("Set.Money.Moshi");
	        				
	        				p.openInventory(Interface.noInventory("§c§l领取失败§c,还需累积" + names + "§8§l: §c" + vaults + "金币"));
							
	        				return;
							
						}
						
		        		// Names are stored lowercased, so the check ignores the case of the
		        		// player's name.
		        		if (PlayerData.getStringList("Data.Money." + reward).contains(p.getName().toLowerCase())) {
			        		
			    			p.closeInventory();
			    			
			    			p.openInventory(Interface.noInventory("§c§l你已经领取过这个礼包了哦"));
			    			
			    			return;
			    			
			    		} else {
		        			
		        			List list = PlayerData.getStringList("Data.Money." + reward);
		        			
		        			list.add(p.getName().toLowerCase());
		        			
		        			PlayerData.set("Data.Money." + reward, list);
		        			
		    				try {
		    					
		    					PlayerData.save(data);
		    					
		    				} catch (Exception es) { es.printStackTrace();
		    				}
		        		}
					}
	        		
    				// Commands run as the console with %player% replaced, only after the claim
    				// checks have passed.
    				for (String cmd : Main.money_rewards.getStringList("MoneyList." + reward + ".Commands")) {
    					
    					Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("%player%", p.getName()).replace("&", "§"));
    					
    				}
					
					p.closeInventory();
					
					p.openInventory(Interface.noInventory("§a礼包 §a§l领取成功"));
					
					return;
	        	}
				
				// An item that names no reward stays in the menu too.
				e.setCancelled(true);
				
				if (!iterator.hasNext()) {
					break;
				}
				
			}
		}
		
	}
	
}
