package com;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the permission dialog's allow button. It lets every event through, so the
 * button's own press state and click still work.
 */
public class PassThroughTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
