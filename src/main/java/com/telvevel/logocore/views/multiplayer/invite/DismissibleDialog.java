package com.telvevel.logocore.views.multiplayer.invite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvevel.logocore.R;

/**
 * A multiplayer dialog with a title, a message and up to two buttons, that can be closed from
 * outside at any time.
 */
public abstract class DismissibleDialog extends BaseDialog {

    protected abstract String getTitle();

    protected abstract String getMessage();

    protected abstract String getPositiveText();

    /** Null hides the second button. */
    protected String getNegativeText() {
        return null;
    }

    protected void onPositive() {
        dismissSafely();
    }

    protected void onNegative() {
        dismissSafely();
    }

    /**
     * Closes the dialog, also after the host has saved its state.
     */
    public void dismissSafely() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    protected String text(int id, Object... args) {
        return getString(id, args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setDismissible(true);
        View view = inflater.inflate(R.layout.mp_dialog, container, false);
        ((TextView) view.findViewById(R.id.mp_dialog_title)).setText(getTitle());
        ((TextView) view.findViewById(R.id.mp_dialog_message)).setText(getMessage());
        TextView positive = view.findViewById(R.id.mp_dialog_positive);
        positive.setText(getPositiveText());
        positive.setOnClickListener(v -> onPositive());
        TextView negative = view.findViewById(R.id.mp_dialog_negative);
        String negativeText = getNegativeText();
        if (negativeText == null) {
            negative.setVisibility(View.GONE);
        } else {
            negative.setText(negativeText);
            negative.setOnClickListener(v -> onNegative());
        }
        return view;
    }
}
