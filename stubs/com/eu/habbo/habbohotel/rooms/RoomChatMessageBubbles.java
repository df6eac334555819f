// Stand-in for the emulator's chat bubble styles.
package com.eu.habbo.habbohotel.rooms;

public enum RoomChatMessageBubbles
{
    ALERT
}
