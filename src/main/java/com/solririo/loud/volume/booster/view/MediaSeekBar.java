package com.solririo.loud.volume.booster.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Playback progress that moves on by itself while a song plays.
 */
public class MediaSeekBar extends AppCompatSeekBar {
    private ObjectAnimator progressAnimator;

    public MediaSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Moves the progress evenly from from to to in durationMs.
     */
    public void startProgressAnimation(int from, int to, int durationMs) {
        stopProgressAnimation();
        progressAnimator = ObjectAnimator.ofInt(this, "progress", from, to);
        progressAnimator.setDuration(Math.max(durationMs, 0));
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
    }

    /**
     * Stops the progress where it is.
     */
    public void stopProgressAnimation() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }
}
