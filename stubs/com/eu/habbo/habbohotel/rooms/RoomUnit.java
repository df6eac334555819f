// Stand-in for the emulator's avatar on a tile of a room.
package com.eu.habbo.habbohotel.rooms;

public class RoomUnit
{
    private final int x;
    private final int y;

    public RoomUnit(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public int getX()
    {
        return this.x;
    }

    public int getY()
    {
        return this.y;
    }
}
