package com;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow placed beside an anchor view. Popup.create() gives the builder (this object);
 * apply() builds the window from its fields.
 */
public class Popup extends PopupBuilder {
    /** The popup's top is at the anchor's top: it opens downward. */
    public static final int ALIGN_TOP = 3;
    /** The popup's bottom is at the anchor's bottom: it opens upward. */
    public static final int ALIGN_BOTTOM = 4;

    private PopupWindow window;

    public static Popup create() {
        return new Popup();
    }

    public Popup apply() {
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setAnimationStyle(animationStyle);
        window.setFocusable(focusAndOutsideEnable);
        window.setOutsideTouchable(focusAndOutsideEnable);
        // A background lets touches outside the window reach it, so they can dismiss it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    /**
     * Shows the popup to the left of the anchor, its right edge x px right of the anchor's left
     * edge. vertical is ALIGN_TOP (3) or ALIGN_BOTTOM (4); y shifts it down.
     */
    public void showAtAnchorView(View anchor, int vertical, int x, int y) {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int left = location[0] - contentView.getMeasuredWidth() + x;
        int top = vertical == ALIGN_BOTTOM
                ? location[1] + anchor.getHeight() - contentView.getMeasuredHeight() + y
                : location[1] + y;
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, left, top);
    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }
}
