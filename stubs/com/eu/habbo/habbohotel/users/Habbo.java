// Stand-in for the emulator's user in a room: prints what it says and the whispers it gets.
package com.eu.habbo.habbohotel.users;

import com.eu.habbo.habbohotel.rooms.RoomChatMessageBubbles;
import com.eu.habbo.habbohotel.rooms.RoomUnit;

public class Habbo
{
    private final HabboInfo habboInfo;
    private final RoomUnit roomUnit;

    public Habbo(HabboInfo habboInfo, RoomUnit roomUnit)
    {
        this.habboInfo = habboInfo;
        this.roomUnit = roomUnit;
    }

    public HabboInfo getHabboInfo()
    {
        return this.habboInfo;
    }

    public RoomUnit getRoomUnit()
    {
        return this.roomUnit;
    }

    public void talk(String message)
    {
        System.out.println(this.habboInfo.getUsername() + ": " + message);
    }

    /**
     * Prints to the console; the emulator sends the whisper to this user alone.
     */
    public void whisper(String message, RoomChatMessageBubbles bubble)
    {
        System.out.println(this.habboInfo.getUsername() + " (whisper, " + bubble + "): " + message);
    }
}
