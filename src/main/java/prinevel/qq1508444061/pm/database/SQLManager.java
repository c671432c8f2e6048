/*
 * Keeps per-player counters and per-server reward lists in MySQL over one static connection.
 * enable reads the MySQL config section, connects and creates any missing tables, and the other
 * methods assume it has run. getValue and addValue read and write player columns chosen by name.
 * Each server column holds YAML text, which getList parses into the yaml field and addList writes
 * back. Every method reassigns the single preparedStatement field before each statement it runs.
 */
package prinevel.qq1508444061.pm.database;

import com.mysql.jdbc.Connection;

import prinevel.qq1508444061.pm.Main;

import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class SQLManager {
    private YamlConfiguration yaml = new YamlConfiguration();
    private PreparedStatement preparedStatement;
    private static Connection connection;
    public static SQLManager sqlManager;

    /**
     * Returns the instance stored by enable. Before then, or when MySQL is disabled, each call
     * builds a new unstored object, which still reaches the database because connection is static.
     */
    public static SQLManager getInstance() {
        return sqlManager == null ? new SQLManager() : sqlManager;
    }

    /**
     * Does nothing unless MySQL.enable is true. Connecting must come before checkTable, which
     * queries the connection's metadata.
     */
    public void enable() {
        boolean enable = Main.getInstance().getConfig().getBoolean("MySQL.enable");
        if (enable) {
            sqlManager = new SQLManager();
            connectionDataBase();
            checkTable();
        }
    }

    /**
     * Closes the shared connection; a SQLException is printed instead of thrown.
     */
    public void shutdown() {
        try {
            connection.close();
            Bukkit.getConsoleSender().sendMessage("§f[§6§l!§f] 数据库已正常断开连接");
        } catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Takes the URL, user and password from MySQL.sql, MySQL.root and MySQL.password. If the
     * connect fails, the error is printed and connection keeps its previous value.
     */
    private void connectionDataBase() {
        String url = Main.getInstance().getConfig().getString("MySQL.sql");
        String root = Main.getInstance().getConfig().getString("MySQL.root");
        String password = Main.getInstance().getConfig().getString("MySQL.password");
        try {
            connection = (Connection) DriverManager.getConnection(url, root, password);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void checkTable(){
        try {
            // The create statement is prepared first but runs only when a metadata lookup for that
            // exact table name returns no rows.
            preparedStatement = connection.prepareStatement(SQLCommand.CREATE_PLAYER_TABLE.toCommand(""));
            ResultSet resultSet1 = connection.getMetaData().getTables(null,null,"pmreward_player",null);
            if (!resultSet1.next()){
                preparedStatement.execute();
                Bukkit.getConsoleSender().sendMessage("§f[§c§l!§f] PLAYER数据表不存在,已自动新建数据表");
            }else {
                Bukkit.getConsoleSender().sendMessage("§f[§c§l!§f] PLAYER数据表正常!");
            }

            preparedStatement = connection.prepareStatement(SQLCommand.CREATE_SERVER_TABLE.toCommand(""));
            ResultSet resultSet2 = connection.getMetaData().getTables(null,null,"pmreward_server",null);
            // A newly created server table also gets its seed row, since later updates and reads
            // target that single row.
            if (!resultSet2.next()){
                preparedStatement.execute();
                // the server table holds a single row that all later updates target
                preparedStatement = connection.prepareStatement(SQLCommand.INSERT_SERVER_DATA.toCommand(""));
                preparedStatement.executeUpdate();
                Bukkit.getConsoleSender().sendMessage("§f[§c§l!§f] SERVER数据表不存在,已自动新建数据表");
            }else {
                Bukkit.getConsoleSender().sendMessage("§f[§c§l!§f] SERVER数据表正常!");
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Looks the player up by the money column and inserts a row only when none exists, so repeated
     * calls add no duplicate row. The new row has money, points and time at 0, while moneys is
     * left to its column default.
     */
    public void createPlayerData(String playerName){
        try {
            preparedStatement = connection.prepareStatement(SQLCommand.SELECT_PLAYER_DATA.toCommand("money"));
            preparedStatement.setString(1,playerName);
            ResultSet resultSet = preparedStatement.executeQuery();
            if (!resultSet.next()){
                // Closes the select before the field is reassigned to the insert statement.
                preparedStatement.close();
                preparedStatement = connection.prepareStatement(SQLCommand.INSERT_PLAYER_DATA.toCommand(""));
                preparedStatement.setString(1,playerName);
                preparedStatement.execute();
            }
            preparedStatement.close();
        } catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Zeroes time for every player and empties the server time list. It then broadcasts the reset
     * and kicks every online player with a re-login message.
     */
    public void reset(){
        try {
            preparedStatement = connection.prepareStatement(SQLCommand.RESET_PLAYER_TIME.toCommand(""));
            preparedStatement.executeUpdate();
            preparedStatement.close();

            preparedStatement = connection.prepareStatement(SQLCommand.RESET_SERVER_TIME.toCommand(""));
            preparedStatement.executeUpdate();
            preparedStatement.close();

            Bukkit.broadcastMessage("§f系统 §b> §f每日累积在线时长已重置");
            for (Player p : Bukkit.getServer().getOnlinePlayers()) {
                p.kickPlayer("§f系统 §b> §f每日累积在线时长已重置,请重新登录");
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when the player has no row, when the stored value is SQL NULL (JDBC getInt gives
     * 0), or when a SQLException occurs. Callers therefore cannot tell a missing player from a
     * zero value.
     */
    public int getValue(String type, String playerName){
        int s = 0;
        try {
            preparedStatement = connection.prepareStatement(SQLCommand.SELECT_PLAYER_DATA.toCommand(type));
            preparedStatement.setString(1,playerName);
            ResultSet resultSet = preparedStatement.executeQuery();
            if (resultSet.next()) {
                s = resultSet.getInt(type);
            }
            // Closing the statement closes its result set too.
            preparedStatement.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Reads, adds, then writes back. For example, a stored 30 plus a value of 5 writes 35. If the
     * player has no row, the update changes nothing.
     */
    public void addValue(String type, String playerName, int value){
        int playerValue = getValue(type, playerName) + value;
        try {
            preparedStatement = connection.prepareStatement(SQLCommand.UPDATE_PLAYER_DATA.toCommand(type));
            preparedStatement.setInt(1, playerValue);
            preparedStatement.setString(2,playerName);
            preparedStatement.executeUpdate();
            preparedStatement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Reads column type from the server row, parses it as YAML and returns the string list at path
     * type.reward. For example, type money and reward r1 give path money.r1. The result is empty
     * when there is no row, no such key, or an error.
     */
    public List<String> getList(String type, String reward){
        // A fresh config means yaml holds only the column just read, which addList then saves back
        // whole.
        yaml = new YamlConfiguration();
        List<String> strings = new ArrayList<>();
        try {
            preparedStatement = connection.prepareStatement(SQLCommand.SELECT_SERVER_DATA.toCommand(type));
            ResultSet resultSet = preparedStatement.executeQuery();
            if (resultSet.next()){
                // each column stores a YAML document keyed by the column name
                yaml.loadFromString(resultSet.getObject(type).toString());
                strings = yaml.getStringList(type+"."+reward);
            }
            preparedStatement.close();
        }catch (SQLException | InvalidConfigurationException e){
            e.printStackTrace();
        }
        return strings;
    }

    /**
     * Depends on getList leaving yaml loaded with this column. The name is appended without a
     * duplicate check, and the whole YAML text replaces the column.
     */
    public void addList(String type, String playerName, String reward){
        List<String> list = getList(type,reward);
        list.add(playerName);
        yaml.set(type+"."+reward,list);
        try {
            // The column is rewritten only if the server row exists; otherwise the statement is
            // just closed.
            preparedStatement = connection.prepareStatement(SQLCommand.SELECT_SERVER_DATA.toCommand(type));
            ResultSet resultSet = preparedStatement.executeQuery();
            if (resultSet.next()){
                preparedStatement.close();
                preparedStatement = connection.prepareStatement(SQLCommand.UPDATE_SERVER_DATA.toCommand(type));
                preparedStatement.setString(1,yaml.saveToString());
                preparedStatement.executeUpdate();
            }
            preparedStatement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
    }
}
