/*
 * Base for two-button dialogs that act on a LogoViewHolder passed in through setHolder. The holder
 * lives only in a field and is never placed in the arguments. If onCreateView runs without one,
 * the dialog dismisses itself and reports the problem to Crashlytics instead of showing.
 */
package com.telvevel.logocore.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telvevel.logocore.views.logo.LogoViewHolder;

public abstract class BaseLogoDialog extends TwoButtonDialog {
    @Nullable
    protected LogoViewHolder holder;

    public void setHolder(LogoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, group, savedInstanceState);
        // A framework-recreated instance never got setHolder called, so the holder is null here.
        if (holder == null) {
            dismissAllowingStateLoss();
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException(this + " : LogoViewHolder instance is null"));
            // Returning null leaves the dialog with no content while the dismissal completes.
            v = null;
        }
        return v;
    }
}
