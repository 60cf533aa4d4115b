/*
 * Keeps one process-wide Context, and getContext returns null until init has run.
 */
package app.resource.ids;

import android.content.Context;

public final class AppContext {
    private static Context context;

    public static void init(Context appContext) {
        // Prefers the application context so that the static field does not hold an Activity, and
        // falls back to the given context when that is null.
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static Context getContext() {
        return context;
    }
}
