package com.telvevel.logocore.utils;

import j.a.n.a;

/**
 * Lets callers reach an implementer's disposables through one shared type.
 */
public interface DisposableHolder {
    a getDisposables();
}
