/*
 * Base for dialogs built from a frame layout plus a content layout inflated into a ViewStub.
 * onCreateView picks the frame by getIconRes and fills title, icon and extra text. It wires the
 * close button and, when showButton is true, a single action button to onButtonClick. Subclasses
 * supply content and behaviour by overriding the getters and hooks, which onCreateView calls once
 * per view creation. Unlike BasicDialog's defaults, these dialogs are cancelable unless
 * isCloseable returns false.
 */
package com.telvevel.logocore.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.utils.views.LButton;
import com.telvevel.logocore.utils.views.LTextView;

import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceIdsPrimary;

public abstract class InflatedDialog extends BasicDialog {

    /**
     * These view fields are assigned in onCreateView and stay null until then.
     */
    protected View rootView;
    protected ImageView iconView;
    protected LTextView titleView;
    protected LTextView extraView;
    protected LButton button;

    public abstract int getStubLayoutId();

    public abstract String getMessage();

    public String getExtraText() {
        return null;
    }

    public int getIconRes() {
        return 0;
    }

    /**
     * Defaults to isToggleVisible, which is false, so the action panel is hidden unless a subclass
     * overrides either method.
     */
    public boolean showButton() {
        return isToggleVisible();
    }

    public boolean isToggleVisible() {
        return false;
    }

    public boolean hasCloseButton() {
        return true;
    }

    public boolean isCloseable() {
        return true;
    }

    public String getButtonText() {
        return ResourceUtils.getString(ResourceIds.defaultButtonText);
    }

    public void onButtonClick() {
    }

    /**
     * An icon resource of 0 selects the plain frame; any other value selects the frame with an
     * image.
     */
    public int getLayoutId() {
        return getIconRes() == 0 ? ResourceIds.inflatedDialog : ResourceIds.inflatedDialogWithImage;
    }

    /**
     * Re-reads getExtraText so subclasses can refresh the text after creation; it does nothing
     * before the view exists or when the text is null.
     */
    public void updateExtraText() {
        String detailText = getExtraText();
        if (extraView != null && detailText != null) {
            extraView.setText(detailText);
        }
    }

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // Must come first: super caches dialog, which the next lines use.
        super.onCreateView(inflater, group, savedInstanceState);
        // Overrides the base defaults: these dialogs close on back and on outside taps, unless
        // isCloseable is false.
        dialog.setCanceledOnTouchOutside(isCloseable());
        setCancelable(isCloseable());

        // Inflated against the container for layout params but not attached; the dialog attaches
        // the returned view.
        rootView = inflater.inflate(getLayoutId(), group, false);

        // The stub is optional; a frame without one simply shows no extra content.
        ViewStub stub = rootView.findViewById(ResourceIdsPrimary.contentStub);
        if (stub != null) {
            stub.setLayoutResource(getStubLayoutId());
            stub.inflate();
        }

        titleView = rootView.findViewById(ResourceIdsPrimary.dialogTitle);
        // Every frame must provide the title view, since it is used without a null check.
        titleView.setText(getMessage());

        iconView = rootView.findViewById(ResourceIdsPrimary.dialogIcon);
        int iconId = getIconRes();
        if (iconId != 0 && iconView != null) {
            iconView.setImageResource(iconId);
        }

        extraView = rootView.findViewById(ResourceIdsPrimary.dialogText);
        String detailText = getExtraText();
        if (extraView != null && detailText != null) {
            extraView.setText(detailText);
        }

        View closeButton = rootView.findViewById(ResourceIdsPrimary.closeButton);
        // Every frame layout must contain a close button unless hasCloseButton is false.
        if (hasCloseButton())
            closeButton.setOnClickListener(view -> dismissAllowingStateLoss());
        else if (closeButton != null)
            closeButton.setVisibility(View.GONE);
        View buttonPanel = rootView.findViewById(ResourceIdsPrimary.buttonPanel);
        button = rootView.findViewById(ResourceIdsPrimary.actionButton);
        // The show/hide logic runs only when both the panel and the button exist in the frame.
        if (buttonPanel != null && button != null) {
            if (showButton()) {
                buttonPanel.setVisibility(View.VISIBLE);
                button.setOnClickListener(view -> onButtonClick());
                button.setText(getButtonText());
            } else {
                buttonPanel.setVisibility(View.GONE);
            }
        }


        return rootView;
    }
}
