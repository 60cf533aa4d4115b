package com.telvevel.logocore.utils.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;

import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.utils.ViewUtils;

import app.resource.ids.Styleable;

/**
 * This text view is a re-implementation of our standard android text view
 * with additional override properties for our purposes.
 */

public class LTextView extends TextView {

    /**
     * Padding captured at press time; stays null until the first press.
     */
    private int[] originalPadding;
    private String clickAction;
    private boolean pressed = false;
    private boolean adjustPadding = true;
    private int[] paddingOffsets = new int[]{0, 0, 0, 0}; // left, top, right, bottom
    private float textScaleX = 0f;
    private CharSequence text = "";
    /**
     * Set on detach, on becoming invisible and on losing window focus. While set, padding, font
     * and setAdjustPadding changes are skipped.
     */
    private boolean detached = false;

    public LTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    /**
     * Runs the same init, so subclasses using a style still read the custom attributes.
     */
    public LTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    /**
     * Apply a font width to the text (adds spaces to increase width between letters)
     */
    private void applyLetterScaling() {
        if (this.text == null) {
            return;
        }

        // Scale for each spacer. textScaleX 0.5 gives 2.0, a spacer twice its normal width.
        float letterWidth = this.textScaleX / 0.25f;

        StringBuilder sb = new StringBuilder();

        // Put the spaces in for letter width requirements
        for (int i = 0; i < this.text.length(); i++) {

            // "ABC" becomes "A B C" with a non-breaking spacer between letters, so a word never
            // wraps between its letters.
            sb.append(this.text.charAt(i));

            if (i + 1 < this.text.length()) {
                sb.append("\u00A0"); // Non-breaking space
            }
        }

        SpannableString spannableString = new SpannableString(sb.toString());

        // Modify the width of the spaces
        if (sb.toString().length() > 1) {
            // Spacers sit at the odd indices 1, 3, 5 and so on; the letters at even indices keep
            // their width.
            for (int i = 1; i < sb.toString().length(); ) {
                spannableString.setSpan(new ScaleXSpan(letterWidth), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                i += 2;
            }
        }

        // Set the textView text to this new spannable string
        super.setText(spannableString, BufferType.SPANNABLE);
    }

    /**
     * If this button is using a bold font style, we need to make some adjustments to use the
     * bold regular remote fonts
     */
    private void applyFont() {
        Typeface typeface = getTypeface();

        // With no typeface set, the regular remote font is used.
        if (typeface == null) {
            applyRegularFont();
            return;
        }

        if (typeface.getStyle() == Typeface.BOLD) {
            applyBoldFont();
        } else {
            applyRegularFont();
        }
    }

    /**
     * Apply the padding to the button when it is in the pressed state
     */
    private void applyPressedPadding() {
        if (this.detached) {
            return;
        }

        // Saved before shifting, so restorePadding returns exactly to the padding before the
        // press.
        this.originalPadding = new int[]{getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom()};

        if (this.adjustPadding) {
            // Moves content without resizing it. Offsets top 3 and bottom 0 give top +3 and bottom
            // -3; the total stays the same.
            setPadding(
                    getPaddingLeft() + this.paddingOffsets[0] - this.paddingOffsets[2],
                    getPaddingTop() + this.paddingOffsets[1] - this.paddingOffsets[3],
                    getPaddingRight() + this.paddingOffsets[2] - this.paddingOffsets[0],
                    getPaddingBottom() + this.paddingOffsets[3] - this.paddingOffsets[1]
            );
        }

        this.pressed = true;
    }

    /**
     * Restore padding to the button for the current state (should have been previously set - lot of room for error here)
     */
    private void restorePadding() {
        if (this.detached) {
            return;
        }

        // Without a prior press there is nothing saved, and only the flag is cleared.
        if (this.originalPadding != null) {
            setPadding(this.originalPadding[0], this.originalPadding[1], this.originalPadding[2], this.originalPadding[3]);
        }

        this.pressed = false;
    }

    /**
     * Force the final remote bold font to this font
     */
    private void applyBoldFont() {
        if (this.detached) {
            return;
        }

        // A null or empty configured name keeps the current typeface.
        if (ConfigManager.getInstance().getFontBold() != null && !ConfigManager.getInstance().getFontBold().isEmpty()) {
            setTypeface(TypefaceLoader.load(ConfigManager.getInstance().getFontBold(), getContext()));
        }
    }

    /**
     * Force this button to use the remote font
     */
    private void applyRegularFont() {
        if (this.detached) {
            return;
        }

        if (ConfigManager.getInstance().getFont() != null && !ConfigManager.getInstance().getFont().isEmpty()) {
            setTypeface(TypefaceLoader.load(ConfigManager.getInstance().getFont(), getContext()));
        }
    }

    /**
     * Apply a given style attr to this button (colors primarily - exception being button background drawables)
     */
    public void applyStyleAttr(@AttrRes int attrId) {
        ThemeUtils.applyThemeToTextView(this, attrId);
    }

    /**
     * Applies a style resource directly (applyStyleAttr resolves a theme attribute first).
     */
    public void applyStyle(int styleRes) {
        com.airbnb.paris.Paris.style(this).apply(styleRes);
    }

    /**
     * Marks the view active, so state lists with state_activated apply.
     */
    public void setActive(boolean active) {
        setActivated(active);
    }

    public void init(Context context, AttributeSet attrs) {
        if (this.detached) {
            return;
        }

        // This parses all the "android:" attributes and also updates this button with the results
        com.airbnb.paris.Paris.style(this).apply(attrs);

        applyFont();

        if (attrs != null) {
            int[] textAttr = new int[]{android.R.attr.text};
            // Both arrays are recycled in the finally block, even if a read throws.
            TypedArray textAttributes = context.obtainStyledAttributes(attrs, textAttr);
            TypedArray customAttributes = context.obtainStyledAttributes(attrs, Styleable.customViewAttrs);

            try {
                this.paddingOffsets = new int[]{
                        customAttributes.getDimensionPixelSize(Styleable.pressedOffsetLeft, 0),
                        customAttributes.getDimensionPixelSize(Styleable.pressedOffsetTop, 0),
                        customAttributes.getDimensionPixelSize(Styleable.pressedOffsetRight, 0),
                        customAttributes.getDimensionPixelSize(Styleable.pressedOffsetBottom, 0)
                };

                this.clickAction = customAttributes.getString(Styleable.clickAction);
                this.textScaleX = customAttributes.getFloat(Styleable.textScaleX, 0f);

                // Raw XML text (index 0, the only attribute requested). It is null when none is
                // given, and applyLetterScaling then does nothing.
                this.text = textAttributes.getText(0);
            } finally {
                customAttributes.recycle();
                textAttributes.recycle();
            }

            // A zero scale leaves normal text handling in place.
            if (this.textScaleX != 0f) {
                applyLetterScaling();
            }
        }
    }

    /**
     * Enables or disables the padding shift applied in the pressed state
     */
    public void setAdjustPadding(boolean adjustPadding) {
        if (this.detached) {
            return;
        }

        // Affects only later presses; padding already shifted is restored from the saved values
        // either way.
        this.adjustPadding = adjustPadding;
    }

    /**
     * onAttachedToWindow function helps as assumption that if a button is not attached, it shouldn't have the OnTouchEvent tied to it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    /**
     * onDetachedFromWindow function helps as assumption that if a button is detached, it shouldn't have the OnTouchEvent tied to it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    /**
     * On touch, change the pressed state and padding to simulate a click
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (isEnabled()) {
            // The pressed flag stops a repeated DOWN from stacking the offsets twice.
            if (event.getAction() == MotionEvent.ACTION_DOWN && !this.pressed) {
                applyPressedPadding();
            } else if (event.getAction() == MotionEvent.ACTION_UP && this.pressed) {
                restorePadding();
                // The clickAction runs on release in addition to the normal click that super
                // handles.
                ViewUtils.handleClickAction(getContext(), this.clickAction);
            }
        }

        // Always delegated, so the standard press and click behaviour still runs.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Hidden views are treated like detached ones.
        if (visibility == VISIBLE) {
            detached = false;
        } else {
            detached = true;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Losing focus, for example under a dialog, also counts as detached.
        if (hasWindowFocus) {
            detached = false;
        } else {
            detached = true;
        }
    }

    /**
     * Restore original padding on click
     */
    @Override
    public boolean performClick() {
        // Padding is restored before click listeners run.
        restorePadding();

        return super.performClick();
    }

    /**
     * When this button goes into a button pressed state, apply padding to simulate a click
     * (rects with padding colors will need to use a color selector instead of shapes to work)
     */
    @Override
    public void setPressed(boolean pressed) {
        // Acts only on state transitions, so offsets are applied once and restored once.
        if (pressed && !this.pressed) {
            applyPressedPadding();
        }

        if (!pressed && this.pressed) {
            restorePadding();
        }

        super.setPressed(pressed);
    }

    /**
     * If this button is using the scaleX attr, we define the initial text string to "" so that this is created after this text
     * is modified, we can store an original state and re-apply it on change
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        // The original is stored so the spacing can be rebuilt from it.
        this.text = text;
        if (this.textScaleX != 0f) {
            applyLetterScaling();
        } else {
            super.setText(text, type);
        }
    }

    @Override
    public void setTextAppearance(int resid) {
        super.setTextAppearance(resid);
    }
}
