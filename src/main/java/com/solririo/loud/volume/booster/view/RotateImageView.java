package com.solririo.loud.volume.booster.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that turns like a record. rotateAnimator is started and paused at once, so callers
 * simply resume() and pause() it.
 */
public class RotateImageView extends AppCompatImageView {
    public ObjectAnimator rotateAnimator;

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        // One turn every 10 seconds.
        rotateAnimator.setDuration(10000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
        rotateAnimator.pause();
    }
}
