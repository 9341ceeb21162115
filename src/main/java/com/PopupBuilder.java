package com;

import android.view.View;

/**
 * Settings of a Popup, read when Popup.apply() builds the window.
 */
public class PopupBuilder {
    public View contentView;
    /** Window animation style resource; 0 means no animation. */
    public int animationStyle;
    /** Focusable, and a touch outside dismisses it. */
    public boolean focusAndOutsideEnable;
}
