// Stand-in for the emulator's room: holds its users by name and prints the effects given.
package com.eu.habbo.habbohotel.rooms;

import com.eu.habbo.habbohotel.users.Habbo;

import java.util.HashMap;
import java.util.Map;

public class Room
{
    private final Map<String, Habbo> habbos = new HashMap<>();

    public void enter(Habbo habbo)
    {
        this.habbos.put(habbo.getHabboInfo().getUsername(), habbo);
        System.out.println(habbo.getHabboInfo().getUsername() + " enters at " + habbo.getRoomUnit().getX() + "," + habbo.getRoomUnit().getY());
    }

    public Habbo getHabbo(String username)
    {
        return this.habbos.get(username);
    }

    /**
     * Only prints here; the emulator applies the effect to the user's avatar.
     */
    public void giveEffect(Habbo habbo, int effectId, int duration)
    {
        System.out.println(habbo.getHabboInfo().getUsername() + " gets effect " + effectId + " for " + duration);
    }
}
