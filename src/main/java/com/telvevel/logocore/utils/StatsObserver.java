package com.telvevel.logocore.utils;

import io.reactivex.observers.DisposableObserver;

/**
 * A disposable observer that logs what it receives; callers override the events they act on
 * and call super.
 */
public class StatsObserver<T> extends DisposableObserver<T> {

    private static final String TAG = "StatsObserver";

    @Override
    public void onNext(T value) {
        Logger.debug(TAG, "onNext: " + value);
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(TAG, "onError: " + e);
    }

    @Override
    public void onComplete() {
        Logger.debug(TAG, "onComplete");
    }
}
