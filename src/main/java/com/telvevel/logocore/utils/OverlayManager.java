/*
 * Keeps a full-screen, translucent application window above the current screen into which views
 * can be added and later removed. The window's layout, the WindowManager and the attached flag are
 * static and shared by every instance, while the Handler and Context belong to the instance, so
 * init must run first: without a context attachOverlay returns early, and removeViewDelayed posts
 * through the handler. addView and removeViewDelayed attach the window lazily, and release
 * detaches it and resets the shared state.
 */
package com.telvevel.logocore.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class OverlayManager {
    private static RelativeLayout overlayLayout;
    private Handler handler;
    private Context context;
    private static WindowManager windowManager;
    private static boolean overlayAttached;

    public void init(Context context) {
        handler = new Handler();
        this.context = context;
    }

    public void attachOverlay() {
        if (context == null) {
            return;
        }

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // The window neither takes focus nor receives touches, so input passes through to the
        // screen underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);

        overlayLayout = new RelativeLayout(context);
        windowManager.addView(overlayLayout, params);

        overlayAttached = true;
    }

    public void addView(View view) {
        if (!overlayAttached) {
            attachOverlay();
        }

        if (overlayLayout != null) {
            overlayLayout.addView(view);
            if (overlayLayout.getChildCount() > 0) {
                overlayLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void removeViewDelayed(View view) {
        if (!overlayAttached) {
            attachOverlay();
        }

        // The view disappears at once, while its removal and the hiding of an empty layout wait
        // 100 ms on the handler.
        view.setVisibility(View.GONE);
        handler.postDelayed(() -> {
            if (overlayLayout != null) {
                overlayLayout.removeView(view);
                if (overlayLayout.getChildCount() == 0) {
                    overlayLayout.setVisibility(View.GONE);
                }
            }
        }, 100);
    }

    public void release() {
        if (context != null) {
            context = null;
        }

        if (windowManager != null) {
            windowManager.removeView(overlayLayout);
        }

        if (handler != null) {
            // Drops pending delayed removals so none runs after the layout reference is cleared.
            handler.removeCallbacksAndMessages(null);
        }

        windowManager = null;
        overlayLayout = null;
        overlayAttached = false;
    }
}
