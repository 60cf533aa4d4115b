/*
 * Wraps another Drawable and forwards drawing, bounds, alpha and color filter to it, so a subclass
 * can reach the wrapped one through getWrappedDrawable and change behaviour around it. Every
 * forwarding method tolerates a null wrapped drawable by doing nothing or returning 0.
 */
package com.telvevel.logocore.utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * A custom DrawableWrapper that can be used while performing certain operations on the wrapped
 * drawable.
 */
public class DrawableWrapper extends Drawable {
    private final Drawable wrappedDrawable;

    public DrawableWrapper(final Drawable wrappedDrawable) {
        this.wrappedDrawable = wrappedDrawable;
    }

    protected Drawable getWrappedDrawable() {
        return wrappedDrawable;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        final Drawable wrappedDrawable = getWrappedDrawable();
        if (wrappedDrawable != null) {
            wrappedDrawable.draw(canvas);
        }
    }

    /**
     * Reports the wrapped drawable's current bounds instead of its own intrinsic size, so the
     * result is 0 until setBounds has been called.
     */
    @Override
    public int getIntrinsicHeight() {
        final Drawable drawable = getWrappedDrawable();
        return drawable != null ? drawable.getBounds().height() : 0;
    }

    @Override
    public int getIntrinsicWidth() {
        final Drawable drawable = getWrappedDrawable();
        return drawable != null ? drawable.getBounds().width() : 0;
    }

    /**
     * Falls back to 0 when nothing is wrapped.
     */
    @Override
    public int getOpacity() {
        final Drawable drawable = getWrappedDrawable();
        return drawable != null ? drawable.getOpacity() : 0;
    }

    @Override
    public void setAlpha(int alpha) {
        final Drawable drawable = getWrappedDrawable();
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    /**
     * Calls super first so this drawable's own bounds match before the same rectangle is copied to
     * the wrapped one; without the copy the wrapped drawable would keep drawing at its old bounds.
     */
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        final Drawable wrappedDrawable = getWrappedDrawable();
        if (wrappedDrawable != null) {
            wrappedDrawable.setBounds(left, top, right, bottom);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        final Drawable wrappedDrawable = getWrappedDrawable();
        if (wrappedDrawable != null) {
            wrappedDrawable.setColorFilter(colorFilter);
        }
    }
}
