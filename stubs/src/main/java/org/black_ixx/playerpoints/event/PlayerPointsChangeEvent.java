// Stand-in for PlayerPoints' change event (shared/STANDIN.md), not its code.
package org.black_ixx.playerpoints.event;

import java.util.UUID;

import org.bukkit.event.Event;

public class PlayerPointsChangeEvent extends Event {
    private final UUID playerId;
    /**
     * Final here; PlayerPoints' real event is cancellable and its change settable.
     */
    private final int change;

    public PlayerPointsChangeEvent(UUID playerId, int change) {
        this.playerId = playerId;
        this.change = change;
    }

    public UUID getPlayerId() {
        return playerId;
    }

    public int getChange() {
        return change;
    }
}
