package com.telvevel.logocore.views.multiplayer.invite;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telvevel.logocore.utils.Logger;
import com.telvevel.logocore.utils.ViewUtils;

import app.resource.ids.AppStyles;

/**
 * Base dialog fragment with an untitled, transparent window and a configurable window animation.
 */
public class BaseDialog extends BaseFragmentDialog {

    public final static String TAG = BaseDialog.class.getSimpleName();
    protected Dialog dialog2;
    private int animationStyle = AppStyles.dialog_animation;

    /**
     * A retained instance is not recreated on configuration changes, so dialog2 and subclass
     * fields keep their values across rotation.
     */
    public BaseDialog() {
        // retains the state even through rotations
        setRetainInstance(true);
    }

    /**
     * Returns the window animation style used when the dialog is started
     *
     * @return int - the animation style of the dialog window
     */
    protected int getAnimationStyle() {
        return animationStyle;
    }

    /**
     * Configures the dialog so that it can be dismissed by the user, or not.
     *
     * @param isDismissible - whether or not the dialog can be dismissed
     */
    protected void setDismissible(boolean isDismissible) {
        setCancelable(isDismissible);
        // dialog2 is set in onCreateView, so call this only after super.onCreateView.
        dialog2.setCanceledOnTouchOutside(isDismissible);
    }

    /**
     * Allows child classes to set the animation style of the dialog
     */
    protected void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    /**
     * Attempt to display dialog but catch the exception if it fails
     * @param manager - the fragment manager to show the dialog from
     * @param tag - fragment tag
     * @return true if the dialog was shown, false if error occurred
     */
    public boolean showSafely2(FragmentManager manager, String tag) {
        // Catches the IllegalStateException that show can throw, for example after state is saved,
        // reports it to Crashlytics and returns false. A null manager still returns true, because
        // show only logs it.
        boolean success = true;
        try {
            show(manager, tag);
            Logger.log("TestMatchInvite", "Dialog show should be working: "+tag);
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            success = false;
            Logger.log("TestMatchInvite", "Dialog show failed: "+tag);
        }

        return success;
    }

    /**
     * Returns null so subclasses inflate their own layout after calling super. The window feature
     * must be requested before the dialog's content is set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Obtain reference to the fragment's dialog
        dialog2 = getDialog();
        /* request a window without the title */
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        /* set the window background color to transparent */
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dialogs start non-cancelable. Subclasses opt in through setDismissible.
        dialog2.setCanceledOnTouchOutside(false);
        setCancelable(false);

        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared here, not in onDestroyView, because the retained dialog outlives its view.
        dialog2 = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ViewUtils.unbindView(getView());
    }

    @Override
    public void onStart() {
        super.onStart();

        // dialog2 must be set by this point. Subclasses may replace this animation after calling
        // super.
        dialog2.getWindow().setWindowAnimations(getAnimationStyle());
    }

    /**
     * Shows the dialog if there is a fragment manager, otherwise logs an error
     *
     * @param fragmentManager - the fragment manager to show the dialog in
     * @param tag             - optional tag to search for the dialog
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // show the dialog only if there is a fragment manager, otherwise do nothing
        if (fragmentManager != null) {
            super.show(fragmentManager, tag);
        }
        else {
            Log.e(TAG, "show: FragmentManager null");
        }
    }
}
