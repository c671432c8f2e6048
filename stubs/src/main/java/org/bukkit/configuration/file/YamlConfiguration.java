// Stand-in for the Bukkit API (shared/STANDIN.md), not Bukkit's code: a configuration read and
// written as YAML with SnakeYAML, map keys read as strings.
package org.bukkit.configuration.file;

import java.io.File;
import java.nio.file.NoSuchFileException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

    /** A missing file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (NoSuchFileException missing) {
            return config;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return map.isEmpty() ? "" : new Yaml(options).dump(map);
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        try {
            Object root = new Yaml().load(contents);
            // A top level that is no map, such as a list or a scalar, gives an empty
            // configuration, where Bukkit throws InvalidConfigurationException.
            map = root instanceof Map ? keysAsStrings((Map<?, ?>) root) : new LinkedHashMap<String, Object>();
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e);
        }
    }

    private static Map<String, Object> keysAsStrings(Map<?, ?> yaml) {
        Map<String, Object> section = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : yaml.entrySet()) {
            Object value = entry.getValue();
            section.put(String.valueOf(entry.getKey()), value instanceof Map ? keysAsStrings((Map<?, ?>) value) : value);
        }
        return section;
    }
}
