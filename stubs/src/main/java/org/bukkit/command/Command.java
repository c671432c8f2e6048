// Stand-in for the Bukkit API (shared/STANDIN.md), not Bukkit's code.
package org.bukkit.command;

public class Command {
    public Command(String name) {
    }
}
