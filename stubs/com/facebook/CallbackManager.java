/*
 * Stand-in for the Facebook SDK (a sign-in service; no served version holds every class the project
 * calls). Only the members the project calls. Login makes its own token; shares report success.
 */
package com.facebook;

import android.content.Intent;

/**
 * The stand-in starts no Facebook activity, so no activity result is ever its own: login and share
 * results go straight to the registered callbacks.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
