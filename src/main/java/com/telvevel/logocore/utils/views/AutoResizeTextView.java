package com.telvevel.logocore.utils.views;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Auto resize text to fit within view
 */
public class AutoResizeTextView extends LTextView {

    private boolean pendingResize = false;
    private float maxTextSize = 0;
    /**
     * Lower bound in pixels, because fitted sizes are applied with COMPLEX_UNIT_PX.
     */
    private float minTextSize = 8;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
    private boolean useEllipsis = true;
    /**
     * Field initializers run after the superclass constructor, which may already call
     * onTextChanged or setTextSize. This line and pendingResize's initializer overwrite whatever
     * those calls stored.
     */
    private float originalTextSize = getTextSize();
    private OnTextResizeListener listener;

    public interface OnTextResizeListener {
        void onTextResize(TextView textView, float oldSize, float newSize);
    }


    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * When new text is set, we need to resize since this is a
     * brand new string
     */
    @Override
    protected void onTextChanged(CharSequence charSequence, int start, int before, int after) {
        this.pendingResize = true;
        // Starts each new text at the full size again, so text that follows a long one is not left
        // shrunk.
        resetTextSize();
    }

    /**
     * If the view size is changed, flag a resize
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            // Only flags the work; the fit itself runs in onLayout.
            this.pendingResize = true;
        }
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        // Kept so that StaticLayout measurements use the same spacing as the view.
        this.lineSpacingMultiplier = mult;
        this.lineSpacingExtra = add;
    }

    /**
     * If the text size is manually set, we need to capture the new "Max" size
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // getTextSize returns pixels, so the stored size is in pixels whatever unit was passed.
        this.originalTextSize = getTextSize();
    }

    /**
     * If the text size is manually set, we need to capture the new "Max" size
     */
    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        this.originalTextSize = getTextSize();
    }

    /**
     * This resizes the text based on the original text size set by the layout xml
     */
    public void resetTextSize() {
        // Zero means no size has been captured yet, so there is nothing to restore.
        if (this.originalTextSize > 0) {
            // Calls super so the override does not overwrite originalTextSize.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            this.maxTextSize = this.originalTextSize;
        }
    }

    /**
     * We always make the call to auto size the text on layout
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed || this.pendingResize) {
            // Fits against the text area only: bounds minus padding and compound drawables.
            autoFitText(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight(),
                    bottom - top - getCompoundPaddingBottom() - getCompoundPaddingTop());
        }

        // Runs after the fit so that the layout pass uses the new size.
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Determine which text size to use
     */
    public void autoFitText(int width, int height) {
        CharSequence text = getText();

        if (text == null || text.length() == 0 || height <= 0 || width <= 0 || this.originalTextSize == 0) {
            return;
        }

        CharSequence transformedText = text;

        if (getTransformationMethod() != null) {
            // Measures what is shown, for example all-caps or password text, rather than the raw
            // text.
            transformedText = getTransformationMethod().getTransformation(text, this);
        }

        TextPaint paint = getPaint();
        // Size before fitting, reported to the listener as oldSize.
        float size = paint.getTextSize();
        // maxTextSize caps the start. Original 40 and max 30 starts at 30.
        float newSize = this.maxTextSize > 0 ? Math.min(this.originalTextSize, this.maxTextSize) : this.originalTextSize;
        int textHeight = measureTextHeight(transformedText, paint, width, newSize);

        while ((textHeight > height) && (newSize > this.minTextSize)) {
            // Steps down 2px and clamps at the minimum. With 13 and min 8: 13, 11, 9, 8.
            newSize = Math.max(newSize - 2, this.minTextSize);
            textHeight = measureTextHeight(transformedText, paint, width, newSize);
        }

        // This is where we create the "..." at the end if the text doesn't fit
        // Basically we remove the last character, and then add a ... then
        // check to see if it fits. If it doesn't - continue.
        if (this.useEllipsis && newSize == this.minTextSize && textHeight > height) {
            TextPaint workingPaint = new TextPaint(paint);
            workingPaint.setTextSize(newSize);

            StaticLayout staticLayout = new StaticLayout(transformedText, workingPaint, width,
                    Layout.Alignment.ALIGN_NORMAL, this.lineSpacingMultiplier, this.lineSpacingExtra, false);

            if (staticLayout.getLineCount() > 0) {

                // The line under the bottom edge is only partly visible, so the one above it is
                // the last full line. -1 means not even the first line fits, so the text is
                // cleared.
                int lastLine = staticLayout.getLineForVertical(height) - 1;

                if (lastLine < 0) {
                    setText("");
                } else {
                    int start = staticLayout.getLineStart(lastLine);
                    int end = staticLayout.getLineEnd(lastLine);
                    float lineWidth = staticLayout.getLineWidth(lastLine);
                    float ellipsisWidth = workingPaint.measureText("...");

                    // Drops characters from the end of the last line until the line plus "..."
                    // fits the width.
                    while ((width < lineWidth + ellipsisWidth)) {
                        lineWidth = workingPaint.measureText(transformedText.subSequence(start, --end + 1).toString());
                    }

                    // setText triggers onTextChanged, which resets the size and sets
                    // pendingResize. That is why the size is applied below and the flag is cleared
                    // last.
                    setText(transformedText.subSequence(0, end) + "...");
                }
            }
        }

        // Apply the computed size and reapply the line spacing
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
        setLineSpacing(this.lineSpacingExtra, this.lineSpacingMultiplier);

        // Notify the listener if registered
        if (this.listener != null) {
            this.listener.onTextResize(this, size, newSize);
        }

        this.pendingResize = false;
    }

    /**
     * Measure the text height to see if it fits within the width / height
     */
    private int measureTextHeight(CharSequence source, TextPaint paint, int width, float textSize) {
        // Works on a copy so the view's own paint keeps its size.
        TextPaint workingPaint = new TextPaint(paint);

        workingPaint.setTextSize(textSize);

        // width is the available text width passed in by autoFitText.
        StaticLayout staticLayout = new StaticLayout(source, workingPaint, width,
                Layout.Alignment.ALIGN_NORMAL, this.lineSpacingMultiplier, this.lineSpacingExtra, true);

        return staticLayout.getHeight();
    }
}
