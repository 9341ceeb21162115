/*
 * Text view that holds one vertically centred line and shrinks its text size until that line fits
 * its height. It measures with a private copy of the paint, so the paint used for drawing is not
 * touched while measuring. Each fit starts again from the size read at construction, so text can
 * grow back when the height increases.
 */
package com.solririo.loud.volume.booster.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class FitHeightTextView extends AppCompatTextView {
  private Paint textPaint;
  private float originalTextSize;
  private float minTextSize = 3;

  public FitHeightTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    int gravity = this.getGravity() | Gravity.CENTER_VERTICAL;
    this.setGravity(gravity);
    this.setLines(1);
    this.textPaint = new TextPaint();
    this.textPaint.set(this.getPaint());
    this.originalTextSize = this.getTextSize();
  }

  private static float pxToDp(Context context, float px) {
    return px / context.getResources().getDisplayMetrics().density;
  }

  /**
   * A height of zero, as before the first layout, leaves the text size unchanged.
   */
  private void fitTextToHeight(int containerHeightPx) {
    if (containerHeightPx > 0) {
      int heightPx = containerHeightPx - getPaddingTop() - getPaddingBottom();
      float size = this.originalTextSize;

      // Shrink in 2px steps until one line fits the height, never below the minimum size.
      while (true) {
        this.textPaint.setTextSize(size);

        if (this.textPaint.descent() - this.textPaint.ascent() <= (float) heightPx) {
          break;
        }

        size -= 2.0F;
        if (size <= this.minTextSize) {
          size = this.minTextSize;
          break;
        }
      }

      // The size is converted from px by density, then reduced by 2 and set in dp; 40px at
      // density 2.0 gives 18dp.
      this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, pxToDp(this.getContext(), size) - 2.0F);
    }
  }

  /**
   * Only a change in height triggers a refit; a change in width alone does nothing.
   */
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    if (h != oldh) {
      this.getText().toString();
      this.fitTextToHeight(h);
    }
  }

  /**
   * Fits before passing the change to super, using the current height; before layout that height
   * is 0, so nothing is refitted.
   */
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    s.toString();

    this.fitTextToHeight(this.getHeight());

    super.onTextChanged(s, start, before, count);
  }
}
