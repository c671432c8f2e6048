// Stand-in for the PlaceholderAPI plugin (shared/STANDIN.md), not its code: fills
// %identifier_param% from the hooks that plugins registered.
package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.external.EZPlaceholderHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class PlaceholderAPI implements Plugin {
    private static final Pattern PLACEHOLDER = Pattern.compile("%([^_%]+)_([^%]+)%");
    private static final Map<String, EZPlaceholderHook> HOOKS = new HashMap<>();

    public String getName() {
        return "PlaceholderAPI";
    }

    public static void hook(String identifier, EZPlaceholderHook hook) {
        HOOKS.put(identifier, hook);
    }

    /**
     * A null text throws here, and & colour codes stay as typed; PlaceholderAPI returns null for
     * null text and translates & codes.
     */
    public static String setPlaceholders(Player player, String text) {
        Matcher matcher = PLACEHOLDER.matcher(text);
        StringBuffer filled = new StringBuffer();
        while (matcher.find()) {
            EZPlaceholderHook hook = HOOKS.get(matcher.group(1));
            String value = hook == null ? null : hook.onPlaceholderRequest(player, matcher.group(2));
            matcher.appendReplacement(filled, Matcher.quoteReplacement(value == null ? matcher.group() : value));
        }
        return matcher.appendTail(filled).toString();
    }
}
