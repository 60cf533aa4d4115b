package com.telvevel.logocore.helpers.multiplayer;

/**
 * The socket request sender under the name the match invite screen uses.
 */
public class MPServerSender extends com.telvevel.logocore.helpers.socket.MPServerSender {
}
