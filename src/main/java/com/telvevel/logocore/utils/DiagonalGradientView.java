/*
 * Draws a filled triangle whose three corners and two colours are set by setGradient, which
 * rebuilds the path and shader and requests a redraw. Until setGradient is called the path is
 * empty and nothing is drawn.
 */
package com.telvevel.logocore.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A triangle filled with a gradient: the first colour at its first corner, the second at the
 * middle of the opposite side.
 */
public class DiagonalGradientView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public DiagonalGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGradient(Point p1, Point p2, Point p3, int colorOne, int colorTwo) {
        path.reset();
        path.moveTo(p1.x, p1.y);
        path.lineTo(p2.x, p2.y);
        path.lineTo(p3.x, p3.y);
        path.close();
        // The gradient runs from p1 to the midpoint of p2 and p3. With p2 at (0,100) and p3 at
        // (100,100) it ends at (50,100), and CLAMP keeps the end colours beyond either end.
        paint.setShader(new LinearGradient(p1.x, p1.y, (p2.x + p3.x) / 2f, (p2.y + p3.y) / 2f,
                colorOne, colorTwo, Shader.TileMode.CLAMP));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }
}
