/*
 * Holds one custom_commands row as immutable values, copied column by column in the constructor so
 * the ResultSet can move on afterwards. user1 and user2 are message templates for the sender and
 * the target. effect1 and effect2, with duration1 and duration2, are the effects applied to each
 * of them, and min_distance and max_distance bound the per-axis distance that CustomCommand
 * checks.
 */
package com.pridaza.commandbuilder;

import java.sql.ResultSet;
import java.sql.SQLException;

public class CommandSettings
{
    private final String name;
    private final String permission;
    private final String keys;
    private final String user1;
    private final String user2;
    private final int effect1;
    private final int effect2;
    private final int duration1;
    private final int duration2;
    private final int minDistance;
    private final int maxDistance;

    /**
     * Reads the row the cursor currently points at, so next() must already have been called. A SQL
     * NULL in an int column reads as 0, which CustomCommand treats as no effect.
     */
    public CommandSettings(ResultSet set) throws SQLException
    {
        this.name = set.getString("name");
        this.permission = set.getString("permission");
        this.keys = set.getString("keys");
        this.user1 = set.getString("user1");
        this.user2 = set.getString("user2");
        this.effect1 = set.getInt("effect1");
        this.effect2 = set.getInt("effect2");
        this.duration1 = set.getInt("duration1");
        this.duration2 = set.getInt("duration2");
        this.minDistance = set.getInt("min_distance");
        this.maxDistance = set.getInt("max_distance");
    }

    public String getName()
    {
        return this.name;
    }

    public String getPermission()
    {
        return this.permission;
    }

    public String getKeys()
    {
        return this.keys;
    }

    public String getUser1()
    {
        return this.user1;
    }

    public String getUser2()
    {
        return this.user2;
    }

    public int getEffect1()
    {
        return this.effect1;
    }

    public int getEffect2()
    {
        return this.effect2;
    }

    public int getDuration1()
    {
        return this.duration1;
    }

    public int getDuration2()
    {
        return this.duration2;
    }

    public int getMinDistance()
    {
        return this.minDistance;
    }

    public int getMaxDistance()
    {
        return this.maxDistance;
    }
}
