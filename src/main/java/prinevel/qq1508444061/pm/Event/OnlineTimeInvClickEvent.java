/*
 * Handles clicks in the online-time reward menu, which it recognises by its configured title.
 * Clicks on empty slots, on unnamed items and with several modifier click types are cancelled;
 * other clicks on a named item are matched by display name against each reward under
 * OnlineTimeList in Main.time_rewards. A match checks the player's counted minutes, read from
 * SQLManager when MySQL.enable is set or from onlinetimedata.yml otherwise, and refuses a second
 * claim. Otherwise it records the claim, runs the reward's commands from the console and opens a
 * result inventory. The minutes it reads are the ones PlayerJoin's timer adds.
 */
package prinevel.qq1508444061.pm.Event;

import prinevel.qq1508444061.pm.Interface.Interface;
import prinevel.qq1508444061.pm.Main;
import prinevel.qq1508444061.pm.database.SQLManager;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;

public class OnlineTimeInvClickEvent implements Listener {

    @EventHandler
    public final void onInventoryClick(final InventoryClickEvent e) {
        Player p = (Player) e.getWhoClicked();
        // The data file is reloaded from disk on every click in any inventory, so minutes written
        // by the join timer since the last click are seen.
        File timedata = new File(Main.getInstance().getDataFolder() + "/onlinetimedata.yml");
        final YamlConfiguration TIMEDATA = YamlConfiguration.loadConfiguration(timedata);
        // Tries each configured reward key in turn and compares the clicked item against that
        // reward's rendered name. The first match claims the reward, and a mismatch cancels the
        // click and moves on to the next key.
        for (String reward : Main.time_rewards.getConfigurationSection("OnlineTimeList").getKeys(false)) {
            if (e.getWhoClicked() instanceof Player) {
                // The title test sits inside the loop, so a view with any other title passes
                // through every turn untouched and the click is never cancelled.
                if (e.getView().getTitle() != null && e.getView().getTitle().equals(Main.getInstance().getConfig().getString("Inventory.RewardInventory.OnlineTime.Name").replace("&", "§"))) {
                    // A click with no item under it ends the handler without cancelling.
                    if (e.getCurrentItem() == null) {
                        return;
                    }
                    if (e.getCurrentItem().getType() == Material.AIR || e.getCurrentItem().getType() == null) {
                        e.setCancelled(true);
                        return;
                    }
                    if (!e.getCurrentItem().hasItemMeta() || !e.getCurrentItem().getItemMeta().hasDisplayName()) {
                        e.setCancelled(true);
                        return;
                    }
                    // Number-key, right, shift-right and shift-left clicks are cancelled before
                    // any name matching; click types not tested here, such as a plain left click,
                    // go on to the reward match.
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
                    // Items carrying either of these two fixed display names are not rewards; they
                    // fall to the cancel-and-return at the end of the body.
                    if (!("§6排行榜".equals(e.getCurrentItem().getItemMeta().getDisplayName())) && !("§3§l正在加载排行榜内容...".equals(e.getCurrentItem().getItemMeta().getDisplayName()))) {
                        String nameS;
                        // The expected name is the reward's Name with %is% replaced by its isVaule
                        // and & turned into §; for example Name "&a%is% min" with isVaule 60 gives
                        // "§a60 min". When the server version string contains 1.13 or 1.14, every
                        // §f in it also becomes §e.
                        if (!Bukkit.getVersion().contains("1.13")) {
                            if (!Bukkit.getVersion().contains("1.14")) {
                                nameS = Main.time_rewards.getString("OnlineTimeList." + reward + ".Name").replace("%is%", Main.time_rewards.getInt("OnlineTimeList." + reward + ".isVaule") + "").replace("&", "§");
                            } else {
                                nameS = Main.time_rewards.getString("OnlineTimeList." + reward + ".Name").replace("%is%", Main.time_rewards.getInt("OnlineTimeList." + reward + ".isVaule") + "").replace("&", "§").replace("&f", "§e").replace("§f", "§e");
                            }
                        } else {
                            nameS = Main.time_rewards.getString("OnlineTimeList." + reward + ".Name").replace("%is%", Main.time_rewards.getInt("OnlineTimeList." + reward + ".isVaule") + "").replace("&", "§").replace("&f", "§e").replace("§f", "§e");
                        }
                        if (e.getCurrentItem().getItemMeta().getDisplayName().equals(nameS)) {
                            e.setCancelled(true);
                            int vaule = Main.time_rewards.getInt("OnlineTimeList." + reward + ".isVaule");
                            if (Main.getInstance().getConfig().getBoolean("MySQL.enable")) {
                                // The SQL path keys counts and claims by the exact player name,
                                // the YAML path by the lowercased name.
                                int enables = SQLManager.getInstance().getValue("time", p.getName());
                                // The threshold is checked before the claim list, so a player
                                // short of minutes sees the shortfall even for a reward already
                                // claimed.
                                if (enables >= vaule) {
                                    if (SQLManager.getInstance().getList("time", reward).contains(p.getName())) {
                                        p.closeInventory();
                                        p.openInventory(Interface.noInventory("§c§l你已经领取过这个礼包了哦"));
                                        return;
                                    } else {
                                        // The claim is stored before any command runs.
                                        SQLManager.getInstance().addList("time", p.getName(), reward);
                                    }
                                } else {
                                    // For example isVaule 120 with 90 counted minutes puts a
                                    // shortfall of 30 in the message.
                                    int vaults = vaule - enables;
                                    p.openInventory(Interface.noInventory("§c§l领取失败§c,还需累积在线§8§l: §c" + vaults + "分钟"));
                                    return;
                                }
                            } else {
                                int enables = TIMEDATA.getInt("Data." + p.getName().toLowerCase());
                                if (enables >= vaule) {
                                    if (TIMEDATA.getStringList("KitData." + reward).contains(p.getName().toLowerCase())) {
                                        p.closeInventory();
                                        p.openInventory(Interface.noInventory("§c§l你已经领取过这个礼包了哦"));
                                        return;
                                    } else {
                                        // Claimers are kept as a list of lowercased names under
                                        // KitData.<reward> and saved at once; a failed save is
                                        // only printed and the commands still run.
                                        List list = TIMEDATA.getStringList("KitData." + reward);
                                        list.add(p.getName().toLowerCase());
                                        TIMEDATA.set("KitData." + reward, list);
                                        try {
                                            TIMEDATA.save(timedata);
                                        } catch (Exception es) {
                                            es.printStackTrace();
                                        }
                                    }
                                } else {
                                    int vaults = vaule - enables;
                                    p.openInventory(Interface.noInventory("§c§l领取失败§c,还需累积在线§8§l: §c" + vaults + "分钟"));
                                    return;
                                }
                            }
                            // Each command runs as the console with %player% replaced by the exact
                            // player name and & turned into §.
                            for (String cmd : Main.time_rewards.getStringList("OnlineTimeList." + reward + ".Commands")) {
                                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("%player%", p.getName()).replace("&", "§"));
                            }
                            p.closeInventory();
                            p.openInventory(Interface.noInventory("§a礼包 §a§l领取成功"));
                            return;
                        }
                        // An item that names no reward stays in the menu too.
                        e.setCancelled(true);
                        // The next reward key is tried; if none matches, the loop ends with the
                        // click cancelled and nothing granted.
                        continue;
                    }
                    e.setCancelled(true);
                    return;
                }
            }
        }
    }
}
