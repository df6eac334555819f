// Stand-in for the emulator's connection of one user.
package com.eu.habbo.habbohotel.gameclients;

import com.eu.habbo.habbohotel.users.Habbo;

public class GameClient
{
    private final Habbo habbo;

    public GameClient(Habbo habbo)
    {
        this.habbo = habbo;
    }

    public Habbo getHabbo()
    {
        return this.habbo;
    }
}
