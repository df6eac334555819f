/*
 * Registers a plugin that turns rows of the custom_commands table into chat commands in the
 * emulator. Setup runs in checkDatabase, either on enable or once the emulator-loaded event fires.
 * It widens a text column, registers the plugin's message texts and its own update command, adds
 * permission columns, builds the shared CommandManager and calls updateCommands. updateCommands
 * swaps the custom entries in the emulator's command map: it removes each name the manager
 * currently holds, optionally reloads from the database, then inserts a CustomCommand for each
 * name not already present. The static INSTANCE and commandManager are shared with the event
 * handler and with callers of getCommandManager.
 */
package com.pridaza.commandbuilder;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.Command;
import com.eu.habbo.habbohotel.commands.CommandHandler;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.plugin.EventHandler;
import com.eu.habbo.plugin.EventListener;
import com.eu.habbo.plugin.HabboPlugin;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadedEvent;
import com.pridaza.commandbuilder.commands.UpdateCommandsCommand;

import gnu.trove.map.hash.THashMap;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommandBuilder extends HabboPlugin implements EventListener
{
    private static final Logger LOGGER = LoggerFactory.getLogger(CommandBuilder.class);

    /**
     * Assigned in onEnable; the static event handler reaches the plugin only through this field.
     */
    public static CommandBuilder INSTANCE = null;
    /**
     * Stays null until checkDatabase runs, so getCommandManager returns null before setup.
     */
    private static CommandManager commandManager;

    public void onEnable()
    {
        // Assigned before events are registered so that onEmulatorLoaded can reach this instance.
        INSTANCE = this;
        Emulator.getPluginManager().registerEvents(this, this);

        // When the plugin is enabled after the emulator has finished loading, the loaded event has
        // already passed, so setup has to run here.
        if (Emulator.isReady)
        {
            this.checkDatabase();
        }

        Emulator.getLogging().logStart("[CustomCommands] Started Custom Commands Plugin!");
    }

    public void onDisable()
    {
        Emulator.getLogging().logShutdownLine("[CustomCommands] Stopped Custom Commands Plugin!");
    }

    @EventHandler
    public static void onEmulatorLoaded(EmulatorLoadedEvent event)
    {
        INSTANCE.checkDatabase();
    }

    
    public boolean hasPermission(Habbo habbo, String s)
    {
        return false;
    }

    private void checkDatabase()
    {
        boolean reloadPermissions = false;

        // Widens emulator_texts.value to 4096 characters; any SQLException here is swallowed and
        // setup continues with the text registration.
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection())
        {
            try (Statement statement = connection.createStatement())
            {
                statement.execute("ALTER TABLE  `emulator_texts` CHANGE  `value`  `value` VARCHAR( 4096 ) CHARACTER SET latin1 COLLATE latin1_swedish_ci NOT NULL");
            }
        }
        catch (SQLException e)
        {
        }

        Emulator.getTexts().register("custom.commands.not_found", "%username% was not found");
        Emulator.getTexts().register("custom.commands.yourself", "You can't target yourself");
        Emulator.getTexts().register("custom.commands.too_far", "%user2% is too far away to do this command");
        Emulator.getTexts().register("custom.commands.too_close", "%user2% is too close to do this command");

        Emulator.getTexts().register("custom.commands.cmd_update_commands.success", "Successfully updated custom commands");
        Emulator.getTexts().register("commands.description.cmd_update_commands", ":update_commands");
        Emulator.getTexts().register("custom.commands.cmd_update_commands.keys", "update_commands");
        // The key list is read back from the texts and split on semicolons, so a stored value such
        // as "update_commands;uc" gives two keys.
        CommandHandler.addCommand(new UpdateCommandsCommand("cmd_update_commands", Emulator.getTexts().getValue("custom.commands.cmd_update_commands.keys").split(";")));
        // The flag is passed through each call so that one added column is enough to trigger a
        // single permissions reload below.
        reloadPermissions = registerPermission("cmd_update_commands", "'0', '1'", "0", reloadPermissions);

        if(reloadPermissions)
            Emulator.getGameEnvironment().getPermissionsManager().reload();

        // The constructor already loads the table, so updateCommands gets false to skip a second
        // query.
        commandManager = new CommandManager();

        updateCommands(false);
    }

    @SuppressWarnings("unchecked")
    public void updateCommands(boolean reload)
    {
        THashMap<String, Command> commands;

        // The emulator keeps its registered commands in a private static map
        try
        {
            // The field name has to match the emulator's map. If the lookup fails, the error is
            // logged and no commands are added.
            Field f = CommandHandler.class.getDeclaredField("commands");
            f.setAccessible(true);
            commands = (THashMap<String, Command>) f.get(CommandHandler.class);
        }
        catch (Exception e)
        {
            LOGGER.error("Caught exception looking up the emulator's command map", e);
            return;
        }

        // Uses the names held before any reload, so commands deleted from the table are also
        // dropped from the emulator's map.
        for (CommandSettings commandSettings : commandManager.getCommands().values())
        {
            if (commands.containsKey(commandSettings.getName()))
            {
                commands.remove(commandSettings.getName());
            }
        }

        if(reload)
            commandManager.reload();

        boolean reloadPermissions = false;

        for (CommandSettings commandSettings : commandManager.getCommands().values())
        {
            // A name still present after the removal pass keeps its existing handler and gets no
            // texts or permission column.
            if (!commands.containsKey(commandSettings.getName()))
            {
                // The description uses only the first key: keys "hug;cuddle" register the text
                // ":hug <username>".
                Emulator.getTexts().register("commands.description." + commandSettings.getPermission(), ":" + commandSettings.getKeys().split(";")[0] + " <username>");
                Emulator.getTexts().register("custom.commands." + commandSettings.getPermission() + ".keys", commandSettings.getKeys());
                CustomCommand customCommand = new CustomCommand(commandSettings.getPermission(), commandSettings.getKeys().split(";"), commandSettings.getUser1(), commandSettings.getUser2(), commandSettings.getEffect1(), commandSettings.getEffect2(), commandSettings.getDuration1(), commandSettings.getDuration2(), commandSettings.getMinDistance(), commandSettings.getMaxDistance());
                // Custom command columns allow '0', '1' or '2' and default to '1', unlike the
                // update command's column, which defaults to '0'.
                reloadPermissions = registerPermission(commandSettings.getPermission(), "'0', '1', '2'", "1", reloadPermissions);
                commands.put(commandSettings.getName(), customCommand);
            }
        }

        if(reloadPermissions)
            Emulator.getGameEnvironment().getPermissionsManager().reload();
    }

    // Returns true when the permission column was added, otherwise the given default
    private boolean registerPermission(String name, String options, String defaultValue, boolean defaultReturn)
    {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection())
        {
            // If this ALTER fails, for instance because the column already exists, the exception
            // is ignored and defaultReturn is returned unchanged.
            try (PreparedStatement statement = connection.prepareStatement("ALTER TABLE  `permissions` ADD  `" + name + "` ENUM(  " + options + " ) NOT NULL DEFAULT  '"  + defaultValue + "'"))
            {
                statement.execute();
                return true;
            }
        }
        catch (SQLException ignored)
        {
        }

        return defaultReturn;
    }

    public static CommandManager getCommandManager()
    {
        return commandManager;
    }

    public static void main(String[] args)
    {
        System.out.println("Don't run this seperately");
    }
}
