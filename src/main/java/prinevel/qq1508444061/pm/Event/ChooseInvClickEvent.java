package prinevel.qq1508444061.pm.Event;

import prinevel.qq1508444061.pm.Interface.Additional;
import prinevel.qq1508444061.pm.Interface.Interface;
import prinevel.qq1508444061.pm.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Opens the points, money or online-time reward inventory from the choose inventory that /pms
 * opens. Every click in the choose inventory is cancelled.
 */
public class ChooseInvClickEvent implements Listener {

    @EventHandler
    public final void onInventoryClick(final InventoryClickEvent e) {
        Player p = (Player) e.getWhoClicked();
        // Only the inventory whose title equals the configured name, with & turned into §, is
        // handled.
        if (e.getView().getTitle() != null && e.getView().getTitle().equals(Main.getInstance().getConfig().getString("Inventory.Choose.Name").replace("&", "§"))) {
            e.setCancelled(true);
            if (e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta() || !e.getCurrentItem().getItemMeta().hasDisplayName()) {
                return;
            }
            // The item is found by its display name, built the same way as the menu's items.
            String name = e.getCurrentItem().getItemMeta().getDisplayName();
            if (name.equals(Additional.xzPoints().getItemMeta().getDisplayName())) {
                Interface.openPointsInventory(p);
            } else if (name.equals(Additional.xzMoney().getItemMeta().getDisplayName())) {
                Interface.openMoneyInventory(p);
            } else if (name.equals(Additional.xzTime().getItemMeta().getDisplayName())) {
                Interface.openOnlineTimeInventory(p);
            }
        }
    }
}
