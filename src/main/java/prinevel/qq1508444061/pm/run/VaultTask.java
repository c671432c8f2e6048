/*
 * Repeating asynchronous task for one player that calls VaultUtil.Vault every second. The
 * constructor schedules it, and it cancels itself after the player goes offline.
 */
package prinevel.qq1508444061.pm.run;

import prinevel.qq1508444061.pm.Main;
import prinevel.qq1508444061.pm.Util.VaultUtil;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class VaultTask extends BukkitRunnable {
    private Player player;

    public VaultTask(Player player){
        this.player = player;
        // runs once a second (20 ticks)
        runTaskTimerAsynchronously(Main.getInstance(), 20L, 20L);
    }

    @Override
    public void run() {
        if (player.isOnline()){
            VaultUtil.Vault(player);
        }else {
            cancel();
        }
    }
}
