// Stand-in for the Bukkit API (shared/STANDIN.md), not Bukkit's code: a player on the stand-in
// server, who sees messages, inventories and kicks as printed lines.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player implements OfflinePlayer, CommandSender {
    private final String name;
    private final boolean op;
    private InventoryView view;

    public Player(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    /** The id an offline-mode server gives the name. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public boolean isOp() {
        return op;
    }

    /** As on a Bukkit server: true while a player with this id is on, even for an earlier login. */
    public boolean isOnline() {
        return Bukkit.getServer().getOnlinePlayers().stream().anyMatch(on -> on.getUniqueId().equals(getUniqueId()));
    }

    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + name + "] " + message);
    }

    public InventoryView openInventory(Inventory inventory) {
        view = new InventoryView(inventory);
        Bukkit.getServer().print("[" + name + "] opens " + inventory.getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                Bukkit.getServer().print("  " + slot + " " + inventory.getItem(slot));
            }
        }
        return view;
    }

    public InventoryView getOpenInventory() {
        return view;
    }

    public void closeInventory() {
        view = null;
    }

    public void kickPlayer(String reason) {
        Bukkit.getServer().print("[" + name + "] kicked: " + reason);
        Bukkit.getServer().quit(this);
    }
}
