package com.telvevel.logocore.views.multiplayer.invite;

/**
 * Match events a match screen reacts to.
 */
public class MatchEvents {
    public interface Listener {
        void onDismissRequested();
    }
}
