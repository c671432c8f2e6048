/*
 * Handles clicks in the points reward menu in the same way as the online-time menu, with points as
 * the measure. The menu title and each reward name have %moshi% filled from Set.Points.Moshi. A
 * matched reward compares the player's points, from SQLManager's "points" value or the Points
 * entry of the player's own data.yml, against its isVaule through error, which shows the shortfall
 * and stops the claim. Claims are recorded in SQL or in the plugin-wide data.yml under
 * Data.Points.<reward>, and then the reward's commands run from the console.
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

public class PointsInvClickEvent implements Listener {

    @EventHandler
    public final void onInventoryClick(final InventoryClickEvent e) {
        Player p = (Player) e.getWhoClicked();
        // The per-player file, read only for its Points balance.
        File FS = new File(Main.getInstance().getDataFolder() + "/PlayerData/" + p.getName().toLowerCase() + "/data.yml");
        final YamlConfiguration PLAYERDATA = YamlConfiguration.loadConfiguration(FS);
        // The plugin-wide data.yml, which holds the claim lists; the per-player file is the one
        // above.
        File data = new File(Main.getInstance().getDataFolder() + "/data.yml");
        YamlConfiguration PlayerData = YamlConfiguration.loadConfiguration(data);
        for (String reward : Main.points_rewards.getConfigurationSection("PointsList").getKeys(false)) {
            if (e.getWhoClicked() instanceof Player) {
                // %moshi% is replaced before & becomes §, so color codes in the Moshi setting are
                // converted as well. Views with another title leave the click uncancelled.
                if (e.getView().getTitle() != null && e.getView().getTitle().equals(Main.getInstance().getConfig().getString("Inventory.RewardInventory.Points.Name").replace("%moshi%", Main.getInstance().getConfig().getString("Set.Points.Moshi")).replace("&", "§"))) {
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
                    // Number-key, right, shift-right and shift-left clicks are cancelled outright;
                    // other click types go on to the name match.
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
                    // The two fixed names mark non-reward items, which are cancelled in the else
                    // branch.
                    if (!("§6排行榜".equals(e.getCurrentItem().getItemMeta().getDisplayName())) && !("§3§l正在加载排行榜内容...".equals(e.getCurrentItem().getItemMeta().getDisplayName()))) {
                        String nameS;
                        if (!Bukkit.getVersion().contains("1.13")) {
                            if (!Bukkit.getVersion().contains("1.14")) {
                                // For example Name "&e%is% %moshi%" with isVaule 500 and Moshi
                                // "pts" gives "§e500 pts"; when the server version string contains
                                // 1.13 or 1.14, §f also becomes §e.
                                nameS = Main.points_rewards.getString("PointsList." + reward + ".Name").replace("%moshi%", Main.getInstance().getConfig().getString("Set.Points.Moshi")).replace("%is%", Main.points_rewards.getInt("PointsList." + reward + ".isVaule") + "").replace("&", "§");
                            } else {
                                nameS = Main.points_rewards.getString("PointsList." + reward + ".Name").replace("%moshi%", Main.getInstance().getConfig().getString("Set.Points.Moshi")).replace("%is%", Main.points_rewards.getInt("PointsList." + reward + ".isVaule") + "").replace("&", "§").replace("&f", "§e").replace("§f", "§e");
                            }
                        } else {
                            nameS = Main.points_rewards.getString("PointsList." + reward + ".Name").replace("%moshi%", Main.getInstance().getConfig().getString("Set.Points.Moshi")).replace("%is%", Main.points_rewards.getInt("PointsList." + reward + ".isVaule") + "").replace("&", "§").replace("&f", "§e").replace("§f", "§e");
                        }
                        if (e.getCurrentItem().getItemMeta().getDisplayName().equals(nameS)) {
                            e.setCancelled(true);
                            int vaule = Main.points_rewards.getInt("PointsList." + reward + ".isVaule");
                            if (Main.getInstance().getConfig().getBoolean("MySQL.enable")) {
                                int enables = SQLManager.getInstance().getValue("points", p.getName());
                                // When error returns true it has already closed the menu and shown
                                // the shortfall; the click stays cancelled.
                                boolean error = error(p, vaule, enables);
                                if (error) return;
                                // The SQL path keys the claim by the exact name, the YAML path
                                // below by the lowercased name.
                                if (SQLManager.getInstance().getList("points", reward).contains(p.getName())) {
                                    p.closeInventory();
                                    p.openInventory(Interface.noInventory("§c§l你已经领取过这个礼包了哦"));
                                    return;
                                } else {
                                    SQLManager.getInstance().addList("points", p.getName(), reward);
                                }
                            } else {
                                int enables = PLAYERDATA.getInt("Points");
                                boolean error = error(p, vaule, enables);
                                if (error) return;
                                if (PlayerData.getStringList("Data.Points." + reward).contains(p.getName().toLowerCase())) {
                                    p.closeInventory();
                                    p.openInventory(Interface.noInventory("§c§l你已经领取过这个礼包了哦"));
                                    return;
                                } else {
                                    // Appends the lowercased name to this reward's claim list and
                                    // saves at once; a failed save is only printed and the
                                    // commands still run.
                                    List list = PlayerData.getStringList("Data.Points." + reward);
                                    list.add(p.getName().toLowerCase());
                                    PlayerData.set("Data.Points." + reward, list);
                                    try {
                                        PlayerData.save(data);
                                    } catch (Exception es) {
                                        es.printStackTrace();
                                    }
                                }
                            }
                            // Each command runs as the console with %player% replaced by the exact
                            // name and & turned into §.
                            for (String cmd : Main.points_rewards.getStringList("PointsList." + reward + ".Commands")) {
                                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("%player%", p.getName()).replace("&", "§"));
                            }
                            p.closeInventory();
                            p.openInventory(Interface.noInventory("§a礼包 §a§l领取成功"));
                            return;
                        }
                        // An item that names no reward stays in the menu too.
                        e.setCancelled(true);
                    } else {
                        // Clicks on the two fixed-name items are cancelled and end the handler.
                        e.setCancelled(true);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Returns false when enables is at least vaule. Otherwise it closes the menu, opens a message
     * inventory with the shortfall, the Moshi name and a fixed unit suffix, and returns true; for
     * example vaule 500 and enables 320 show 180.
     */
    private boolean error(Player p, int vaule, int enables) {
        if (enables >= vaule) {

        } else {
            p.closeInventory();
            int vaults = vaule - enables;
            String names = Main.getInstance().getConfig().getString("Set.Points.Moshi");
            p.openInventory(Interface.noInventory("§c§l领取失败§c,还需累积" + names + "§8§l: §c" + vaults + "金魂币"));
            return true;
        }
        return false;
    }

}
