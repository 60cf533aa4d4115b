/*
 * Routes events through one lazily created, process-wide PublishSubject: post pushes an object to
 * it, and subscribe attaches a type-filtered listener that runs on the Android main thread. Each
 * subscription is stored in a CompositeDisposable keyed by the subscriber object, so unsubscribe
 * can dispose all of one subscriber's listeners at once. State is static and shared by all
 * callers.
 */
package com.telvevel.logocore.utils;

import androidx.annotation.NonNull;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

/**
 * An event bus to help subscribing and posting events and handling of subscriptions. Make
 * sure that subscriptions are unsubscribed when not required anymore to avoid memory leaks.
 */
public class EventBus {
    public static final String TAG = "d0";

    private static PublishSubject<Object> subject;
    /**
     * Keyed by the subscriber's equals and hashCode; entries stay until unsubscribe removes them.
     */
    private static Map<Object, CompositeDisposable> disposablesMap = new HashMap<>();

    private static PublishSubject<Object> getSubject() {
        if (subject == null) {
            subject = PublishSubject.create();
        }

        return subject;
    }

    @NonNull
    private static CompositeDisposable getDisposables(@NonNull Object object) {
        CompositeDisposable disposables = disposablesMap.get(object);

        if (disposables == null) {
            disposables = new CompositeDisposable();
            disposablesMap.put(object, disposables);
        }

        return disposables;
    }

    public static <T> void post(@NonNull T event) {
        // Events posted while nothing is subscribed are dropped, not queued, since a
        // PublishSubject only delivers to observers present at the time of onNext.
        if (getSubject().hasObservers()) {
            getSubject().onNext(event);
        }
    }

    public static <T> Disposable subscribe(@NonNull Object subscriber,
                                  @NonNull final Class<T> clazz, @NonNull Consumer<T> action) {
        // observeOn comes first, so the null and type filters also run on the main thread;
        // subscribing with String.class receives post("x") but not post(5).
        Disposable disposable = getSubject().observeOn(AndroidSchedulers.mainThread()).filter(new Predicate<Object>() {
            @Override
            public boolean test(Object o) throws Exception {
                return o != null;
            }
        }).filter(new Predicate<Object>() {
            @Override
            public boolean test(Object t) throws Exception {
                return clazz.isInstance(t);
            }
        }).cast(clazz).subscribe(action);

        getDisposables(subscriber).add(disposable);

        return disposable;
    }

    public static void unsubscribe(@NonNull Object subscriber) {
        CompositeDisposable disposables = disposablesMap.remove(subscriber);

        if (disposables != null) {
            disposables.dispose();
        }

        // Logs how many subscribers still hold subscriptions after this one is removed.
        Logger.log(TAG, "Total subscriptions left: " + disposablesMap.size());
    }
}
