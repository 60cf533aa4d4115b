package com.telvevel.logocore.views;

/**
 * What the dialogs and the multiplayer helper ask of the host activity.
 */
public interface MainActivityCallbacks {
    /** Gets the screen ready before a match invite opens over it. */
    void prepareForInvite();

    /** Shows one of the activity's screens: 0 the main menu, 1 the play screen (pack types and packs). */
    void showScreen(int screen);
}
