/*
 * Caches the rows of custom_commands as CommandSettings keyed by their name column, and reads the
 * whole table again on construction and on each reload.
 */
package com.pridaza.commandbuilder;

import com.eu.habbo.Emulator;

import gnu.trove.map.hash.THashMap;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommandManager
{
    private static final Logger LOGGER = LoggerFactory.getLogger(CommandManager.class);

    /**
     * Handed out by reference through getCommands; CommandBuilder iterates it directly, so a
     * reload changes what callers see.
     */
    private final THashMap<String, CommandSettings> commands;

    public CommandManager()
    {
        this.commands = new THashMap<>();
        this.reload();
    }

    public void reload()
    {
        // Clearing first means a failed query leaves the map empty rather than holding the
        // previous rows.
        this.dispose();

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection())
        {
            try (PreparedStatement statement = connection.prepareStatement("SELECT * FROM `custom_commands`"))
            {
                try (ResultSet resultSet = statement.executeQuery())
                {
                    while (resultSet.next())
                    {
                        CommandSettings commandSettings = new CommandSettings(resultSet);

                        // A repeated name replaces the earlier row, so the last row returned wins.
                        this.commands.put(resultSet.getString("name"), commandSettings);
                    }
                }
            }
        }
        catch (SQLException e)
        {
            LOGGER.error("Caught SQL exception", e);
        }
    }

    public void dispose()
    {
        this.commands.clear();
    }

    public CommandSettings getCommand(String name)
    {
        // Unknown names give null rather than an exception.
        if (!this.hasCommand(name))
        {
            return null;
        }

        return this.commands.get(name);
    }

    public THashMap<String, CommandSettings> getCommands()
    {
        return this.commands;
    }

    public boolean hasCommand(String name)
    {
        return this.commands.contains(name);
    }
}
