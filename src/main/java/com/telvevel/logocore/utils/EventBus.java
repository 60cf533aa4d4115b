package com.telvevel.logocore.utils;

import androidx.annotation.NonNull;

import j.a.n.b;
import j.a.p.c;
import j.a.p.e_2;
import j.a.u.a;

import java.util.HashMap;
import java.util.Map;

/**
 * An event bus to help subscribing and posting events and handling of subscriptions. Make
 * sure that subscriptions are unsubscribed when not required anymore to avoid memory leaks.
 */
public class EventBus {
    /**
     * The tag is passed to Logger when unsubscribing.
     */
    public static final String TAG = "d0";

    /**
     * One shared subject for all events, created lazily on first use. Subscriptions are grouped
     * per subscriber object.
     */
    private static a<Object> subject;
    /**
     * Holds every subscriber as a key until unsubscribe removes it.
     */
    private static Map<Object, j.a.n.a> disposablesMap = new HashMap<>();

    private static a<Object> getSubject() {
        if (subject == null) {
            subject = a.B();
            subject.v(j.a.m.b.a.a());
        }

        return subject;
    }

    /**
     * Creates the subscriber's group on its first subscription and returns the same group
     * afterwards.
     */
    @NonNull
    private static j.a.n.a getDisposables(@NonNull Object object) {
        j.a.n.a disposables = disposablesMap.get(object);

        if (disposables == null) {
            disposables = new j.a.n.a();
            disposablesMap.put(object, disposables);
        }

        return disposables;
    }

    /**
     * The event is forwarded only when the check on the subject passes; otherwise it is dropped.
     */
    public static <T> void post(@NonNull T event) {
        if (getSubject().C()) {
            getSubject().onNext(event);
        }
    }

    /**
     * Null events and events that are not instances of clazz are filtered out, and the rest are
     * cast to clazz before action runs.
     */
    public static <T> b subscribe(@NonNull Object subscriber,
                                  @NonNull final Class<T> clazz, @NonNull c<T> action) {
        b disposable = getSubject().h(new e_2<Object>() {
            @Override
            public boolean a(Object o) throws Exception {
                return o != null;
            }
        }).h(new e_2<Object>() {
            @Override
            public boolean a(Object t) throws Exception {
                return clazz.isInstance(t);
            }
        }).c(clazz).s(action);

        // Registering under the subscriber lets one unsubscribe call end all of that subscriber's
        // subscriptions.
        getDisposables(subscriber).b(disposable);

        return disposable;
    }

    /**
     * Disposes the subscriber's whole group. Unknown subscribers are ignored.
     */
    public static void unsubscribe(@NonNull Object subscriber) {
        j.a.n.a disposables = disposablesMap.remove(subscriber);

        if (disposables != null) {
            disposables.dispose();
        }

        Logger.log(TAG, "Total subscriptions left: " + disposablesMap.size());
    }
}
