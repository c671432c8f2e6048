/*
 * Runs a Bukkit plugin that keeps each player's running points, money and daily online time, and
 * offers reward GUIs, leaderboards and admin commands for them. On enable, it stores the singleton
 * and connects the database helper. It also starts a once-a-second check that can reset online
 * time, loads three reward YAML files into static fields and registers the listeners. Whether the
 * data lives in per-player YAML files or goes through SQLManager depends on MySQL.enable, checked
 * each time it is needed. Other classes reach this state through getInstance() and the static
 * configurations, so they are only usable once onEnable has run.
 */
package prinevel.qq1508444061.pm;

import com.google.gson.Gson;

import prinevel.qq1508444061.pm.Event.ChooseInvClickEvent;
import prinevel.qq1508444061.pm.Event.OnlineTimeInvClickEvent;
import prinevel.qq1508444061.pm.Event.PlayerJoin;
import prinevel.qq1508444061.pm.Event.PointsInvClickEvent;
import prinevel.qq1508444061.pm.Event.VaultInvClickEvent;
import prinevel.qq1508444061.pm.Interface.Interface;
import prinevel.qq1508444061.pm.Papi.Papi;
import prinevel.qq1508444061.pm.Util.Economys;
import prinevel.qq1508444061.pm.Util.Points;
import prinevel.qq1508444061.pm.Util.PointsUtil;
import prinevel.qq1508444061.pm.Util.Times;
import prinevel.qq1508444061.pm.Util.TopUtil;
import prinevel.qq1508444061.pm.database.SQLManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.bstats.bukkit.Metrics;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin implements Listener {

    /**
     * Set first thing in onEnable; until then getInstance() returns null.
     */
    public static Main instance;

    public static Main getInstance() {
        return instance;
    }

    public static Map enableSQL = new HashMap();

    //points_rewards
    File points_reward;
    /**
     * Loaded from PointsReward.yml at enable; /pms reload refills this same object with load(), so
     * holders of the reference see the new content.
     */
    public static FileConfiguration points_rewards;

    //money_rewards
    File money_reward;
    /**
     * Same lifecycle as points_rewards, from MoneyReward.yml.
     */
    public static FileConfiguration money_rewards;

    //time_rewards
    File time_reward;
    /**
     * Same lifecycle as points_rewards, from OnlineTimeReward.yml.
     */
    public static FileConfiguration time_rewards;


    @Override
    public void onEnable() {
        // Assigned before anything else, because getInstance() is used a few lines below and by
        // the command and timer code.
        instance = this;
        new Metrics(this);
        //连接数据库
        new SQLManager().enable();
        // getConfig() already carries the jar's config.yml as defaults, so this read works on a
        // first start even though saveDefaultConfig() runs later.
        if (getInstance().getConfig().getBoolean("List.OnlineTime.restTimes_enable")) {
            // First run after 20 ticks, then every 20 ticks (about one second at 20 TPS) on the
            // main server thread.
            new BukkitRunnable() {

                @Override
                public void run() {
                    Main.onTimes();
                }
            }.runTaskTimer(this, 20, 20);
        }

        //积分
        points_reward = new File(getDataFolder(), "PointsReward.yml");
        if (!points_reward.exists()) {
            // Only reached when the file is absent, so a server owner's edits are never
            // overwritten; the true flag just allows the copy.
            saveResource("PointsReward.yml", true);
        }
        points_rewards = YamlConfiguration.loadConfiguration(this.points_reward);
        //金币
        money_reward = new File(getDataFolder(), "MoneyReward.yml");
        if (!money_reward.exists()) {
            saveResource("MoneyReward.yml", true);
        }
        money_rewards = YamlConfiguration.loadConfiguration(this.money_reward);
        //在线时长
        time_reward = new File(getDataFolder(), "OnlineTimeReward.yml");
        if (!time_reward.exists()) {
            saveResource("OnlineTimeReward.yml", true);
        }
        time_rewards = YamlConfiguration.loadConfiguration(this.time_reward);

        // Writes config.yml only if it does not exist yet; reloadConfig() then reads what is on
        // disk.
        saveDefaultConfig();

        reloadConfig();

        Bukkit.getPluginManager().registerEvents(this, this);
        Bukkit.getPluginManager().registerEvents(new PlayerJoin(), this);


        Bukkit.getPluginManager().registerEvents(new PointsUtil(), this);

        Bukkit.getPluginManager().registerEvents(new ChooseInvClickEvent(), this);
        Bukkit.getPluginManager().registerEvents(new PointsInvClickEvent(), this);
        Bukkit.getPluginManager().registerEvents(new VaultInvClickEvent(), this);
        Bukkit.getPluginManager().registerEvents(new OnlineTimeInvClickEvent(), this);

        Bukkit.getConsoleSender().sendMessage("§a插件加载中...");
        // 兼容Vault
        if (Bukkit.getPluginManager().isPluginEnabled("Vault")) {
            Bukkit.getConsoleSender().sendMessage(" §a> Vault 已成功兼容！");
            Economys.setupEconomy();
        } else {
            Bukkit.getConsoleSender().sendMessage(" §7> Vault 未找到此插件！");
        }

        // 兼容PlayerPoints
        if (Bukkit.getPluginManager().isPluginEnabled("PlayerPoints")) {
            Bukkit.getConsoleSender().sendMessage(" §a> PlayerPoints 已成功兼容！");
            Points.hookPlayerPoints();
        } else {
            Bukkit.getConsoleSender().sendMessage(" §7> PlayerPoints 未找到此插件！");
        }

        // 兼容PlaceholderAPI
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            Bukkit.getConsoleSender().sendMessage(" §a> PlaceholderAPI 已成功兼容！");
            new Papi(this).hook();
        } else {
            Bukkit.getConsoleSender().sendMessage(" §7> PlaceholderAPI 未找到此插件！");
        }
        Bukkit.getConsoleSender().sendMessage("§a插件加载完毕");


    }

    @Override
    public void onDisable() {
        //断开数据库
        if (getConfig().getBoolean("MySQL.enable")) {
            // The database is only shut down when MySQL mode is on, matching how the rest of the
            // class chooses its storage.
            new SQLManager().shutdown();
        }
        Bukkit.getConsoleSender().sendMessage("§c插件卸载");
    }

    /**
     * Dispatches /pms by the number of arguments and the first word; OP-only subcommands return
     * false for non-OPs, so they get the usage text instead of a dedicated message.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // The console or a command block has no inventory to open: it is told so.
        if (!(sender instanceof Player)) {
            sender.sendMessage("§f系统 §b> §c该命令只能由玩家执行");
            return true;
        }
        Player p = (Player) sender;
        // A handled command returns true; false makes Bukkit also send the usage text defined for
        // the command.
        if (args.length == 0) {
            p.closeInventory();
            p.openInventory(Interface.openInventory(p));
            p.sendMessage("§f累计奖励 §b> §a选择界面已为你打开");
            p.sendMessage("§e/pms §bopen §3<time/points/money>");
            p.sendMessage(" §8- §7§o打开指定GUI");
            // Operators also get the full list of admin subcommands and the plugin version from
            // plugin.yml.
            if (p.isOp()) {
                p.sendMessage("§6PMReward - 累积奖励   §6§o§lBy.小明");
                p.sendMessage("§7§o插件版本: §c§o" + Main.getInstance().getDescription().getVersion());
                p.sendMessage("§7§o仅OP提示此消息");
                p.sendMessage("§7§o ");
                p.sendMessage("§e/pms §b<points/money> §3<add/take> §f<player> <vaule>");
                p.sendMessage(" §8- §7§o增加/扣除指定玩家的累积点卷/金币");
                p.sendMessage("§e/pms §bopen §3<time/points/money>");
                p.sendMessage(" §8- §7§o打开指定GUI");
                p.sendMessage("§e/pms §btop §3<time/points/money>");
                p.sendMessage(" §8- §7§o查看排行榜");
                p.sendMessage("§e/pms §breload");
                p.sendMessage(" §8- §7§o重载插件");
                p.sendMessage("§e/pms §breset");
                p.sendMessage(" §8- §7§o重置在线时长及奖励");
            }
            return true;
        }

        // An unknown type such as "/pms open foo" matches none of the checks and still returns
        // true, so nothing opens and no usage is shown.
        if (args.length == 2 && args[0].equalsIgnoreCase("open")) {
            if (args[1].equalsIgnoreCase("time")) {
                Interface.openOnlineTimeInventory(p);
            }
            if (args[1].equalsIgnoreCase("points")) {
                Interface.openPointsInventory(p);
            }
            if (args[1].equalsIgnoreCase("money")) {
                Interface.openMoneyInventory(p);
            }
            return true;
        }

        // Same matching as open: case-insensitive, and an unknown type silently does nothing.
        if (args.length == 2 && args[0].equalsIgnoreCase("top")) {
            if (args[1].equalsIgnoreCase("time")) {
                TopUtil.OnlineTimeTop(p);
            }
            if (args[1].equalsIgnoreCase("points")) {
                TopUtil.PointsTop(p);
            }
            if (args[1].equalsIgnoreCase("money")) {
                TopUtil.MoneyTop(p);
            }
            return true;
        }

        if (args.length == 1 && args[0].equalsIgnoreCase("reset")) {
            if (!p.isOp()) {
                return false;
            }
            // Passing true skips the restTimes window, so the reset happens immediately.
            Main.onTimes(true);
            return true;
        }

        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            if (!p.isOp()) {
                return false;
            }
            // The main config reloads first, then the three reward files in order; an exception
            // stops the remaining loads and reports failure.
            Main.getInstance().reloadConfig();
            try {
                Main.points_rewards.load(points_reward);
                Main.money_rewards.load(money_reward);
                Main.time_rewards.load(time_reward);
            } catch (IOException e) {
                e.printStackTrace();
                p.sendMessage("§f系统 §b> §c重载失败");
                return true;
            } catch (InvalidConfigurationException e) {
                e.printStackTrace();
                p.sendMessage("§f系统 §b> §c重载失败");
                return true;
            }
            p.sendMessage("§f系统 §b> §a重载成功");
            return true;
        }

        // Form is "points <add|take> <player> <amount>", and the words are matched
        // case-sensitively, unlike open and top. A non-numeric amount makes Integer.valueOf throw
        // NumberFormatException out of onCommand.
        if (args.length == 4 && args[0].equals("points")) {
            if (!p.isOp()) {
                return false;
            }
            // The name is lower-cased for the path, so "Steve" maps to PlayerData/steve/data.yml,
            // the same file PMRewardAPI reads.
            File FS = new File(Main.getInstance().getDataFolder() + "/PlayerData/" + args[2].toLowerCase() + "/data.yml");
            // A missing file loads as an empty configuration, so getInt("Points") yields 0.
            YamlConfiguration PLAYERDATA = YamlConfiguration.loadConfiguration(FS);
            if (args[1].equals("add")) {
                if (!getInstance().getConfig().getBoolean("MySQL.enable")) {
                    // For example, stored Points 120 with amount 30 becomes 150, which is then
                    // saved.
                    PLAYERDATA.set("Points", PLAYERDATA.getInt("Points") + Integer.valueOf(args[3]));
                    try {
                        PLAYERDATA.save(FS);
                    } catch (Exception es) {
                        es.printStackTrace();
                    }
                } else {
                    // On the database path the player's data row is created before the amount is
                    // added.
                    SQLManager.getInstance().createPlayerData(args[2]);
                    SQLManager.getInstance().addValue("points", args[2], Integer.valueOf(args[3]));
                }
                p.sendMessage("§f系统 §b> §a执行成功");
                return true;
            }
            if (args[1].equals("take")) {
                // Like add, take goes to the database with MySQL on; the total may go below zero.
                if (!getInstance().getConfig().getBoolean("MySQL.enable")) {
                    PLAYERDATA.set("Points", PLAYERDATA.getInt("Points") - Integer.valueOf(args[3]));
                } else {
                    SQLManager.getInstance().createPlayerData(args[2]);
                    SQLManager.getInstance().addValue("points", args[2], -Integer.valueOf(args[3]));
                }
                p.sendMessage("§f系统 §b> §a执行成功");
                try {
                    PLAYERDATA.save(FS);
                } catch (IOException es) {
                    es.printStackTrace();
                }
                return true;
            }
            // A second word other than add or take returns false, which shows the usage text.
            return false;
        }
        // Mirrors the points branch, but uses the "Money" key and the "money" database column
        // name.
        if (args.length == 4 && args[0].equals("money")) {
            if (!p.isOp()) {
                return false;
            }
            File FS = new File(Main.getInstance().getDataFolder() + "/PlayerData/" + args[2].toLowerCase() + "/data.yml");
            YamlConfiguration PLAYERDATA = YamlConfiguration.loadConfiguration(FS);
            if (args[1].equals("add")) {
                // With MySQL on, money goes to the database, as points do.
                if (!getInstance().getConfig().getBoolean("MySQL.enable")) {
                    // For example, stored Money 500 with "take"-free "add 200" becomes 700.
                    PLAYERDATA.set("Money", PLAYERDATA.getInt("Money") + Integer.valueOf(args[3]));
                } else {
                    SQLManager.getInstance().createPlayerData(args[2]);
                    SQLManager.getInstance().addValue("money", args[2], Integer.valueOf(args[3]));
                }
                p.sendMessage("§f系统 §b> §a执行成功");
                try {
                    PLAYERDATA.save(FS);
                } catch (Exception es) {
                    es.printStackTrace();
                }
                return true;
            }
            if (args[1].equals("take")) {
                if (!getInstance().getConfig().getBoolean("MySQL.enable")) {
                    // Subtracts without a floor, so taking 50 from 20 stores -30.
                    PLAYERDATA.set("Money", PLAYERDATA.getInt("Money") - Integer.valueOf(args[3]));
                } else {
                    SQLManager.getInstance().createPlayerData(args[2]);
                    SQLManager.getInstance().addValue("money", args[2], -Integer.valueOf(args[3]));
                }
                p.sendMessage("§f系统 §b> §a执行成功");
                try {
                    PLAYERDATA.save(FS);
                } catch (Exception es) {
                    es.printStackTrace();
                }
                return true;
            }
            return false;
        }
        // Any other shape, such as "/pms open" with no type or "/pms Points add x 1" with wrong
        // case, ends here and shows usage.
        return false;
    }

    //在线时长
    public static void onTimes() {
        // Entry point for the repeating timer; it honours the restTimes window.
        onTimes(false);
    }

    // now skips the time-of-day check, as /pms reset does.
    public static void onTimes(boolean now) {
        // restTimes must be HH:mm. It becomes the window HH:mm:00 to HH:mm:02, and because
        // isNowWithin() compares strictly, only the second HH:mm:01 matches. For example, "04:00" fires at
        // 04:00:01. The once-a-second timer has to run during that second for the reset to happen.
        if (now || Main.isNowWithin(new Gson().fromJson("{  startTime: '" + getInstance().getConfig().getString("List.OnlineTime.restTimes") + ":00',endTime: '" + getInstance().getConfig().getString("List.OnlineTime.restTimes") + ":02'  }", Times.class))) {
            // The YAML online-time file is removed in both storage modes; getOnlineTimes() then
            // reads 0 for everyone until it is rewritten.
            File f = new File(getInstance().getDataFolder() + "/onlinetimedata.yml");
            if (f.exists()) {
                f.delete();
            }
            // MySQL mode only resets the database, with no broadcast and no kicks. YAML mode
            // announces the reset and kicks every online player.
            if (getInstance().getConfig().getBoolean("MySQL.enable")) {
                //mysql
                SQLManager.getInstance().reset();
            } else {
                //yaml
                Bukkit.broadcastMessage("§f系统 §b> §f每日累积在线时长已重置");
                // Works on the live online-player collection; each player gets the same kick
                // message.
                Iterator players = Bukkit.getServer().getOnlinePlayers().iterator();
                while (players.hasNext()) {
                    Player p = (Player) players.next();
                    p.kickPlayer("§f系统 §b> §f每日累积在线时长已重置,请重新登录");
                }
            }
        }
    }

    // 判断当前时间是否处于指定时间段内
    public static boolean isNowWithin(Times time) {
        try {
            Date e = new Date();
            // Formatting and re-parsing "now" as HH:mm:ss drops the date, leaving it on the same
            // epoch day as the parsed start and end. The comparison is therefore by time of day
            // only.
            e = new SimpleDateFormat("HH:mm:ss").parse(new SimpleDateFormat("HH:mm:ss").format(e));
            Date startTime = new SimpleDateFormat("HH:mm:ss").parse(time.getStartTime());
            Date endTime = new SimpleDateFormat("HH:mm:ss").parse(time.getEndTime());
            // When the window crosses midnight, for example 23:59:59 to 00:00:01, endTime is moved
            // to the following day so that it lies after startTime.
            if (startTime.after(endTime)) {
                endTime.setDate(startTime.getDate() + 1);
            }
            // Both bounds are strict, so a time exactly equal to start or end returns false.
            if (startTime.before(e) && endTime.after(e)) {
                return true;
            }
            return false;
        } catch (Exception ex) {
            // A parse failure is logged and counts as outside the window. If restTimes is missing,
            // for instance, the pattern becomes "null:00", fails to parse, and the timed reset
            // never fires.
            ex.printStackTrace();
            return false;
        }
    }
}
