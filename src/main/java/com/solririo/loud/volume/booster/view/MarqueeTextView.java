/*
 * Single-line text view whose overflowing text scrolls as a marquee that repeats without limit
 * (-1). It is set selected at construction because a marquee runs only while the view is selected
 * or focused.
 */
package com.solririo.loud.volume.booster.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {
  public MarqueeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setSingleLine();
    setEllipsize(TextUtils.TruncateAt.MARQUEE);
    setMarqueeRepeatLimit(-1);
    setSelected(true);
  }
}
