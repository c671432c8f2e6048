/*
 * Runs the plugin with MySQL storage enabled against a local pmreward database. Every test starts
 * with both plugin tables dropped. The checks read totals straight from the tables over a separate
 * JDBC connection, and read the plugin's own connection by reflection to count its open
 * statements.
 */
package prinevel.qq1508444061.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static prinevel.qq1508444061.pm.StandIn.has;
import static prinevel.qq1508444061.pm.StandIn.hasNot;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Before;
import org.junit.Test;

import prinevel.qq1508444061.pm.database.SQLManager;

/** MySQL storage, on the MariaDB that .ci/run starts (database pmreward on localhost). */
public class MySqlTest {
    private static final String URL = "jdbc:mysql://localhost:3306/pmreward?useSSL=false&characterEncoding=utf8";

    @Before
    public void dropTables() throws Exception {
        // Dropping both tables before each test makes the first start create them, which the first
        // test expects.
        try (Connection c = DriverManager.getConnection(URL, "pmreward", "pmreward")) {
            c.createStatement().execute("drop table if exists pmreward_player, pmreward_server");
        }
    }

    private static StandIn start() throws Exception {
        return new StandIn("MySQL.enable", true, "MySQL.sql", URL);
    }

    /**
     * Gives the first column of the first row as text, or null when the query returns no rows.
     */
    private static String value(String sql) throws Exception {
        try (Connection c = DriverManager.getConnection(URL, "pmreward", "pmreward"); ResultSet r = c.createStatement().executeQuery(sql)) {
            return r.next() ? r.getString(1) : null;
        }
    }

    /** The statements the plugin's connection still holds open. */
    private static int openStatements() throws Exception {
        // Reads the static connection field of SQLManager and casts it to the MySQL driver's class
        // to get its count of active statements.
        Field connection = SQLManager.class.getDeclaredField("connection");
        connection.setAccessible(true);
        return ((com.mysql.jdbc.Connection) connection.get(null)).getActiveStatementCount();
    }

    @Test
    public void tablesAreMadeOnTheFirstStartAndFoundOnTheNext() throws Exception {
        StandIn s = start();
        has(s.run(), "PLAYER数据表不存在,已自动新建数据表", "SERVER数据表不存在,已自动新建数据表");
        has(s.run("stop"), "数据库已正常断开连接", "插件卸载");
        s.start();
        has(s.run(), "PLAYER数据表正常!", "SERVER数据表正常!");
        assertEquals("1", value("select count(*) from pmreward_server"));
    }

    @Test
    public void totalsClaimsAndResetAreKeptInMySql() throws Exception {
        StandIn s = start();
        s.run("eco Steve 100", "join Steve op");
        assertEquals("0", value("select time from pmreward_player where player = 'Steve'"));
        s.tick(1200);
        assertEquals("1", value("select time from pmreward_player where player = 'Steve'"));
        s.run("eco Steve 180");
        s.tick(40);
        // The baseline is the joining balance of 100, so a rise to 180 stores 80, and a rise to
        // 260 stores 160.
        assertEquals("80", value("select money from pmreward_player where player = 'Steve'"));
        int statements = openStatements();
        s.run("eco Steve 260");
        s.tick(40);
        assertEquals("160", value("select money from pmreward_player where player = 'Steve'"));
        s.run("Steve /pms points add Steve 150", "points Steve 10", "Steve /pms points take Steve 50", "Steve /pms money add Steve 40");
        // The points come to 150 + 10 - 50 = 110, and the money to 160 + 40 = 200.
        assertEquals("110", value("select points from pmreward_player where player = 'Steve'"));
        assertEquals("200", value("select money from pmreward_player where player = 'Steve'"));
        s.run("Steve /pms open points");
        has(s.run("click Steve 10"), "[console] give Steve diamond 1");
        // Claimers are kept in the server table as a YAML list, so Steve appears as "- Steve".
        assertTrue(value("select points from pmreward_server").contains("- Steve"));
        s.run("Steve /pms open points");
        String out = s.run("click Steve 10");
        has(out, "你已经领取过这个礼包了哦");
        hasNot(out, "[console] give");
        has(s.run("Steve /pms reset"), "[Steve] kicked");
        assertEquals("0", value("select time from pmreward_player where player = 'Steve'"));
        // The count matches the one taken earlier, so the claims, adjustments and reset left no
        // statements open.
        assertEquals(statements, openStatements());
        s.run("stop");
    }
}
