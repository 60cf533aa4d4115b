/*
 * A RelativeLayout that captures an optional clickAction string from its custom XML attributes in
 * the constructor, then wraps any click listener so that the caller's handler runs first and
 * ViewUtils.handleClickAction receives that action second.
 */
package com.telvevel.logocore.utils.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.telvevel.logocore.utils.ViewUtils;

import app.resource.ids.Styleable;

public class LRelativeLayout extends RelativeLayout {

    private String clickAction;


    public LRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    /**
     * This is used as a convenience method, to capture any additional attributes we want to identify
     */
    public void init(Context context, AttributeSet attrs) {
        // Without attributes nothing is read and clickAction stays null, which is still handed on
        // at click time.
        if (null == attrs) {
            return;
        }

        TypedArray customAttributes = context.obtainStyledAttributes(attrs, Styleable.customViewAttrs);

        // Null when the layout XML does not set the attribute.
        this.clickAction = customAttributes.getString(Styleable.clickAction);

        // Recycling returns the TypedArray, so it is not touched after this line.
        customAttributes.recycle();
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        // Setting null removes the listener unwrapped, so no click action is handled until a
        // listener is set again.
        super.setOnClickListener(l == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onClick(v);

                ViewUtils.handleClickAction(getContext(), LRelativeLayout.this.clickAction);
            }
        });
    }
}
