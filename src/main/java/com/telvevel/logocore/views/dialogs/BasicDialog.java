/*
 * Base DialogFragment that every dialog here builds on. It sets a shared style, a transparent
 * untitled window and non-cancelable defaults, then applies the window animation on start.
 * onCreateView caches the Dialog in the dialog field. onStart and setCancelableOutside read that
 * field, so they need onCreateView to have run first. The field is cleared in onDestroy. show
 * ignores a null FragmentManager, and showSafely turns an IllegalStateException from show into a
 * false return.
 */
package com.telvevel.logocore.views.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telvevel.logocore.utils.ViewUtils;

import app.resource.ids.AppStyles;

public abstract class BasicDialog extends DialogFragment {

    protected Dialog dialog;
    /**
     * Applied to the window in onStart; a change through setWindowAnimation takes effect at the
     * next start.
     */
    private int windowAnimation = AppStyles.defaultAnimation;

    public BasicDialog() {
        // Keeps the instance across configuration changes, so fields such as listeners and holders
        // survive rotation.
        setRetainInstance(true);
    }

    protected int getWindowAnimation() {
        return windowAnimation;
    }

    /**
     * Uses the cached dialog, so it may be called only between onCreateView and onDestroy.
     */
    protected void setCancelableOutside(boolean cancelableOutside) {
        setCancelable(cancelableOutside);
        dialog.setCanceledOnTouchOutside(cancelableOutside);
    }

    protected void setWindowAnimation(int windowAnimation) {
        this.windowAnimation = windowAnimation;
    }

    /**
     * Returns true whenever show returns normally, including when a null manager made show do
     * nothing.
     */
    public boolean showSafely(FragmentManager manager, String tag) {
        try {
            this.show(manager, tag);
            return true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate so the style is set before the Dialog is created.
        setStyle(STYLE_NORMAL, AppStyles.dialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // The window feature request must happen before any content view is set, which
        // DialogFragment does after onCreateView.
        dialog = getDialog();

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Non-cancelable by default; subclasses that want other behaviour change it after calling
        // super.
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);

        // No content here; subclasses inflate and return their own view.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dialog = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ViewUtils.releaseView(getView());
    }

    @Override
    public void onStart() {
        // Animations are set before super.onStart shows the window, so they already apply to this
        // appearance.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(getWindowAnimation());
        }
        super.onStart();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager == null) {
            Log.e("BasicDialog", "show: FragmentManager null");
        } else {
            super.show(manager, tag);
        }
    }
}
