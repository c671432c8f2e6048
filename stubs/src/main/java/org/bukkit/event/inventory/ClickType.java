// Stand-in for the Bukkit API (shared/STANDIN.md), not Bukkit's code.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, RIGHT, SHIFT_LEFT, SHIFT_RIGHT, NUMBER_KEY
}
