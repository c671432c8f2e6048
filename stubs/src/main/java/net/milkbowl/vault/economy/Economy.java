// Stand-in for Vault's Economy (shared/STANDIN.md), not Vault's code: one balance per player,
// registered by the stand-in server as the Vault plugin's service.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.OfflinePlayer;

public class Economy {
    private final Map<UUID, Double> balances = new HashMap<>();

    public double getBalance(OfflinePlayer player) {
        Double balance = balances.get(player.getUniqueId());
        return balance == null ? 0 : balance;
    }

    public void setBalance(OfflinePlayer player, double balance) {
        balances.put(player.getUniqueId(), balance);
    }
}
