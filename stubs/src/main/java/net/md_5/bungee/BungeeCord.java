// Stand-in for the BungeeCord proxy (not served): no network; it loads the plug-ins in a folder with
// the API's PluginManager and runs commands typed on standard input by the console or named players.
package net.md_5.bungee;

import java.io.*;
import java.lang.reflect.Proxy;
import java.net.*;
import java.util.*;
import java.util.logging.Logger;
import net.md_5.bungee.api.*;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.*;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class BungeeCord extends ProxyServer {

    private final Logger logger = Logger.getLogger("BungeeCord");
    private final PluginManager pluginManager = new PluginManager(this);
    private final CommandSender console = sender(CommandSender.class, "CONSOLE", "");
    private final Map<String, ProxiedPlayer> players = new LinkedHashMap<>();
    private final File pluginsFolder;

    public BungeeCord(File pluginsFolder, String... players) {
        this.pluginsFolder = pluginsFolder;
        for (String player : players) {
            String[] parts = player.split("=", 2);
            this.players.put(parts[0], sender(ProxiedPlayer.class, parts[0], parts.length > 1 ? parts[1] : ""));
        }
        setInstance(this);
        pluginManager.detectPlugins(pluginsFolder);
        pluginManager.loadPlugins();
        pluginManager.enablePlugins();
    }

    /** A sender that prints what it is sent as "[name] message". */
    private static <T> T sender(Class<T> type, String name, String permissions) {
        List<String> held = Arrays.asList(permissions.split(","));
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getName": return name;
                case "hasPermission": return held.contains(args[0]);
                case "sendMessage": System.out.println("[" + name + "] " + args[0]);
                default: return null;
            }
        }));
    }

    /** Each line is "name: /command" from that player, or "/command" from the console. */
    public static void main(String[] args) throws IOException {
        BungeeCord proxy = new BungeeCord(new File("plugins"), args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] parts = line.split(": /", 2);
            CommandSender sender = parts.length > 1 ? proxy.getPlayer(parts[0]) : proxy.console;
            proxy.pluginManager.dispatchCommand(sender, parts[parts.length - 1].replaceFirst("^/", ""));
        }
    }

    public CommandSender getConsole() { return console; }
    public Collection<ProxiedPlayer> getPlayers() { return players.values(); }
    public ProxiedPlayer getPlayer(String name) { return players.get(name); }
    public Logger getLogger() { return logger; }
    public File getPluginsFolder() { return pluginsFolder; }
    public PluginManager getPluginManager() { return pluginManager; }
    public Collection<String> getDisabledCommands() { return Collections.emptyList(); }
    public ProxyConfig getConfig() { return (ProxyConfig) Proxy.newProxyInstance(ProxyConfig.class.getClassLoader(), new Class<?>[]{ProxyConfig.class}, (proxy, method, args) -> false); }
    public String getName() { return null; }
    public String getVersion() { return null; }
    public String getTranslation(String name, Object... args) { return null; }
    /**
     * Always null in this stub, unlike BungeeCord, which returns the online player with that UUID.
     */
    public ProxiedPlayer getPlayer(UUID uuid) { return null; }
    public Map<String, ServerInfo> getServers() { return Collections.emptyMap(); }
    public ServerInfo getServerInfo(String name) { return null; }
    public ConfigurationAdapter getConfigurationAdapter() { return null; }
    public void setConfigurationAdapter(ConfigurationAdapter adapter) { }
    public ReconnectHandler getReconnectHandler() { return null; }
    public void setReconnectHandler(ReconnectHandler handler) { }
    /**
     * Does nothing here, whereas BungeeCord shuts the proxy down and disables its plug-ins.
     */
    public void stop() { }
    public void stop(String reason) { }
    public void registerChannel(String channel) { }
    public void unregisterChannel(String channel) { }
    public Collection<String> getChannels() { return Collections.emptyList(); }
    public String getGameVersion() { return null; }
    public int getProtocolVersion() { return 0; }
    public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { return null; }
    public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { return null; }
    public TaskScheduler getScheduler() { return null; }
    /**
     * Always 0 here, even with named players present; BungeeCord returns the number of players
     * online.
     */
    public int getOnlineCount() { return 0; }
    /**
     * Messages are dropped in this stub, whereas BungeeCord sends them to every online player.
     */
    public void broadcast(String message) { }
    public void broadcast(BaseComponent... message) { }
    public void broadcast(BaseComponent message) { }
    public Collection<ProxiedPlayer> matchPlayer(String name) { return Collections.emptyList(); }
    public Title createTitle() { return null; }
    public Unsafe unsafe() { return null; }
}
