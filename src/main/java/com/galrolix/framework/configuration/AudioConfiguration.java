package com.galrolix.framework.configuration;

import com.galrolix.framework.audio.IPlayerPlugin;

import java.util.ArrayList;
import java.util.List;

/** Audio player plugins, in the order they were added (the first that recognises a function wins). */
public class AudioConfiguration {

    private final List<IPlayerPlugin> playerPlugins = new ArrayList<>();

    public List<IPlayerPlugin> getPlayerPlugins() {
        return playerPlugins;
    }

    /** The configured plugin of that class, or null. */
    public IPlayerPlugin getPlayerPlugin(Class<? extends IPlayerPlugin> pluginClass) {
        for (IPlayerPlugin p : playerPlugins) {
            if (pluginClass.isInstance(p)) {
                return p;
            }
        }
        return null;
    }

    public void addPlayerPlugin(IPlayerPlugin plugin) {
        playerPlugins.add(plugin);
    }
}
