/*
 * Holds the SQL text for two reward tables: a table with one row per player, and a server table
 * with a single row. Statements that touch one column carry a {0} marker for the column name, and
 * the caller binds the player name and new values to the ? parameters.
 */
package prinevel.qq1508444061.pm.database;

public enum SQLCommand {
    CREATE_PLAYER_TABLE("create table pmreward_player(player varchar(25), money int(20), moneys int(20), points int(20), time int(20))"),
    INSERT_PLAYER_DATA("insert into pmreward_player(player, money, points, time) values(?,0,0,0)"),
    SELECT_PLAYER_DATA("select {0} from pmreward_player where `player` = ?"),
    UPDATE_PLAYER_DATA("update pmreward_player set {0} = ? where `player` = ?"),
    CREATE_SERVER_TABLE("create table pmreward_server(money text, points text, time text)"),
    SELECT_SERVER_DATA("select {0} from pmreward_server"),
    UPDATE_SERVER_DATA("update pmreward_server set {0} = ?"),
    /**
     * Seeds the server row with one YAML document per column, such as an empty list under the key
     * money, which is the form getList parses.
     */
    INSERT_SERVER_DATA("insert into pmreward_server(money, points, time) values('money: []','points: []','time: []')"),
    RESET_PLAYER_TIME("update pmreward_player set time = 0"),
    RESET_SERVER_TIME("update pmreward_server set time = 'time: []'");


    private String sql;
    SQLCommand(String sql){
        this.sql = sql;
    }

    /**
     * Replaces every {0} with the given text; statements without a marker, called with "", come
     * back unchanged.
     */
    public String toCommand(String string){
        return this.sql.replace("{0}",string);
    }
}
