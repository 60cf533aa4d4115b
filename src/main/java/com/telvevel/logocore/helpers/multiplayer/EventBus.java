package com.telvevel.logocore.helpers.multiplayer;

/**
 * The socket event bus under the name the match invite screen uses.
 */
public class EventBus extends com.telvevel.logocore.helpers.socket.EventBus {
    private EventBus() {
    }
}
