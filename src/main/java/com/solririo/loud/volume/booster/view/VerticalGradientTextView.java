/*
 * Paints its text with a fixed top-to-bottom gradient while the gradient is enabled, and with its
 * text colour otherwise. The gradient is built lazily from the view's height on the first draw and
 * dropped on every size change, so it always spans the current height.
 */
package com.solririo.loud.volume.booster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text that can be painted with a top-to-bottom gradient (the playing song, an enabled button)
 * instead of its text colour.
 */
public class VerticalGradientTextView extends AppCompatTextView {
    private static final int TOP_COLOR = 0xFFFFA000;
    private static final int BOTTOM_COLOR = 0xFFE65100;

    private boolean gradientEnabled;
    private LinearGradient gradient;

    public VerticalGradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGradientEnabled(boolean enabled) {
        // Setting the same value again skips the redraw.
        if (gradientEnabled != enabled) {
            gradientEnabled = enabled;
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Dropping the gradient makes the next draw build one that matches the new height.
        gradient = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (gradientEnabled) {
            if (gradient == null) {
                // Runs from y = 0 to the view's height; CLAMP keeps the end colours beyond that
                // range.
                gradient = new LinearGradient(0, 0, 0, getHeight(), TOP_COLOR, BOTTOM_COLOR,
                        Shader.TileMode.CLAMP);
            }
            getPaint().setShader(gradient);
        } else {
            // The text paint keeps its shader between draws, so it has to be cleared here, or a
            // disabled view would keep drawing the last gradient.
            getPaint().setShader(null);
        }
        super.onDraw(canvas);
    }
}
