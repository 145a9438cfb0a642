package es.bradador.alvaromw.BungeeReporter;

import es.bradador.alvaromw.BungeeReporter.Commands.breporterCommand;
import es.bradador.alvaromw.BungeeReporter.Configuration.Configuration;

import net.md_5.bungee.api.plugin.Plugin;

/**
 * The class that the proxy starts. /breporter reload calls onEnable() again.
 */
public class Main extends Plugin {

    @Override
    public void onEnable() {
        // Writes config.yml with the defaults on the first start.
        new Configuration(this);
        getProxy().getPluginManager().registerCommand(this, new breporterCommand(this));
    }
}
