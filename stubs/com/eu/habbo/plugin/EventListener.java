// Stand-in for the emulator's marker of classes with event handlers.
package com.eu.habbo.plugin;

public interface EventListener
{
}
