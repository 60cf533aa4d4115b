/*
 * An ImageButton whose click listener is wrapped so that, after the caller's handler runs, a
 * button-click event goes to the event tracker unless the config reports multiplayer mode as
 * active.
 */
package com.telvevel.logocore.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.telvevel.logocore.helpers.EventTracker;
import com.telvevel.logocore.models.config.ConfigManager;

import app.resource.ids.AppEvents;

public class LImageButton extends ImageButton {

    public LImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        // A null listener is passed straight through, which clears it without wrapping.
        super.setOnClickListener(l == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onClick(v);

                // Checked on every click, so a mode change applies without setting the listener
                // again.
                if (!ConfigManager.getInstance().isMultiplayerModeActive()) {
                    EventTracker.getInstance().trackEvent(AppEvents.buttonClick);
                }
            }
        });
    }
}
