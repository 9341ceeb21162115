/*
 * Draws a level between 0 and 1 as a round-capped arc on the largest square that fits the view,
 * centred in it. setProgress clamps the value and asks for a redraw, and onDraw works out the arc
 * bounds again from the current size on every draw, so the ring follows any resize without extra
 * state.
 */
package com.solririo.loud.volume.booster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring around a knob showing a level 0..1 as an arc. The arc covers the same 240 degrees as the
 * knob's needle (InnnerCircleBar, 60..300 degrees from straight down, clockwise).
 */
public class OutterCircleBar extends View {
    /**
     * Android measures arc angles clockwise from three o'clock, so 150 is straight down (90) plus
     * 60, the needle's zero position; the full arc ends at 150 + 240 = 390, which is 30 degrees,
     * straight down minus 60.
     */
    private static final float START_ANGLE = 150f;
    private static final float SWEEP_ANGLE = 240f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private float progress;

    public OutterCircleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 4 dp turned into pixels with the screen density.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFF6D3A);
    }

    public float getProgress() {
        return progress;
    }

    /** Clamped to 0..1. */
    public void setProgress(float progress) {
        // For example 1.3 becomes 1 and -0.2 becomes 0, so the sweep stays between 0 and 240
        // degrees.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // The arc is drawn on the centre of the stroke, so the bounds are pulled in by half the
        // stroke width to keep the outer edge inside the view.
        float inset = paint.getStrokeWidth() / 2;
        // Centres the square: for a 200 x 100 view, size is 100, left is 50 and top is 0.
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        arcBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        // At progress 0.5 the sweep is 120 degrees, so the arc ends at 270, straight up.
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE * progress, false, paint);
    }
}
