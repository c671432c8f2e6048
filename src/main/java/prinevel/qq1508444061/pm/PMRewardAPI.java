/*
 * Gives other plugins static, read-only access to a player's points, money and online time. Each
 * call reads the YAML files from disk again, keyed by the lower-cased player name, and does not
 * consult MySQL.enable.
 */
package prinevel.qq1508444061.pm;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class PMRewardAPI {

    /**
     * 获取玩家累积点券
     * @param p 玩家
     * @return 指定的点券数量
     */
    public static int getPoints(Player p) {
        File FS = new File(Main.getInstance().getDataFolder() + "/PlayerData/" + p.getName().toLowerCase() + "/data.yml");
        YamlConfiguration PLAYERDATA = YamlConfiguration.loadConfiguration(FS);
        // A player with no data file reads as 0.
        return PLAYERDATA.getInt("Points");
    }

    /**
     * 获取玩家累积金币
     * @param p 玩家
     * @return 指定的金币数量
     */
    public static int getMoney(Player p) {
        File FS = new File(Main.getInstance().getDataFolder() + "/PlayerData/" + p.getName().toLowerCase() + "/data.yml");
        YamlConfiguration PLAYERDATA = YamlConfiguration.loadConfiguration(FS);
        return PLAYERDATA.getInt("Money");
    }

    /**
     * 获取玩家在线时长
     * @param p 玩家
     * @return 指定的时长
     */
    public static int getOnlineTimes(Player p) {
        File timedata = new File(Main.getInstance().getDataFolder() + "/onlinetimedata.yml");
        YamlConfiguration TIMEDATA = YamlConfiguration.loadConfiguration(timedata);
        // Online time is stored under Data.<lower-cased name> in onlinetimedata.yml; after onTimes
        // deletes that file, every player reads 0.
        return TIMEDATA.getInt("Data." + p.getName().toLowerCase());
    }
}
