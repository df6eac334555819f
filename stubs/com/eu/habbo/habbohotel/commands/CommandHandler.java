// Stand-in for the emulator's command handler: runs a ":word args" chat line when the rank may use it.
package com.eu.habbo.habbohotel.commands;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.gameclients.GameClient;

import gnu.trove.map.hash.THashMap;

import java.util.Arrays;

public class CommandHandler
{
    private static THashMap<String, Command> commands = new THashMap<>();

    public static void addCommand(Command command)
    {
        commands.put(command.getClass().getName(), command);
    }

    public static boolean handleCommand(GameClient gameClient, String message) throws Exception
    {
        if (!message.startsWith(":"))
        {
            return false;
        }

        String[] params = message.substring(1).split(" ");

        for (Command command : commands.values())
        {
            // Keys must match exactly here, case included; the emulator compares them ignoring
            // case.
            if (Arrays.asList(command.keys).contains(params[0]) && Emulator.getGameEnvironment().getPermissionsManager().hasPermission(gameClient.getHabbo().getHabboInfo().getRank(), command.permission))
            {
                return command.handle(gameClient, params);
            }
        }

        return false;
    }
}
