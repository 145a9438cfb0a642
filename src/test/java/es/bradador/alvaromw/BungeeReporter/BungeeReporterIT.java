/*
 * Copies the built plug-in jar into a temporary plugins folder and starts BungeeCord on it with
 * two players: admin holds breporter.admin and breporter.notify, and member holds no breporter
 * permission. Every sender prints what it receives as "[name] message" on System.out. That stream
 * is redirected into one shared buffer, so each test dispatches commands through type() and
 * compares what printed() returns. The tests share the one proxy, plug-in and buffer, and their
 * order is not fixed, so each test reads only the output of its own calls.
 */
package es.bradador.alvaromw.BungeeReporter;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import java.sql.*;
import java.util.logging.*;
import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import org.junit.*;

/** Runs the built jar in the proxy stand-in; the list test needs the database that .ci/run makes. */
public class BungeeReporterIT {

    private static final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private static BungeeCord proxy;
    private static Path config;
    /**
     * This is read right after the proxy starts, before the list test rewrites config.yml, so the
     * defaults check holds whatever order the tests run in.
     */
    private static String firstConfig;

    @BeforeClass
    public static void start() throws IOException {
        Path plugins = Files.createTempDirectory("plugins");
        Files.copy(Paths.get("target/BungeeReporter.jar"), plugins.resolve("BungeeReporter.jar"));
        // Each player argument is "name=permission,permission"; member has no "=" part, so it
        // holds no permissions.
        proxy = new BungeeCord(plugins.toFile(), "admin=breporter.admin,breporter.notify", "member");
        config = plugins.resolve("BungeeReporter/config.yml");
        firstConfig = new String(Files.readAllBytes(config), UTF_8);
        // The stream is redirected only after startup, so the buffer holds just the tests' own
        // output; autoflush makes each println reach the buffer at once.
        System.setOut(new PrintStream(out, true, "UTF-8"));
    }

    /**
     * Clearing the buffer after each read means a later call returns only what was printed since
     * this one.
     */
    private static String printed() throws IOException {
        String text = out.toString("UTF-8");
        out.reset();
        return text;
    }

    private static String type(String player, String command) throws IOException {
        // A null player sends the command as the console; otherwise the named player sends it.
        proxy.getPluginManager().dispatchCommand(player == null ? proxy.getConsole() : proxy.getPlayer(player), command);
        return printed();
    }

    private static Object command() {
        // With one plug-in registering one command, the first entry's value is the breporter
        // command object, and a reload that registers again puts a new object in its place.
        return proxy.getPluginManager().getCommands().iterator().next().getValue();
    }

    @Test
    public void startWritesConfigAndRegistersBreporter() {
        // The port and UseDatabase values are quoted because they are strings that YAML would
        // otherwise read as a number or a boolean.
        assertEquals("# MYSQL PORT\nport: '3306'\n# MYSQL USERNAME\nusername: root\n# MYSQL DATABASE\ndatabase: bukkit\n"
                + "# MYSQL PASSWORD\npassword: ''\n# MYSQL HOST\nhost: localhost\n# send admin part 1\nsendadminp1: '&8reported'\n"
                + "# send admin part 2\nsendadminp2: '&8Reason'\n# send miembro part 1\nsenduserp1: '&8You have reported'\n"
                + "# send miembro part 2\nsenduserp2: '&8Reason'\n# use database\nUseDatabase: 'false'\n", firstConfig);
        assertTrue(proxy.getPluginManager().isExecutableCommand("breporter", proxy.getConsole()));
    }

    @Test
    public void breporterRefusesTheConsoleAndShowsUsage() throws Exception {
        // The console is refused with one line; a player with no arguments gets the three-line
        // usage.
        assertEquals("[CONSOLE] §4Tu no puedes hacer esto\n", type(null, "breporter"));
        assertEquals("[member] §8---------------§6BungeeReporter§8---------------\n[member] §4Use /breporter reload\n"
                + "[member] §aUse /breporter list\n", type("member", "breporter"));
    }

    @Test
    public void reloadNeedsAdminAndEnablesThePluginAgain() throws Exception {
        Object before = command();
        // A refused reload must leave the same command object registered; only the admin's reload
        // swaps it, which shows that onEnable ran again.
        assertEquals("[member] §4You don't have permission\n", type("member", "breporter reload"));
        assertSame(before, command());
        assertEquals("[admin] §aConfiguration has been reloaded!\n", type("admin", "breporter reload"));
        assertNotSame(before, command());
    }

    @Test
    public void chatUtilitiesReachTheConsoleAndPlayers() throws Exception {
        // The plug-in's classes come from the jar that the plugin manager loaded, so they are
        // reached through that plug-in's class loader rather than the test class path.
        Class<?> chat = Class.forName("es.bradador.alvaromw.BungeeReporter.utils.ChatUtilities", true,
                proxy.getPluginManager().getPlugin("BungeeReporter").getClass().getClassLoader());
        ProxiedPlayer member = proxy.getPlayer("member");
        chat.getMethod("ConsoleMenssage", String.class).invoke(null, "a");
        chat.getMethod("reportMsgAdmin", String.class).invoke(null, "b");
        chat.getMethod("reportMsgUser", ProxiedPlayer.class, String.class).invoke(null, member, "c");
        chat.getMethod("MsgUser", ProxiedPlayer.class, String.class).invoke(null, member, "d");
        // "b" reaches only admin although member is also online, so the admin report goes only to
        // players holding a permission that member lacks.
        assertEquals("[CONSOLE] §8[§cBungeeReporter§8] §fa\n[admin] §0[§4Report§0] §fb\n[member] §0[§4Report§0] §fc\n"
                + "[member] §8[§cBungeeReporter§8] §fd\n", printed());
    }

    @Test
    public void listShowsTenRowsFromTheConfiguredDatabase() throws Exception {
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://localhost:3306/bukkit", "breporter", "breporter")) {
            // The schema script runs first and the table is then emptied, so the rows come only
            // from this run.
            connection.createStatement().execute(new String(Files.readAllBytes(Paths.get("src/main/resources/reportstats.sql")), UTF_8));
            connection.createStatement().execute("DELETE FROM reportstats");
            PreparedStatement insert = connection.prepareStatement("INSERT INTO reportstats VALUES (?, ?, ?)");
            // Eleven rows are inserted, one more than the ten the test name expects to see listed.
            for (int row = 0; row < 11; row++) {
                insert.setString(1, "a" + row);
                insert.setString(2, "b" + row);
                insert.setString(3, "c" + row);
                insert.execute();
            }
        }
        // The password comes last so that the two writes below differ only in it.
        String settings = "host: localhost\nport: 3306\ndatabase: bukkit\nusername: breporter\nsendadminp1: '&areported'\nsendadminp2: '&7for'\npassword: ";
        Files.write(config, (settings + "breporter\n").getBytes(UTF_8));
        String[] lines = type("admin", "breporter list").split("\n");
        assertEquals(11, lines.length);
        // For example, row a3, b3, c3 must print as "[admin] §ea3 §areported §eb3 §7for: §fc3":
        // the & codes from the config appear as §, and \1 forces the same row number in all three
        // columns.
        assertTrue(lines[1].matches("\\[admin\\] §ea(\\d+) §areported §eb\\1 §7for: §fc\\1"));
        java.lang.reflect.Field open = command().getClass().getDeclaredField("c");
        open.setAccessible(true);
        // After listing, the object read from the command's field c must be a Connection that is
        // closed.
        assertTrue(((Connection) open.get(command())).isClosed());
        // A member without the permission gets no output at all.
        assertEquals("", type("member", "breporter list"));

        ByteArrayOutputStream logged = new ByteArrayOutputStream();
        StreamHandler handler = new StreamHandler(logged, new SimpleFormatter());
        proxy.getLogger().addHandler(handler);
        Files.write(config, (settings + "wrong\n").getBytes(UTF_8));
        assertEquals("", type("admin", "breporter list"));
        // StreamHandler buffers its records, so it is flushed before the log text is read.
        handler.flush();
        // With the wrong password nothing is printed to senders, and the failure appears only as a
        // SEVERE record on the proxy logger.
        assertTrue(logged.toString(), logged.toString().contains("SEVERE: [BungeeReporter] Causa:Access denied"));
    }
}
