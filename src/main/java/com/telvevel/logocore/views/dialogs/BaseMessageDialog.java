/*
 * Builds a message dialog whose layout depends on whether a subclass supplies an icon, with the
 * stub filled from getStubLayoutId and the texts from the subclass getters. getIconRes is read
 * twice: getLayoutId picks the icon layout when it is non-zero, and onCreateView sets the image
 * only when it is non-zero and the image view exists. The single button defaults to the confirm
 * string; a tap dismisses the dialog, then calls closeDrawerIfOpen, a no-op unless overridden.
 */
package com.telvevel.logocore.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.utils.views.LTextView;

import app.resource.ids.R;

public abstract class BaseMessageDialog extends BasicDialog {

    public int getStubLayoutId() {
        return R.layout.dialog_message_content;
    }

    public int getLayoutId() {
        // Zero from getIconRes means no icon, so the plain layout stays; any non-zero id selects
        // dialog_message_with_icon instead.
        int layoutId = R.layout.dialog_message;
        if (getIconRes() != 0) {
            layoutId = R.layout.dialog_message_with_icon;
        }
        return layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstance) {
        super.onCreateView(inflater, group, savedInstance);
        View root = inflater.inflate(getLayoutId(), group, false);

        ViewStub messageStub = root.findViewById(R.id.message_stub);
        messageStub.setLayoutResource(getStubLayoutId());
        messageStub.inflate();

        TextView title = root.findViewById(R.id.title);
        title.setText(getTitle());

        ImageView image = root.findViewById(R.id.image);
        int iconRes = getIconRes();
        // The null check covers layouts with no R.id.image view, such as the plain one.
        if (iconRes != 0 && image != null) {
            image.setImageResource(iconRes);
        }

        TextView subtitle = root.findViewById(R.id.subtitle);
        String subtitleText = getSubtitle();
        // A null subtitle leaves the layout's own text, and a layout without the view is skipped.
        if (subtitle != null && subtitleText != null) {
            subtitle.setText(subtitleText);
        }

        final LTextView buttonText = root.findViewById(R.id.button_text);
        buttonText.setText(getButtonText());
        buttonText.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            closeDrawerIfOpen();
        });

        return root;
    }

    public abstract String getTitle();

    public int getIconRes() {
        return 0;
    }

    @Nullable
    public abstract String getSubtitle();

    public String getButtonText() {
        return ResourceUtils.getString(R.string.confirm);
    }

    public void closeDrawerIfOpen() {
    }

}
