/*
 * Runs each job of the plugin through a fresh StandIn: console lines join players, type slash
 * commands, click inventory slots, change balances and points, and tick the server. The tests then
 * check the printed output and the YAML files in the data folder. Expected lines follow StandIn's
 * print format: "[name] opens title", "slot MATERIAL:data \"name\" [lore]" for inventory items,
 * and "[console] command" for dispatched commands.
 */
package prinevel.qq1508444061.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static prinevel.qq1508444061.pm.StandIn.has;
import static prinevel.qq1508444061.pm.StandIn.hasNot;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.junit.Test;

/** One test a job the plugin offers, each run through the stand-in server's console lines. */
public class JobsTest {

    @Test
    public void enableCopiesDefaultsOnceAndReportsHooks() throws Exception {
        // With no config pairs, StandIn writes no config.yml, so the plugin has to copy its
        // defaults itself, which the loop below checks.
        StandIn s = new StandIn();
        has(s.run(), "Vault 已成功兼容", "PlayerPoints 已成功兼容", "PlaceholderAPI 已成功兼容", "插件加载完毕");
        for (String file : Arrays.asList("config.yml", "PointsReward.yml", "MoneyReward.yml", "OnlineTimeReward.yml")) {
            assertTrue(file, new File(s.data, file).exists());
        }
        // After the stop, an edit is appended to PointsReward.yml and the server restarts on the
        // same folder. The edit surviving shows that a default file is only written when it is
        // absent.
        has(s.run("stop"), "[console] §c插件卸载");
        Files.write(new File(s.data, "PointsReward.yml").toPath(), "# edited\n".getBytes(), StandardOpenOption.APPEND);
        s.start();
        assertTrue(new String(Files.readAllBytes(new File(s.data, "PointsReward.yml").toPath())).endsWith("# edited\n"));
    }

    @Test
    public void pmsOpensTheChooseMenuWithTheHelp() throws Exception {
        StandIn s = new StandIn();
        // A PlayerPoints gain of 30 is recorded as 30 topped up, which appears in slot 22's lore
        // and in data.yml.
        s.run("join Steve op", "points Steve 30");
        // The two help lines appear only because Steve joined as op.
        has(s.run("Steve /pms"), "[Steve] opens §6§l累积奖励", "11 DIAMOND:0 \"§b累积充值奖励\"", "13 GOLD_INGOT:0 \"§e累积赚取奖励\"",
                "15 WATCH:0 \"§a累积在线奖励\"", "22 EMERALD:0 \"§f玩家信息: §aSteve\" [§7累积充值: §f30, §7累积赚取: §f0, §7累积在线: §f0 分钟]",
                "[Steve] §e/pms §bopen §3<time/points/money>", "[Steve] §7§o仅OP提示此消息");
        // A second /pms must not print this usage line.
        hasNot(s.run("Steve /pms"), "[Steve] /pms [open|top");
        assertEquals(30, s.yml("PlayerData/steve/data.yml").getInt("Points"));
        // Names are stored lowercased, and each list holds Steve once even though he opened the
        // menu twice.
        assertEquals(Arrays.asList("steve"), s.yml("PlayerData/PlayerTop.yml").getStringList("Players"));
        assertEquals(Arrays.asList("steve"), s.yml("onlinetimedata.yml").getStringList("DataList"));
    }

    @Test
    public void chooseMenuClicksOpenTheRewardMenus() throws Exception {
        StandIn s = new StandIn();
        s.run("join Steve", "Steve /pms");
        // Slot 11 opens the points menu, and the click itself is still cancelled.
        has(s.run("click Steve 11"), "opens §b§l累积充值奖励", "click 11 cancelled");
        s.run("Steve /pms");
        has(s.run("click Steve 13"), "opens §e§l累积赚取奖励");
        s.run("Steve /pms");
        has(s.run("click Steve 15"), "opens §a§l累积在线奖励");
        s.run("Steve /pms");
        // Slot 22 is the info item, whose name matches none of the three menu items, so nothing
        // opens.
        hasNot(s.run("click Steve 22"), "opens");
    }

    @Test
    public void pointsMenuShowsRewardsAndRanking() throws Exception {
        StandIn s = new StandIn();
        s.run("join Steve", "points Steve 30");
        // Reward 10 needs 100 and Steve has 30, so the shortfall shown is 100 - 30 = 70.
        has(s.run("Steve /pms open points"), "opens §b§l累积充值奖励", "4 PAINTING:0 \"§6排行榜\"",
                "10 DIAMOND:0 \"§b充值满 100\" [§7需要充值: §f100, §7还差: §f70, §7状态: §7未领取]", "11 EMERALD:0 \"§b充值满 500\"");
    }

    @Test
    public void moneyMenuShowsRewards() throws Exception {
        StandIn s = new StandIn();
        s.run("join Steve");
        has(s.run("Steve /pms open money"), "opens §e§l累积赚取奖励", "4 PAINTING:0 \"§6排行榜\"",
                "10 GOLD_INGOT:0 \"§e赚取满 1000\" [§7需要赚取: §f1000, §7还差: §f1000, §7状态: §7未领取]");
    }

    @Test
    public void onlineTimeMenuPaneShowsReached() throws Exception {
        StandIn s = new StandIn();
        s.run("join Steve");
        // Before a minute has passed, the pane has data 0. After 1200 ticks (60 s at 20 ticks a
        // second), it turns to data 4 with a shortfall of 0.
        has(s.run("Steve /pms open time"), "opens §a§l累积在线奖励", "10 STAINED_GLASS_PANE:0 \"§a在线 1 分钟\"");
        s.tick(1200);
        has(s.run("Steve /pms open time"), "10 STAINED_GLASS_PANE:4 \"§a在线 1 分钟\" [§7需要在线: §f1 分钟, §7还差: §f0 分钟");
    }

    @Test
    public void claimPointsReward() throws Exception {
        StandIn s = new StandIn();
        s.run("join Steve", "points Steve 150", "Steve /pms open points");
        // With 150 ≥ 100, the reward's command is dispatched to the console. Steve's name is then
        // kept in the list keyed 10 in data.yml.
        has(s.run("click Steve 10"), "[console] give Steve diamond 1", "[Steve] opens §a礼包 §a§l领取成功");
        assertEquals(Arrays.asList("steve"), s.yml("data.yml").getStringList("Data.Points.10"));
    }

    @Test
    public void claimMoneyReward() throws Exception {
        StandIn s = new StandIn();
        // The op command adds exactly the 1000 that money reward 10 needs.
        s.run("join Steve op", "Steve /pms money add Steve 1000", "Steve /pms open money");
        has(s.run("click Steve 10"), "[console] give Steve gold_ingot 1", "[Steve] opens §a礼包 §a§l领取成功");
    }

    @Test
    public void claimOnlineTimeReward() throws Exception {
        StandIn s = new StandIn();
        s.run("join Steve");
        s.tick(1200);
        s.run("Steve /pms open time");
        has(s.run("click Steve 10"), "[console] give Steve diamond 1", "[Steve] opens §a礼包 §a§l领取成功");
        // After the claim, the pane turns to data 5 and its lore shows the claimed status.
        has(s.run("Steve /pms open time"), "10 STAINED_GLASS_PANE:5", "§a已领取");
    }

    @Test
    public void rankingsInChat() throws Exception {
        StandIn s = new StandIn();
        // Alex quits after one minute and Steve stays for two, so the time ranking reads Steve 2,
        // then Alex 1.
        s.run("join Alex op", "join Steve", "Alex /pms points add Steve 150", "Alex /pms points add Alex 20",
                "Alex /pms money add Alex 500", "Alex /pms money add Steve 90");
        s.tick(1200);
        s.run("quit Alex");
        s.tick(1200);
        has(s.run("Steve /pms top points"), "#§c1  §e玩家: §csteve  §e累积充值: §c150", "#§c2  §e玩家: §calex  §e累积充值: §c20");
        has(s.run("Steve /pms top money"), "#§c1  §e玩家: §calex  §e累积赚取: §c500", "#§c2  §e玩家: §csteve  §e累积赚取: §c90");
        has(s.run("Steve /pms top time"), "#§c1  §e玩家: §csteve  §e累积在线时长: §c2", "#§c2  §e玩家: §calex  §e累积在线时长: §c1");
    }

    @Test
    public void opAdjustsTotals() throws Exception {
        StandIn s = new StandIn();
        // Every adjustment prints the success line. The totals then come to 50 - 20 = 30 points
        // and 100 - 40 = 60 money.
        has(s.run("join Alex op", "Alex /pms points add Steve 50", "Alex /pms points take Steve 20",
                "Alex /pms money add Steve 100", "Alex /pms money take Steve 40"), "[Alex] §f系统 §b> §a执行成功");
        assertEquals(30, s.yml("PlayerData/steve/data.yml").getInt("Points"));
        assertEquals(60, s.yml("PlayerData/steve/data.yml").getInt("Money"));
    }

    @Test
    public void reloadRereadsConfigAndRewards() throws Exception {
        StandIn s = new StandIn();
        s.run("join Alex op", "join Bob", "join Carl", "Alex /pms open points", "Bob /pms open money", "Carl /pms open time");
        replace(new File(s.data, "config.yml"), "&6&l累积奖励", "&c新菜单");
        replace(new File(s.data, "PointsReward.yml"), "isVaule: 100", "isVaule: 5");
        // The trailing newline makes the match exact, so "isVaule: 1000" cannot hit a longer value
        // such as 10000.
        replace(new File(s.data, "MoneyReward.yml"), "isVaule: 1000\n", "isVaule: 9\n");
        // Likewise, "isVaule: 1\n" cannot hit 10 or 100.
        replace(new File(s.data, "OnlineTimeReward.yml"), "isVaule: 1\n", "isVaule: 2\n");
        has(s.run("Alex /pms reload"), "[Alex] §f系统 §b> §a重载成功");
        // The menus opened before the reload show names that no reward has now: the items stay.
        has(s.run("click Alex 10", "click Bob 10", "click Carl 10"), "[Alex] click 10 cancelled", "[Bob] click 10 cancelled", "[Carl] click 10 cancelled");
        // The console's reload is sent through onCommand directly. It must be refused, because
        // only players may run it.
        Main.getInstance().onCommand(Bukkit.getConsoleSender(), new Command("pms"), "pms", new String[] {"reload"});
        has(s.run(), "[console] §f系统 §b> §c该命令只能由玩家执行");
        has(s.run("Alex /pms"), "opens §c新菜单");
        has(s.run("Alex /pms open points"), "\"§b充值满 5\"");
    }

    @Test
    public void resetZeroesOnlineTimeAndKicksEveryone() throws Exception {
        StandIn s = new StandIn();
        s.run("join Steve op", "join Alex");
        s.tick(1200);
        // Alex claims the time reward before the reset. After rejoining, he has 0 minutes and the
        // pane shows as unclaimed again, so the reset clears both the time and the claims.
        s.run("Alex /pms open time", "click Alex 10");
        has(s.run("Steve /pms reset"), "[broadcast] §f系统 §b> §f每日累积在线时长已重置", "[Steve] kicked", "[Alex] kicked");
        s.run("join Alex");
        assertEquals(0, PMRewardAPI.getOnlineTimes(s.player("Alex")));
        has(s.run("Alex /pms open time"), "10 STAINED_GLASS_PANE:0", "§7未领取");
    }

    @Test
    public void joinSeedsFilesOnceAndCountsMinutes() throws Exception {
        StandIn s = new StandIn();
        s.run("join Steve");
        // 1199 ticks leave the count at 0, and the next tick reaches 1200, which makes 1 minute.
        s.tick(1199);
        assertEquals(0, s.yml("onlinetimedata.yml").getInt("Data.steve"));
        s.tick(1);
        assertEquals(1, s.yml("onlinetimedata.yml").getInt("Data.steve"));
        // A quit and rejoin keeps the stored minute and adds to it, making 2, and adds no
        // duplicate names to the lists.
        s.run("quit Steve", "join Steve");
        s.tick(1200);
        assertEquals(2, s.yml("onlinetimedata.yml").getInt("Data.steve"));
        assertEquals(Arrays.asList("steve"), s.yml("PlayerData/PlayerTop.yml").getStringList("Players"));
        assertEquals(Arrays.asList("steve"), s.yml("onlinetimedata.yml").getStringList("DataList"));
    }

    @Test
    public void moneyEarnedIsAdded() throws Exception {
        StandIn s = new StandIn();
        // The first balance of 100 is the baseline. A rise to 250 adds 150, and a rise to 400 adds
        // another 150, making 300.
        s.run("eco Steve 100", "join Steve");
        s.tick(20);
        s.run("eco Steve 250");
        s.tick(20);
        assertEquals(150, s.yml("PlayerData/steve/data.yml").getInt("Money"));
        s.run("eco Steve 400");
        s.tick(20);
        assertEquals(300, s.yml("PlayerData/steve/data.yml").getInt("Money"));
    }

    @Test
    public void pointsToppedUpAreAdded() throws Exception {
        StandIn s = new StandIn();
        // Two top-ups add up: 30 + 20 = 50.
        s.run("join Steve", "points Steve 30", "points Steve 20");
        assertEquals(50, s.yml("PlayerData/steve/data.yml").getInt("Points"));
    }

    @Test
    public void placeholdersGiveTotals() throws Exception {
        StandIn s = new StandIn();
        s.run("join Steve op", "points Steve 30", "Steve /pms money add Steve 7");
        s.tick(1200);
        // The papi line fills the three placeholders for Steve with his points, money and minutes.
        has(s.run("papi Steve %pm_points% %pm_money% %pm_onlinetime%"), "[papi] 30 7 1");
    }

    @Test
    public void dailyResetAtRestTimes() throws Exception {
        // The reset time is set to the next wall-clock minute, because the reset follows the real
        // time, not ticks.
        String next = LocalTime.now().plusMinutes(1).format(DateTimeFormatter.ofPattern("HH:mm"));
        StandIn s = new StandIn("List.OnlineTime.restTimes_enable", true, "List.OnlineTime.restTimes", next);
        s.run("join Steve");
        String out = "";
        // The loop ticks in 20-tick steps with 200 ms sleeps, for up to 75 s, until a kick
        // appears.
        for (long end = System.currentTimeMillis() + 75000; !out.contains("kicked") && System.currentTimeMillis() < end; Thread.sleep(200)) {
            out += s.tick(20);
        }
        has(out, "[broadcast] §f系统 §b> §f每日累积在线时长已重置", "[Steve] kicked");
        // Once the reset has run, the online-time file is gone.
        assertFalse(new File(s.data, "onlinetimedata.yml").exists());
    }

    @Test
    public void apiGivesStoredTotals() throws Exception {
        StandIn s = new StandIn();
        s.run("join Steve op", "points Steve 30", "Steve /pms money add Steve 7");
        s.tick(1200);
        Player steve = s.player("Steve");
        // PMRewardAPI gives the same totals that the commands and ticks produced.
        assertEquals(30, PMRewardAPI.getPoints(steve));
        assertEquals(7, PMRewardAPI.getMoney(steve));
        assertEquals(1, PMRewardAPI.getOnlineTimes(steve));
    }

    /**
     * The text must contain the target first, so a changed default file fails the test instead of
     * silently leaving the value unedited.
     */
    static void replace(File file, String from, String to) throws Exception {
        String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        assertTrue(text.contains(from));
        Files.write(file.toPath(), text.replace(from, to).getBytes("UTF-8"));
    }
}
