package prinevel.qq1508444061.pm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import standin.StandInServer;

/**
 * The stand-in server with this plugin on a fresh folder, driven by the console's lines, as a
 * server owner runs it.
 */
class StandIn {
    final File data;
    private final File root;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer console;
    private int read;

    /** config: pairs of a config.yml path and the value it is set to before the start. */
    StandIn(Object... config) throws Exception {
        root = Files.createTempDirectory("pmreward").toFile();
        data = new File(root, "plugins/PMReward");
        if (config.length > 0) {
            YamlConfiguration yml = YamlConfiguration.loadConfiguration(new File("target/classes/config.yml"));
            for (int i = 0; i < config.length; i += 2) {
                yml.set((String) config[i], config[i + 1]);
            }
            yml.save(new File(data, "config.yml"));
        }
        start();
    }

    /** Starts a server on the same folder. */
    void start() throws Exception {
        console = new StandInServer(root, new PrintStream(out, true, "UTF-8"));
        console.load(new File("target/classes"));
    }

    /** Runs console lines and returns all that was printed since the last call. */
    String run(String... lines) {
        for (String line : lines) {
            console.handle(line);
        }
        String all = new String(out.toByteArray(), StandardCharsets.UTF_8);
        String since = all.substring(read);
        read = all.length();
        return since;
    }

    String tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            console.server.tick();
        }
        return run();
    }

    Player player(String name) {
        return console.server.player(name);
    }

    YamlConfiguration yml(String file) {
        return YamlConfiguration.loadConfiguration(new File(data, file));
    }

    static void has(String out, String... parts) {
        for (String part : parts) {
            assertTrue("expected \"" + part + "\" in:\n" + out, out.contains(part));
        }
        assertFalse(out, out.contains("Exception"));
    }

    static void hasNot(String out, String... parts) {
        for (String part : parts) {
            assertFalse("did not expect \"" + part + "\" in:\n" + out, out.contains(part));
        }
    }
}
