// Stand-in for the Bukkit API (shared/STANDIN.md), not Bukkit's code: a timer run by the stand-in
// server's tick loop; the asynchronous one runs there too.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private long next;
    private long period;
    private boolean cancelled;

    public void runTaskTimer(Plugin plugin, long delay, long period) {
        this.period = period;
        next = Bukkit.getServer().schedule(this, delay);
    }

    public void runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
        runTaskTimer(plugin, delay, period);
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** True when the timer runs at this tick; it then waits one period. */
    public boolean due(long tick) {
        if (tick < next) {
            return false;
        }
        next += period;
        return true;
    }
}
