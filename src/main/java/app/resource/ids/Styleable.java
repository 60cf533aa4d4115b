/*
 * Exposes the customViewAttrs styleable: the array to pass to obtainStyledAttributes, and the
 * positions of each attribute in the TypedArray that call returns.
 */
package app.resource.ids;

import com.telvevel.logocore.R;

public final class Styleable {
    public static final int[] customViewAttrs = R.styleable.customViewAttrs;
    /**
     * These are array indexes, not resource ids, and they are valid only against a TypedArray
     * obtained with customViewAttrs.
     */
    public static final int clickAction = R.styleable.customViewAttrs_clickAction;
    public static final int pressedOffsetLeft = R.styleable.customViewAttrs_pressedOffsetLeft;
    public static final int pressedOffsetTop = R.styleable.customViewAttrs_pressedOffsetTop;
    public static final int pressedOffsetRight = R.styleable.customViewAttrs_pressedOffsetRight;
    public static final int pressedOffsetBottom = R.styleable.customViewAttrs_pressedOffsetBottom;
    public static final int textScaleX = R.styleable.customViewAttrs_textScaleX;
}
