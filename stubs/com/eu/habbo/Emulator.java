// Stand-in for the hotel emulator that hosts the plugin: what the plugin calls, and the start.
package com.eu.habbo;

import com.eu.habbo.habbohotel.commands.CommandHandler;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.rooms.RoomUnit;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.habbohotel.users.HabboInfo;
import com.eu.habbo.plugin.PluginManager;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadedEvent;

import org.mariadb.jdbc.MariaDbDataSource;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import javax.sql.DataSource;

public final class Emulator
{
    public static boolean isReady = false;
    private static final Logging logging = new Logging();
    private static Database database;
    private static Texts texts;
    private static GameEnvironment gameEnvironment;
    private static PluginManager pluginManager;
    private static Room room;

    public static void main(String[] args) throws Exception
    {
        start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        String line;

        while ((line = reader.readLine()) != null)
        {
            input(line);
        }

        pluginManager.disablePlugins();
    }

    public static void boot() throws SQLException
    {
        isReady = false;
        database = new Database();
        texts = new Texts();
        gameEnvironment = new GameEnvironment();
        pluginManager = new PluginManager();
        room = new Room();
    }

    public static void start() throws Exception
    {
        boot();
        pluginManager.loadPlugins();
        isReady = true;
        pluginManager.fireEvent(new EmulatorLoadedEvent());
    }

    // "enter <name> <rank> <x> <y>" puts a user into the room; "<name>: <text>" is that user's chat.
    public static void input(String line) throws Exception
    {
        String[] words = line.trim().split("\\s+");

        if (words.length == 5 && words[0].equals("enter"))
        {
            room.enter(new Habbo(new HabboInfo(words[1], Integer.parseInt(words[2]), room), new RoomUnit(Integer.parseInt(words[3]), Integer.parseInt(words[4]))));
            return;
        }

        int colon = line.indexOf(": ");
        Habbo habbo = colon < 0 ? null : room.getHabbo(line.substring(0, colon).trim());

        if (habbo == null)
        {
            System.out.println("Type 'enter <name> <rank> <x> <y>' or '<name in the room>: <text>'");
        }
        else if (!CommandHandler.handleCommand(new GameClient(habbo), line.substring(colon + 2)))
        {
            habbo.talk(line.substring(colon + 2));
        }
    }

    public static PluginManager getPluginManager()
    {
        return pluginManager;
    }

    public static Logging getLogging()
    {
        return logging;
    }

    public static Database getDatabase()
    {
        return database;
    }

    public static Texts getTexts()
    {
        return texts;
    }

    public static GameEnvironment getGameEnvironment()
    {
        return gameEnvironment;
    }

    public static class Logging
    {
        public void logStart(String line)
        {
            System.out.println(line);
        }

        public void logShutdownLine(String line)
        {
            System.out.println(line);
        }
    }

    // Settings are the system properties db.host, db.port, db.database, db.user and db.password.
    public static class Database
    {
        private final MariaDbDataSource dataSource;

        /**
         * Connection settings come from system properties with fixed fallbacks here; the emulator
         * reads them from its configuration file.
         */
        public Database() throws SQLException
        {
            this.dataSource = new MariaDbDataSource("jdbc:mariadb://" + setting("host", "localhost") + ":" + setting("port", "3306") + "/" + setting("database", "habbo"));
            this.dataSource.setUser(setting("user", "habbo"));
            this.dataSource.setPassword(setting("password", "habbo"));
        }

        private static String setting(String name, String fallback)
        {
            return System.getProperty("db." + name, fallback);
        }

        public DataSource getDataSource()
        {
            return this.dataSource;
        }
    }

    // Texts are read from emulator_texts at boot; a registered default doesn't replace a stored text.
    public static class Texts
    {
        private final Map<String, String> values = new HashMap<>();

        public Texts() throws SQLException
        {
            try (Connection connection = database.getDataSource().getConnection(); Statement statement = connection.createStatement(); ResultSet set = statement.executeQuery("SELECT `key`, `value` FROM `emulator_texts`"))
            {
                while (set.next())
                {
                    this.values.put(set.getString("key"), set.getString("value"));
                }
            }
        }

        /**
         * Keeps the default in memory only; the emulator's text manager also inserts a missing key
         * into emulator_texts.
         */
        public void register(String key, String value)
        {
            this.values.putIfAbsent(key, value);
        }

        public String getValue(String key)
        {
            return this.values.get(key);
        }
    }

    public static class GameEnvironment
    {
        private final PermissionsManager permissionsManager = new PermissionsManager();

        public PermissionsManager getPermissionsManager()
        {
            return this.permissionsManager;
        }
    }

    // Holds each rank's permissions row, by the column names.
    public static class PermissionsManager
    {
        private final Map<Integer, Map<String, String>> ranks = new HashMap<>();

        public PermissionsManager()
        {
            this.reload();
        }

        public void reload()
        {
            this.ranks.clear();

            try (Connection connection = database.getDataSource().getConnection(); Statement statement = connection.createStatement(); ResultSet set = statement.executeQuery("SELECT * FROM `permissions`"))
            {
                while (set.next())
                {
                    Map<String, String> values = new HashMap<>();

                    for (int column = 1; column <= set.getMetaData().getColumnCount(); column++)
                    {
                        values.put(set.getMetaData().getColumnName(column), set.getString(column));
                    }

                    this.ranks.put(set.getInt("id"), values);
                }
            }
            catch (SQLException e)
            {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Any value but "0" grants the permission here, "2" included; in this rank-only check the
         * emulator treats "2" as room-owner only and refuses it.
         */
        public boolean hasPermission(int rank, String permission)
        {
            String value = this.ranks.getOrDefault(rank, Map.of()).get(permission);
            return value != null && !value.equals("0");
        }
    }
}
