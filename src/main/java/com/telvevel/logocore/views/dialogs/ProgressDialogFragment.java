/*
 * Shows a cancelable dialog with a percentage progress bar and a message that names the pack
 * object. onCreateView inflates the layout and keeps the percent text and the progress bar, which
 * it resets to 0 with a maximum of 100. setProgress then updates both. onStart stretches the
 * window to full width with content-wrapping height. dismissIfShowing closes the dialog only when
 * one exists and the fragment is attached.
 */
package com.telvevel.logocore.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telvevel.logocore.utils.ResourceUtils;

import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceIdsPrimary;

public class ProgressDialogFragment extends BasicDialog {
    private TextView percentText;
    private ProgressBar progressBar;

    public static ProgressDialogFragment newInstance() {
        return new ProgressDialogFragment();
    }

    /**
     * A call made before onCreateView changes nothing, because both views are still null. For
     * example, 42 moves the bar to 42 and sets the text to "42%". The text is not capped, so 150
     * would show "150%".
     */
    public void setProgress(int progressPercent) {
        // Negative values are ignored outright, leaving both views unchanged.
        if (progressPercent < 0 ) return;
        if (progressBar != null)
            progressBar.setProgress(progressPercent);
        if (percentText != null)
            percentText.setText(progressPercent +"%");
    }

    public void dismissIfShowing() {
        if ( dialog != null && isAdded()) {
            dismissAllowingStateLoss();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        setCancelable(true);

        View v = inflater.inflate(ResourceIds.progressDialogLayout,container,false);
        TextView tv = v.findViewById(ResourceIdsPrimary.progressMessageText);
        tv.setText(ResourceUtils.getString(ResourceIds.progressMessage).replace("[pack_object]", ResourceUtils.getString(ResourceIds.packObject)));

        percentText = v.findViewById(ResourceIdsPrimary.progressPercentText);
        progressBar = v.findViewById(ResourceIdsPrimary.progressBar);
        if (progressBar != null) {
            progressBar.setProgress(0);
            // A maximum of 100 lets percent values map straight onto the bar.
            progressBar.setMax(100);
        }

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        if ( getDialog().getWindow() != null)
            getDialog().getWindow().setLayout( ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
