/*
 * JUnit tests that run the plugin end to end through the stub emulator, against the MariaDB named
 * by the db.* system properties. Before each test, freshSchema rebuilds the tables from
 * stubs/host.sql and the plugin's custom_commands.sql, seeds the hug row, empties the command
 * handler's static map and captures standard output. Each test then starts the emulator, types
 * room lines through Emulator.input and compares what the stubs printed, so every assertion is on
 * console text such as chat lines, whispers and effect messages.
 */
package com.pridaza.commandbuilder;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.CommandHandler;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

class CommandBuilderTest
{
    /**
     * The two numbers after the texts are the effect ids for the first and second user, then their
     * durations, then a 2 to 3 tile range; test output shows 9 for 30 going to the speaker and 10
     * for 20 to the target.
     */
    private static final String HUG = "INSERT INTO custom_commands VALUES ('hug', 'cmd_hug', 'hug;cuddle', '*hugs %user2%*', '*is hugged by %user1%*', 9, 10, 30, 20, 2, 3)";
    private static final String WAVE = "INSERT INTO custom_commands VALUES ('wave', 'cmd_wave', 'wave', '%user1% waves', '', 5, 0, 15, 0, 0, 1)";

    private final PrintStream console = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeEach
    void freshSchema() throws Exception
    {
        // All three tables are dropped so no rows, columns or defaults carry over from an earlier
        // test.
        this.sql("DROP TABLE IF EXISTS custom_commands, permissions, emulator_texts");

        for (String file : new String[] { "stubs/host.sql", "src/main/resources/custom_commands.sql" })
        {
            // Splitting on every semicolon means neither SQL file may hold a semicolon inside a
            // literal or comment.
            for (String statement : Files.readString(Path.of(file)).split(";"))
            {
                if (!statement.isBlank())
                {
                    this.sql(statement);
                }
            }
        }

        this.sql(HUG);
        // CommandHandler keeps its commands in a static map that outlives each test, so without
        // clearing it, commands registered by an earlier start would still answer.
        Field commands = CommandHandler.class.getDeclaredField("commands");
        commands.setAccessible(true);
        ((Map<?, ?>) commands.get(null)).clear();
        // The stubs print all their output to System.out, so capturing it with autoflush is how
        // tests read results.
        System.setOut(new PrintStream(this.out, true));
    }

    @AfterEach
    void restoreConsole()
    {
        System.setOut(this.console);
    }

    private void sql(String statement) throws Exception
    {
        // A fresh Emulator.Database only reads system properties, so this works before the
        // emulator has booted.
        try (Connection connection = new Emulator.Database().getDataSource().getConnection(); Statement query = connection.createStatement())
        {
            query.execute(statement);
        }
    }

    private String column(String table, String column, String field) throws Exception
    {
        // set.next() is not checked, so a missing column makes getString throw instead of
        // returning null.
        try (Connection connection = new Emulator.Database().getDataSource().getConnection(); Statement query = connection.createStatement(); ResultSet set = query.executeQuery("SHOW COLUMNS FROM " + table + " LIKE '" + column + "'"))
        {
            set.next();
            return set.getString(field);
        }
    }

    // Feeds lines to the host as typed and returns what it printed for them.
    private String type(String... lines) throws Exception
    {
        // Earlier output is dropped so the result holds only what these lines printed.
        this.out.reset();

        for (String line : lines)
        {
            Emulator.input(line);
        }

        return this.out.toString().strip();
    }

    private void enterAliceAndBob(int bobX, int bobY) throws Exception
    {
        Emulator.start();
        // Alice has rank 1 and stands at 5,5; bob has rank 7, which only the update test grants
        // cmd_update_commands.
        type("enter alice 1 5 5", "enter bob 7 " + bobX + " " + bobY);
    }

    @Test
    void startupRegistersCommandsColumnsAndTexts() throws Exception
    {
        Emulator.start();

        assertEquals("[CustomCommands] Started Custom Commands Plugin!", this.out.toString().strip());
        // The permission columns are read from the schema after start; cmd_hug's default of 1 is
        // what lets rank 1 use hug below.
        assertEquals("enum('0','1')/0", column("permissions", "cmd_update_commands", "Type") + "/" + column("permissions", "cmd_update_commands", "Default"));
        assertEquals("enum('0','1','2')/1", column("permissions", "cmd_hug", "Type") + "/" + column("permissions", "cmd_hug", "Default"));
        assertEquals("varchar(4096)", column("emulator_texts", "value", "Type"));
        // getKeys gives the stored semicolon-separated text, while both words trigger the command
        // below.
        assertEquals("hug;cuddle", CommandBuilder.getCommandManager().getCommand("hug").getKeys());
        type("enter alice 1 5 5", "enter bob 1 7 5");
        assertEquals("alice: *hugs bob*", type("alice: :hug bob").lines().findFirst().get());
        assertEquals("alice: *hugs bob*", type("alice: :cuddle bob").lines().findFirst().get());

        this.out.reset();
        Emulator.getPluginManager().disablePlugins();
        assertEquals("[CustomCommands] Stopped Custom Commands Plugin!", this.out.toString().strip());
    }

    @Test
    void enabledAfterTheEmulatorIsReadySetsUpAtOnce() throws Exception
    {
        // isReady is set before loadPlugins and no EmulatorLoadedEvent is fired, so the hug can
        // only work if onEnable sets everything up once it sees the emulator ready.
        Emulator.boot();
        Emulator.isReady = true;
        Emulator.getPluginManager().loadPlugins();
        type("enter alice 1 5 5", "enter bob 1 7 5");

        assertEquals("alice: *hugs bob*", type("alice: :hug bob").lines().findFirst().get());
    }

    @Test
    void hugInRangeGivesBothLinesAndEffects() throws Exception
    {
        // Bob at 7,8 is 2 and 3 tiles off alice at 5,5 on the two axes, and the test expects that
        // to be within the 2 to 3 range.
        enterAliceAndBob(7, 8);

        assertEquals("alice: *hugs bob*\nbob: *is hugged by alice*\nalice gets effect 9 for 30\nbob gets effect 10 for 20", type("alice: :hug bob"));
    }

    @Test
    void targetChecksOnlyWhisperAnAlert() throws Exception
    {
        enterAliceAndBob(5, 8);
        // From alice at 5,5, carl at 9,5 is 4 tiles off (over 3), dave at 6,4 is 1 off (under 2),
        // erin at 5,7 is 2 off and bob at 5,8 is 3 off.
        type("enter carl 1 9 5", "enter dave 1 6 4", "enter erin 1 5 7");

        assertEquals("alice (whisper, ALERT): nobody was not found", type("alice: :hug nobody"));
        assertEquals("alice (whisper, ALERT): You can't target yourself", type("alice: :hug alice"));
        assertEquals("alice (whisper, ALERT): carl is too far away to do this command", type("alice: :hug carl"));
        assertEquals("alice (whisper, ALERT): dave is too close to do this command", type("alice: :hug dave"));
        assertEquals("alice: *hugs erin*", type("alice: :hug erin").lines().findFirst().get());
        assertEquals("alice: *hugs bob*", type("alice: :hug bob").lines().findFirst().get());
    }

    @Test
    void withoutTargetOnlyRowsWithoutSecondUserRun() throws Exception
    {
        this.sql(WAVE);
        // Pat has a second user's text and kick has a second user's effect, so neither may run
        // without a target.
        this.sql("INSERT INTO custom_commands VALUES ('pat', 'cmd_pat', 'pat', 'pats', 'is patted', 0, 0, 0, 0, 0, 1), ('kick', 'cmd_kick', 'kick', 'kicks', '', 0, 3, 0, 5, 0, 1)");
        enterAliceAndBob(7, 5);

        assertEquals("alice: alice waves\nalice gets effect 5 for 15", type("alice: :wave"));
        // An empty result means both lines were claimed as commands yet printed nothing, since
        // Emulator.input echoes any unclaimed line as chat.
        assertEquals("", type("alice: :pat", "alice: :kick"));
    }

    @Test
    void updateCommandsReloadsRowsForPermittedRanks() throws Exception
    {
        // Poke is inserted before start so it is registered, and is deleted below to show that a
        // reload removes it.
        this.sql("INSERT INTO custom_commands (name, permission, `keys`, user1, max_distance) VALUES ('poke', 'cmd_poke', 'poke', 'pokes', 5)");
        enterAliceAndBob(7, 5);
        // PermissionsManager caches the rows, so the grant to rank 7 only counts after reload.
        this.sql("UPDATE permissions SET cmd_update_commands = '1' WHERE id = 7");
        Emulator.getGameEnvironment().getPermissionsManager().reload();
        this.sql(WAVE);
        this.sql("UPDATE custom_commands SET user1 = '*squeezes %user2%*' WHERE name = 'hug'");
        this.sql("DELETE FROM custom_commands WHERE name = 'poke'");

        // Rank 1 lacks cmd_update_commands, so the handler passes the line over and it is echoed
        // as chat.
        assertEquals("alice: :update_commands", type("alice: :update_commands"));
        // Alice's failed attempt reloaded nothing, so hug still uses the old text.
        assertEquals("alice: *hugs bob*", type("alice: :hug bob").lines().findFirst().get());

        assertEquals("bob (whisper, ALERT): Successfully updated custom commands", type("bob: :update_commands"));
        assertEquals("alice: alice waves", type("alice: :wave").lines().findFirst().get());
        assertEquals("alice: *squeezes bob*", type("alice: :hug bob").lines().findFirst().get());
        // After bob's reload, poke no longer answers and the line is plain chat.
        assertEquals("alice: :poke", type("alice: :poke"));
    }

    @Test
    void mainTellsNotToRunThePluginAlone()
    {
        CommandBuilder.main(new String[0]);

        assertEquals("Don't run this seperately", this.out.toString().strip());
    }
}
