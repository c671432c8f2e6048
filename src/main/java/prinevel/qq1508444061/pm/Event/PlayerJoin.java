/*
 * Prepares a joining player's stored data and starts the timers that keep it updated. It makes
 * sure PlayerData/<name>/data.yml exists, adds the lowercased name to the Players list in
 * PlayerTop.yml, fills in missing default values, creates the SQL row when MySQL.enable is set,
 * and starts a zero minute count in onlinetimedata.yml. Depending on config it then schedules a
 * per-minute counter, which feeds the online-time reward menu, and a per-second Vault task.
 */
package prinevel.qq1508444061.pm.Event;

import prinevel.qq1508444061.pm.Main;
import prinevel.qq1508444061.pm.Util.Economys;
import prinevel.qq1508444061.pm.Util.VaultUtil;
import prinevel.qq1508444061.pm.database.SQLManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerJoin implements Listener {
    // The player object of each name's latest join: the timers of an earlier join stop.
    private static final Map<String, Player> joined = new HashMap<>();

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        File data = new File(Main.getInstance().getDataFolder() + "/PlayerData/" + p.getName().toLowerCase() + "/data.yml");
        YamlConfiguration PlayerData = YamlConfiguration.loadConfiguration(data);
        File pointsdata = new File(Main.getInstance().getDataFolder() + "/PlayerData/PlayerTop.yml");
        YamlConfiguration datalb = YamlConfiguration.loadConfiguration(pointsdata);
        File timedata = new File(Main.getInstance().getDataFolder() + "/onlinetimedata.yml");
        YamlConfiguration TIMEDATA = YamlConfiguration.loadConfiguration(timedata);
        // If the file cannot be created, the player gets an error message and the handler stops,
        // so no defaults are written and no timers start.
        if (!(data.exists())) {
            if (!(data.getParentFile().exists())) {
                data.getParentFile().mkdirs();
            }
            try {
                data.createNewFile();
            } catch (IOException ex) {
                ex.printStackTrace();
                p.sendMessage("§4错误:您的数据文件生成失败！§6请联系服务器管理员！");
                return;
            }
        }
        if (!(datalb.getStringList("Players").contains(p.getName().toLowerCase()))) {
            List list = datalb.getStringList("Players");
            list.add(p.getName().toLowerCase());
            datalb.set("Players", list);
        }
        // Money is set to 0 only together with a missing Points; a file that already has Points
        // keeps its Money as stored.
        if (PlayerData.get("Points") == null) {
            PlayerData.set("Points", 0);
            PlayerData.set("Money", 0);
        }
        // Set only when absent, so it keeps the economy balance seen at the join where this value
        // was first recorded.
        if (PlayerData.get("默认Money") == null) {
            PlayerData.set("默认Money", Economys.econ.getBalance(p));
        }
        if (Main.getInstance().getConfig().getBoolean("MySQL.enable")) {
            SQLManager.getInstance().createPlayerData(p.getName());
        }
        // A name is added to DataList only when its Data entry is new, so rejoining does not
        // duplicate it.
        if (TIMEDATA.get("Data." + p.getName().toLowerCase()) == null) {
            TIMEDATA.set("Data." + p.getName().toLowerCase(), 0);
            List list = TIMEDATA.getStringList("DataList");
            list.add(p.getName().toLowerCase());
            TIMEDATA.set("DataList", list);
        }

        // Timers are scheduled on every join. Each one cancels itself on its first tick after the
        // player goes offline or joins again.
        joined.put(p.getName(), p);
        if (Main.getInstance().getConfig().getBoolean("List.OnlineTime.enable")) {
            runTime(p);
        }
        if (Main.getInstance().getConfig().getBoolean("List.Money.enable")) {
            runVault(p);
        }
        // One try covers all three saves, so an IOException on one skips the saves after it.
        try {
            TIMEDATA.save(timedata);
            PlayerData.save(data);
            datalb.save(pointsdata);
        } catch (IOException es) {
            es.printStackTrace();
        }
    }

    /**
     * Loads onlinetimedata.yml, adds one to the player's lowercased Data entry and saves it back;
     * a missing entry reads as 0, so it becomes 1.
     */
    public static void onOnlineTime(Player p) {
        File timedata = new File(Main.getInstance().getDataFolder() + "/onlinetimedata.yml");
        YamlConfiguration TIMEDATA = YamlConfiguration.loadConfiguration(timedata);
        TIMEDATA.set("Data." + p.getName().toLowerCase(), TIMEDATA.getInt("Data." + p.getName().toLowerCase()) + 1);
        try {
            TIMEDATA.save(timedata);
        } catch (IOException es) {
            es.printStackTrace();
        }
    }

    private static void runVault(Player player) {
        new BukkitRunnable() {
            @Override
            public void run() {
                // The == test compares Player objects, so a rejoin, which stores a new object for
                // the same name, stops this task on its next tick.
                if (player.isOnline() && joined.get(player.getName()) == player) {
                    VaultUtil.Vault(player);
                } else {
                    cancel();
                }
            }
        }.runTaskTimer(Main.getInstance(), 20, 20);//第三个参数是间隔时间,1秒
    }

    /**
     * Adds one per 1200 ticks to the SQL "time" value or, without MySQL, through onOnlineTime;
     * this count is the number of minutes the reward menu compares with isVaule.
     */
    private static void runTime(Player player) {
        new BukkitRunnable() {
            @Override
            public void run() {
                if (player.isOnline() && joined.get(player.getName()) == player) {
                    String name = player.getName();
                    if (Main.getInstance().getConfig().getBoolean("MySQL.enable")) {
                        SQLManager.getInstance().addValue("time", name, 1);
                    } else {
                        onOnlineTime(player);
                    }
                } else {
                    cancel();
                }
            }
        }.runTaskTimer(Main.getInstance(), 20 * 60, 20 * 60);//第三个参数是间隔时间,60秒
    }
}
