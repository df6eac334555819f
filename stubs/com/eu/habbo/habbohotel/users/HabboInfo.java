// Stand-in for the emulator's user details.
package com.eu.habbo.habbohotel.users;

import com.eu.habbo.habbohotel.rooms.Room;

public class HabboInfo
{
    private final String username;
    private final int rank;
    /**
     * Fixed at construction in this stub, unlike the emulator, where it changes as the user enters
     * and leaves rooms.
     */
    private final Room currentRoom;

    public HabboInfo(String username, int rank, Room currentRoom)
    {
        this.username = username;
        this.rank = rank;
        this.currentRoom = currentRoom;
    }

    public String getUsername()
    {
        return this.username;
    }

    public int getRank()
    {
        return this.rank;
    }

    public Room getCurrentRoom()
    {
        return this.currentRoom;
    }
}
