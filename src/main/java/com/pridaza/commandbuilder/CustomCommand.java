/*
 * Runs one database-defined command. With a username argument it checks that the target is in the
 * room, is not the sender and lies within the distance bounds, then makes each user speak their
 * template and applies their effect. Without an argument it acts only on the sender, and only when
 * the command defines nothing for a second user.
 */
package com.pridaza.commandbuilder;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.Command;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.rooms.RoomChatMessageBubbles;
import com.eu.habbo.habbohotel.users.Habbo;

public class CustomCommand extends Command
{
    private final String user1;
    private final String user2;
    private final int effect1;
    private final int effect2;
    private final int duration1;
    private final int duration2;
    private final int minDistance;
    private final int maxDistance;

    public CustomCommand(String permission, String[] keys, String user1, String user2, int effect1, int effect2, int duration1, int duration2, int minDistance, int maxDistance)
    {
        super(permission, keys);
        this.user1 = user1;
        this.user2 = user2;
        this.effect1 = effect1;
        this.effect2 = effect2;
        this.duration1 = duration1;
        this.duration2 = duration2;
        this.minDistance = minDistance;
        this.maxDistance = maxDistance;
    }

    /**
     * args[1] is the target name; any argument count other than one or two does nothing, and every
     * path returns true.
     */
    public boolean handle(GameClient gameClient, String[] args) throws Exception
    {
        if (args.length == 2)
        {
            // The target is looked up only in the sender's current room, so users elsewhere are
            // reported as not found.
            Habbo habbo = gameClient.getHabbo().getHabboInfo().getCurrentRoom().getHabbo(args[1]);

            if (habbo == null)
            {
                gameClient.getHabbo().whisper(Emulator.getTexts().getValue("custom.commands.not_found").replace("%username%", args[1]), RoomChatMessageBubbles.ALERT);
                return true;
            }

            if (habbo == gameClient.getHabbo())
            {
                gameClient.getHabbo().whisper(Emulator.getTexts().getValue("custom.commands.yourself"), RoomChatMessageBubbles.ALERT);
                return true;
            }

            // Distance is measured on each axis separately rather than diagonally.
            int distanceX = Math.abs(habbo.getRoomUnit().getX() - gameClient.getHabbo().getRoomUnit().getX());
            int distanceY = Math.abs(habbo.getRoomUnit().getY() - gameClient.getHabbo().getRoomUnit().getY());

            // Too far if either axis exceeds maxDistance: with maxDistance 2, offsets (3, 0) are
            // rejected while (2, 2) pass.
            if (distanceX > this.maxDistance || distanceY > this.maxDistance)
            {
                gameClient.getHabbo().whisper(Emulator.getTexts().getValue("custom.commands.too_far").replace("%user2%", habbo.getHabboInfo().getUsername()), RoomChatMessageBubbles.ALERT);
                return true;
            }

            // Too close only if both axes are under minDistance: with minDistance 1, (0, 0) is
            // rejected but (1, 0) passes.
            if (distanceX < this.minDistance && distanceY < this.minDistance)
            {
                gameClient.getHabbo().whisper(Emulator.getTexts().getValue("custom.commands.too_close").replace("%user2%", habbo.getHabboInfo().getUsername()), RoomChatMessageBubbles.ALERT);
                return true;
            }

            // An empty template means the user says nothing; %user1% becomes the sender's name and
            // %user2% the target's.
            if (!this.user1.equals(""))
                gameClient.getHabbo().talk(this.user1.replace("%user1%", gameClient.getHabbo().getHabboInfo().getUsername()).replace("%user2%", habbo.getHabboInfo().getUsername()));
            if (!this.user2.equals(""))
                habbo.talk(this.user2.replace("%user1%", gameClient.getHabbo().getHabboInfo().getUsername()).replace("%user2%", habbo.getHabboInfo().getUsername()));
            // An effect id of 0 means no effect; each effect uses its own duration and is given
            // through the room of the user who receives it.
            if (this.effect1 != 0)
                gameClient.getHabbo().getHabboInfo().getCurrentRoom().giveEffect(gameClient.getHabbo(), this.effect1, this.duration1);
            if (this.effect2 != 0)
                habbo.getHabboInfo().getCurrentRoom().giveEffect(habbo, this.effect2, this.duration2);
        }
        else
        {
            // Without a target only commands that don't involve a second user apply
            if (args.length == 1)
            {
                // A non-empty target line or a non-zero target effect makes the command do nothing
                // when no target is given.
                if (this.user2.equals(""))
                {
                    if (this.effect2 == 0)
                    {
                        if (!this.user1.equals(""))
                            gameClient.getHabbo().talk(this.user1.replace("%user1%", gameClient.getHabbo().getHabboInfo().getUsername()));
                        if (this.effect1 != 0)
                            gameClient.getHabbo().getHabboInfo().getCurrentRoom().giveEffect(gameClient.getHabbo(), this.effect1, this.duration1);
                    }
                }
            }
        }

        return true;
    }
}
