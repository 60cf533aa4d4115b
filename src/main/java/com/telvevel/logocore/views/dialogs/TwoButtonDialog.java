/*
 * Base for dialogs with a title, optional extra text and icon, and two buttons. onCreateView picks
 * a frame layout, inflates the content stub and fills the texts. Subclasses supply the title,
 * extra text and first-button action; the second action and both labels have defaults. Each button
 * runs its hook, then dismisses the dialog. The non-cancelable defaults from BasicDialog are kept,
 * so only the buttons close these dialogs.
 */
package com.telvevel.logocore.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telvevel.logocore.utils.ResourceUtils;

import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceIdsPrimary;

public abstract class TwoButtonDialog extends BasicDialog {

    public abstract String getMessage();

    @Nullable
    public abstract String getExtraText();

    public abstract void onFirstButtonClick();

    public String getSecondButtonText() {
        return ResourceUtils.getString(ResourceIds.defaultSecondButton);
    }

    public String getFirstButtonText() {
        return ResourceUtils.getString(ResourceIds.defaultFirstButton);
    }

    public int getStubLayoutId() {
        return ResourceIds.twoButtonContent;
    }

    public int getIconRes() {
        return 0;
    }

    /**
     * An icon takes priority over compactness: with a nonzero icon the image layout is used even
     * when isCompact is true.
     */
    public int getLayoutId() {
        if (getIconRes() != 0) {
            return ResourceIds.twoButtonDialogWithImage;
        }
        return isCompact() ? ResourceIds.twoButtonDialogCompact : ResourceIds.twoButtonDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // Super returns null and only prepares the window and caches dialog; the view comes from
        // the next line.
        super.onCreateView(inflater, group, savedInstanceState);
        View view = inflater.inflate(getLayoutId(), group, false);

        // Unlike in InflatedDialog, the stub, title and both buttons must exist in every layout
        // here, since none is null-checked.
        ViewStub stub = view.findViewById(ResourceIdsPrimary.contentStub);
        stub.setLayoutResource(getStubLayoutId());
        stub.inflate();
        TextView titleView = view.findViewById(ResourceIdsPrimary.dialogTitle);
        titleView.setText(getMessage());
        // The extra text view is optional, and null text leaves it as the layout defines it.
        TextView extraView = view.findViewById(ResourceIdsPrimary.dialogText);
        String detailText = getExtraText();
        if (extraView != null && detailText != null) {
            extraView.setText(detailText);
        }

        ImageView iconView = view.findViewById(ResourceIdsPrimary.dialogIcon);
        int iconId = getIconRes();
        if (iconId != 0 && iconView != null) {
            iconView.setImageResource(iconId);
        }

        Button firstButton = view.findViewById(ResourceIdsPrimary.firstButton);
        // The hook runs before dismissal, so it still sees an attached fragment.
        firstButton.setOnClickListener(v -> {
            onFirstButtonClick();
            dismissAllowingStateLoss();
        });
        firstButton.setText(getFirstButtonText());
        Button secondButton = view.findViewById(ResourceIdsPrimary.secondButton);
        secondButton.setOnClickListener(v -> {
            onSecondButtonClick();
            dismissAllowingStateLoss();
        });
        secondButton.setText(getSecondButtonText());

        return view;
    }

    /**
     * No-op by default, so the second button just closes the dialog.
     */
    public void onSecondButtonClick() {

    }

    public boolean isCompact() {
        return false;
    }
}
