// Stand-in for the Bukkit API (shared/STANDIN.md), not Bukkit's code.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(Throwable cause) {
        super(cause);
    }
}
