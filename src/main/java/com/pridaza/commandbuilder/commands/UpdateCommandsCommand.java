/*
 * Chat command that has CommandBuilder.INSTANCE reload the custom commands through
 * updateCommands(true), then whispers the caller the text stored under
 * custom.commands.cmd_update_commands.success in an alert bubble; its permission and trigger words
 * come from whoever constructs it.
 */
package com.pridaza.commandbuilder.commands;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.Command;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.rooms.RoomChatMessageBubbles;
import com.pridaza.commandbuilder.CommandBuilder;

public class UpdateCommandsCommand extends Command
{
    public UpdateCommandsCommand(String permission, String[] keys)
    {
        super(permission, keys);
    }

    public boolean handle(GameClient gameClient, String[] args) throws Exception
    {
        CommandBuilder.INSTANCE.updateCommands(true);
        gameClient.getHabbo().whisper(Emulator.getTexts().getValue("custom.commands.cmd_update_commands.success"), RoomChatMessageBubbles.ALERT);
        return true;
    }
}
