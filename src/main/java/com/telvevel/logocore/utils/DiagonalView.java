package com.telvevel.logocore.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A straight line between two points that can draw itself in, from the first point to the second.
 */
public class DiagonalView extends View {

    private static final long DRAW_DURATION_MS = 1500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float startX, startY, endX, endY;
    /** How much of the line is drawn, 0 to 1. */
    private float progress = 1f;
    /**
     * Null until animateLine first runs, hence the null check before each cancel.
     */
    private ValueAnimator animator;

    public DiagonalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(ViewUtils.dpToPx(3, context));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setLinePoints(float startX, float startY, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        invalidate();
    }

    /**
     * Hides the line, ready to draw it in again.
     */
    public void resetLine() {
        if (animator != null) {
            animator.cancel();
        }
        progress = 0f;
        invalidate();
    }

    /**
     * Draws the line in from its first point; onEnd runs when it is complete.
     */
    public void animateLine(final Runnable onEnd) {
        // Cancelling the running animator first stops its onEnd from firing, since its listener
        // then sees the cancel.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DRAW_DURATION_MS);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorEndListener() {
            // Set on cancel because Animator.cancel() also delivers onAnimationEnd; without this
            // flag a cancelled draw would still run onEnd.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress > 0f) {
            // The end point is interpolated by progress: a line from (0,0) to (100,50) at progress
            // 0.4 ends at (40,20).
            canvas.drawLine(startX, startY, startX + (endX - startX) * progress, startY + (endY - startY) * progress, paint);
        }
    }
}
