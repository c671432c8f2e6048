/*
 * Repeating asynchronous task for one player that calls PlayerJoin.onOnlineTime once a minute. The
 * constructor schedules it, and it cancels itself once the player is offline.
 */
package prinevel.qq1508444061.pm.run;

import prinevel.qq1508444061.pm.Event.PlayerJoin;
import prinevel.qq1508444061.pm.Main;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class TimeTask extends BukkitRunnable {
    private Player player;

    public TimeTask(Player player){
        this.player = player;
        // runs once a minute (1200 ticks)
        runTaskTimerAsynchronously(Main.getInstance(), 1200L, 1200L);
    }

    @Override
    public void run() {
        if (player.isOnline()){
            PlayerJoin.onOnlineTime(player);
        }else {
            cancel();
        }
    }
}
