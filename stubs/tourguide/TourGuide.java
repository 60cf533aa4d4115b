/*
 * Stand-in for the TourGuide library (not served by any registry), used by the first-time tutorial:
 * TourGuide, its MotionType, Overlay, Overlay.Style and Pointer. Only the members the project
 * calls. It dims the window, leaves a hole over the target view and, with ClickOnly, lets taps
 * reach the target alone.
 */
package tourguide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class TourGuide {
    public enum MotionType { AllowAll, ClickOnly }

    private final Activity activity;
    private MotionType motionType = MotionType.AllowAll;
    private Overlay overlay = new Overlay();
    private Pointer pointer;
    private OverlayView overlayView;

    private TourGuide(Activity activity) {
        this.activity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    public TourGuide motionType(MotionType motionType) {
        this.motionType = motionType;
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        this.overlay = overlay;
        return this;
    }

    public TourGuide setPointer(Pointer pointer) {
        this.pointer = pointer;
        return this;
    }

    /** Shows the overlay over the whole window with its hole on target; replaces an earlier one. */
    public TourGuide playOn(View target) {
        cleanUp();
        if (activity == null || target == null) {
            return this;
        }
        overlayView = new OverlayView(activity, target);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(overlayView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    public void cleanUp() {
        if (overlayView != null && overlayView.getParent() != null) {
            ((ViewGroup) overlayView.getParent()).removeView(overlayView);
        }
        overlayView = null;
    }

    private class OverlayView extends View {
        private final View target;
        private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        OverlayView(Context context, View target) {
            super(context);
            this.target = target;
            dimPaint.setColor(overlay.getBackgroundColor());
            pointerPaint.setColor(Color.WHITE);
            pointerPaint.setStyle(Paint.Style.STROKE);
            pointerPaint.setStrokeWidth(6);
            // the hole follows the target when the window lays out again
            target.getViewTreeObserver().addOnGlobalLayoutListener(this::invalidate);
        }

        private RectF targetBounds() {
            int[] t = new int[2];
            int[] o = new int[2];
            target.getLocationInWindow(t);
            getLocationInWindow(o);
            return new RectF(t[0] - o[0], t[1] - o[1], t[0] - o[0] + target.getWidth(), t[1] - o[1] + target.getHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            RectF hole = targetBounds();
            Path path = new Path();
            if (overlay.getStyle() == Overlay.Style.Circle) {
                path.addCircle(hole.centerX(), hole.centerY(), Math.max(hole.width(), hole.height()) / 2f, Path.Direction.CW);
            } else {
                path.addRect(hole, Path.Direction.CW);
            }
            path.setFillType(Path.FillType.INVERSE_WINDING);
            canvas.drawPath(path, dimPaint);
            if (pointer != null) {
                float rx = pointer.getWidth() * pointer.getScaleX() / 2f;
                float ry = pointer.getHeight() * pointer.getScaleY() / 2f;
                canvas.drawOval(new RectF(hole.centerX() - rx, hole.centerY() - ry, hole.centerX() + rx, hole.centerY() + ry), pointerPaint);
            }
        }

        /** ClickOnly: a touch inside the target passes through to it; anything else is swallowed. */
        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (motionType != MotionType.ClickOnly) {
                return false;
            }
            Rect r = new Rect();
            targetBounds().round(r);
            return !r.contains((int) event.getX(), (int) event.getY());
        }
    }
}
