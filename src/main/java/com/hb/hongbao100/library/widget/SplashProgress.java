/*
 * Round progress ring for the splash screen. setProgress clamps the value to 0 to 100 and requests
 * a redraw. onDraw paints a light grey full circle, then a red arc clockwise from twelve o'clock
 * whose sweep is proportional to progress. The stroke is 3 dp wide and the ring fills the view's
 * bounds.
 */
package com.hb.hongbao100.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开屏页的圆环进度(0-100): 灰色底环上画出已走过的弧。
 */
public class SplashProgress extends View {

    /**
     * One Paint serves both arcs; its colour is switched between the two draws.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw, so onDraw creates no objects.
     */
    private final RectF oval = new RectF();
    private int progress;

    public SplashProgress(Context context) {
        this(context, null);
    }

    public SplashProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped, e.g. 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the oval by half the stroke so the ring's outer edge is not clipped at the view
        // bounds.
        float half = paint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.RED);
        // Starting at -90 puts zero at the top. Dividing by 100f keeps the fraction, e.g. 33 gives
        // 118.8 degrees.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
    }
}
