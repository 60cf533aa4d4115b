package com.telvevel.logocore.helpers.packs;

/**
 * {@link com.telvevel.logocore.helpers.preload.ErrorMessages} under another name.
 */
public class ErrorMessages extends com.telvevel.logocore.helpers.preload.ErrorMessages {

    protected ErrorMessages() {
    }
}
