/*
 * Checks the rules under the jobs: claim thresholds and repeats, which click types count, the
 * feature switches, op-only commands, ranking order and size, how point and balance changes are
 * counted, and the time window check. Each test sets up its own StandIn, some with config
 * overrides.
 */
package prinevel.qq1508444061.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static prinevel.qq1508444061.pm.StandIn.has;
import static prinevel.qq1508444061.pm.StandIn.hasNot;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import org.junit.Test;

import com.google.gson.Gson;

import prinevel.qq1508444061.pm.Util.Times;

/** The rules, branches and error paths that the jobs rest on. */
public class RulesTest {

    @Test
    public void claimsBelowTheThresholdShowTheShortfall() throws Exception {
        StandIn s = new StandIn();
        s.run("join Steve op", "points Steve 70", "Steve /pms money add Steve 400", "Steve /pms open points");
        // The shortfalls come to 100 - 70 = 30 points, 1000 - 400 = 600 money, and 1 minute of
        // time with no ticks run.
        has(s.run("click Steve 10"), "opens §c§l领取失败§c,还需累积充值§8§l: §c30金魂币");
        s.run("Steve /pms open money");
        has(s.run("click Steve 10"), "opens §c§l领取失败§c,还需累积赚取§8§l: §c600金币");
        s.run("Steve /pms open time");
        String out = s.run("click Steve 10");
        has(out, "opens §c§l领取失败§c,还需累积在线§8§l: §c1分钟");
        hasNot(out, "[console] give");
    }

    @Test
    public void aSecondClaimIsRefused() throws Exception {
        StandIn s = new StandIn();
        s.run("join Steve op", "points Steve 150", "Steve /pms money add Steve 1000");
        s.tick(1200);
        for (String menu : new String[] {"points", "money", "time"}) {
            // The first click claims, and the menu is reopened so that the second click below
            // meets the refusal.
            s.run("Steve /pms open " + menu, "click Steve 10", "Steve /pms open " + menu);
            String out = s.run("click Steve 10");
            has(out, "opens §c§l你已经领取过这个礼包了哦");
            hasNot(out, "[console] give");
        }
    }

    @Test
    public void rightShiftAndNumberKeyClicksAreCancelledWithoutAClaim() throws Exception {
        StandIn s = new StandIn();
        s.run("join Steve op", "points Steve 150", "Steve /pms money add Steve 1000");
        s.tick(1200);
        for (String menu : new String[] {"points", "money", "time"}) {
            s.run("Steve /pms open " + menu);
            // Only a plain left click claims; each of these click types is cancelled without
            // dispatching a command or opening a menu.
            for (String click : new String[] {"RIGHT", "SHIFT_LEFT", "SHIFT_RIGHT", "NUMBER_KEY"}) {
                String out = s.run("click Steve 10 " + click);
                has(out, "click 10 cancelled");
                hasNot(out, "[console] give", "opens");
            }
        }
    }

    @Test
    public void disabledMenuAndRankingSwitch() throws Exception {
        // The disabled points menu refuses to open. With the money ranking off, slot 4 holds a
        // grey pane with an empty name instead of the painting.
        StandIn s = new StandIn("List.Points.enable", false, "List.Money.Top", false);
        s.run("join Steve");
        has(s.run("Steve /pms open points"), "[Steve] §f系统 §b> §f服务器未开启此功能");
        has(s.run("Steve /pms open money"), "4 STAINED_GLASS_PANE:7 \"\"");
    }

    @Test
    public void nonOpCommandsDoNothingAndUnknownMenusOpenNothing() throws Exception {
        StandIn s = new StandIn();
        s.run("join Alex");
        String out = s.run("Alex /pms points add Alex 50", "Alex /pms money add Alex 50", "Alex /pms reload", "Alex /pms reset",
                "Alex /pms open foo", "Alex /pms");
        // /pms still opens the choose menu for a non-op, so its title is removed before checking
        // that nothing else opened and that no op-only action took effect.
        hasNot(out.replace("opens §6§l累积奖励", ""), "执行成功", "重载成功", "kicked", "仅OP提示此消息", "opens");
        assertEquals(0, s.yml("PlayerData/alex/data.yml").getInt("Points"));
        assertEquals(0, s.yml("PlayerData/alex/data.yml").getInt("Money"));
    }

    @Test
    public void rankingsAreHighestFirstTenAtMostWithoutZeros() throws Exception {
        StandIn s = new StandIn();
        // Twelve players, P1 with 0 points. Dropping the zero leaves eleven, and the cut to ten
        // drops P4, which has 1 point.
        int[] points = {5, 0, 7, 7, 1, 2, 3, 4, 6, 8, 9, 10};
        s.run("join Op op");
        for (int i = 0; i < points.length; i++) {
            s.run("join P" + i, "Op /pms points add P" + i + " " + points[i]);
        }
        String out = s.run("Op /pms top points");
        String order = "";
        for (String line : out.split("\n")) {
            if (line.contains("玩家: §c")) {
                // Keeps only the name and the value from each ranking line, as "name=value ".
                order += line.replaceAll(".*玩家: §c(\\w+).*: §c(\\d+).*", "$1=$2 ");
            }
        }
        // The tie at 7 is expected as p2 before p3.
        assertEquals("p11=10 p10=9 p9=8 p2=7 p3=7 p8=6 p0=5 p7=4 p6=3 p5=2 ", order);
    }

    @Test
    public void pointsCountGainsUnder充值AndSpendingUnder消费() throws Exception {
        StandIn topUp = new StandIn();
        // Under the default mode, the -10 is ignored, so only the gain of 30 counts.
        topUp.run("join Steve", "points Steve 30", "points Steve -10");
        assertEquals(30, topUp.yml("PlayerData/steve/data.yml").getInt("Points"));
        // In 消费 mode only spending counts: 10 + 5 = 15, with the gain of 30 ignored.
        StandIn spend = new StandIn("Set.Points.Moshi", "消费");
        spend.run("join Steve", "points Steve 30", "points Steve -10", "points Steve -5");
        assertEquals(15, spend.yml("PlayerData/steve/data.yml").getInt("Points"));
    }

    @Test
    public void moneyTakesTheFirstBalanceAsBaselineCountsARiseOnceAndFollowsAFall() throws Exception {
        StandIn s = new StandIn();
        // The first balance, 100, becomes the baseline and counts nothing. The rise to 150 counts
        // 50 once across 40 ticks.
        s.run("eco Steve 100", "join Steve");
        s.tick(20);
        assertEquals(0, s.yml("PlayerData/steve/data.yml").getInt("Money"));
        s.run("eco Steve 150");
        s.tick(40);
        assertEquals(50, s.yml("PlayerData/steve/data.yml").getInt("Money"));
        // A fall to 120 resets the baseline to 120, so the rise to 130 adds 10, making 60.
        s.run("eco Steve 120");
        s.tick(20);
        assertEquals(120, s.yml("PlayerData/steve/data.yml").getInt("默认Money"));
        s.run("eco Steve 130");
        s.tick(20);
        assertEquals(60, s.yml("PlayerData/steve/data.yml").getInt("Money"));
    }

    @Test
    public void timeWindowInsideOutsideAndUnparseable() {
        LocalTime now = LocalTime.now();
        // A window from 5 s before to 5 s after now contains now, and one 1 to 2 hours ahead does
        // not. Times that cannot be parsed give false rather than an exception.
        assertTrue(Main.isNowWithin(window(now.minusSeconds(5), now.plusSeconds(5))));
        assertFalse(Main.isNowWithin(window(now.plusHours(1), now.plusHours(2))));
        assertFalse(Main.isNowWithin(new Gson().fromJson("{startTime: 'soon', endTime: 'later'}", Times.class)));
    }

    /**
     * Times has no setters, so the window is filled through Gson, as the plugin fills it.
     */
    private static Times window(LocalTime start, LocalTime end) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("HH:mm:ss");
        return new Gson().fromJson("{startTime: '" + start.format(f) + "', endTime: '" + end.format(f) + "'}", Times.class);
    }
}
