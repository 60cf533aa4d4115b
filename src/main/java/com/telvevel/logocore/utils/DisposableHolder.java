/*
 * Gives access to a CompositeDisposable holding an object's subscriptions.
 */
package com.telvevel.logocore.utils;

import io.reactivex.disposables.CompositeDisposable;

public interface DisposableHolder {
    CompositeDisposable getDisposables();
}
