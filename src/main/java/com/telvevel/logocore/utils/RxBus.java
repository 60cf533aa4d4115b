package com.telvevel.logocore.utils;

/**
 * The app event bus under its other name: subscribe, post and unsubscribe are {@link EventBus}'s.
 */
public class RxBus extends EventBus {
}
