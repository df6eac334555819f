// Stand-in for the emulator's event fired once it has finished loading.
package com.eu.habbo.plugin.events.emulator;

public class EmulatorLoadedEvent
{
}
