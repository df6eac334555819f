// Stand-in for the emulator's plugin manager: loads the plugin named by plugin.json and fires events.
package com.eu.habbo.plugin;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PluginManager
{
    private final List<HabboPlugin> plugins = new ArrayList<>();
    private final List<Method> handlers = new ArrayList<>();

    /**
     * Loads only the class named in the plugin.json on the class path; the emulator loads each
     * plugin jar from its plugins folder.
     */
    public void loadPlugins() throws Exception
    {
        try (InputStream stream = PluginManager.class.getClassLoader().getResourceAsStream("plugin.json"))
        {
            Matcher main = Pattern.compile("\"main\"\\s*:\\s*\"([^\"]+)\"").matcher(new String(stream.readAllBytes(), StandardCharsets.UTF_8));

            if (main.find())
            {
                HabboPlugin plugin = (HabboPlugin) Class.forName(main.group(1)).getDeclaredConstructor().newInstance();
                this.plugins.add(plugin);
                plugin.onEnable();
            }
        }
    }

    public void disablePlugins()
    {
        for (HabboPlugin plugin : this.plugins)
        {
            plugin.onDisable();
        }
    }

    public void registerEvents(HabboPlugin plugin, EventListener listener)
    {
        for (Method method : listener.getClass().getMethods())
        {
            if (method.isAnnotationPresent(EventHandler.class))
            {
                this.handlers.add(method);
            }
        }
    }

    public void fireEvent(Object event) throws Exception
    {
        for (Method method : this.handlers)
        {
            if (method.getParameterTypes()[0].isInstance(event))
            {
                method.invoke(null, event);
            }
        }
    }
}
