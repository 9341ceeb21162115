/*
 * Draws a vertical meter of nine LED segments from bitmaps, with red at the top and blue at the
 * bottom. Each draw paints all nine dark segments as a background, then lit segments over them
 * from the bottom up, their number set by the public visibleLedCount field. Bitmaps are decoded at
 * their natural size in onSizeChanged, scaled to the view height in onDraw, and their references
 * are dropped on detach.
 */
package com.solririo.loud.volume.booster.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.DisplayUtils;
import com.solririo.loud.volume.booster.R;

public class LedVisualizerView extends View {
  /**
   * Index 0 is the top segment and index 8 the bottom. The dark array and the alternate ict_
   * arrays must keep the same nine entries in the same order, matching the length of the bitmap
   * arrays.
   */
  private int[] lightResIds = new int[]{
      R.drawable.ic_red_1_light, R.drawable.ic_red_2_light, R.drawable.ic_orange_1_light,
      R.drawable.ic_orange_2_light, R.drawable.ic_yellow_1_light, R.drawable.ic_yellow_2_light,
      R.drawable.ic_blue_1_light, R.drawable.ic_blue_2_light, R.drawable.ic_blue_3_light
  };
  private int[] darkResIds = new int[]{
      R.drawable.ic_red_1_dark, R.drawable.ic_red_2_dark, R.drawable.ic_orange_1_dark,
      R.drawable.ic_orange_2_dark, R.drawable.ic_yellow_1_dark, R.drawable.ic_yellow_2_dark,
      R.drawable.ic_blue_1_dark, R.drawable.ic_blue_2_dark, R.drawable.ic_blue_3_dark
  };
  Bitmap[] lightBitmaps = new Bitmap[9];
  Bitmap[] darkBitmaps = new Bitmap[9];
  Bitmap[] mirroredLightBitmaps = new Bitmap[9];
  Bitmap[] mirroredDarkBitmaps = new Bitmap[9];

  private boolean isPlaying;
  private boolean enabled;
  private boolean mirrored;
  public int visibleLedCount;
  private int width;
  private int height;
  private Context context;

  public LedVisualizerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.enabled = true;
    this.context = context;
    if (context instanceof Activity) {
      // The ict_ drawables replace both sets only when the context is an Activity and
      // DisplayUtils.useAlternateIcons returns true; any other context keeps the defaults.
      if (DisplayUtils.useAlternateIcons((Activity)context)) {
        this.lightResIds = new int[]{
            R.drawable.ict_red_1_light, R.drawable.ict_red_2_light, R.drawable.ict_orange_1_light,
            R.drawable.ict_orange_2_light, R.drawable.ict_yellow_1_light,
            R.drawable.ict_yellow_2_light, R.drawable.ict_blue_1_light,
            R.drawable.ict_blue_2_light, R.drawable.ict_blue_3_light
        };
        this.darkResIds = new int[]{
            R.drawable.ict_red_1_dark, R.drawable.ict_red_2_dark, R.drawable.ict_orange_1_dark,
            R.drawable.ict_orange_2_dark, R.drawable.ict_yellow_1_dark,
            R.drawable.ict_yellow_2_dark, R.drawable.ict_blue_1_dark,
            R.drawable.ict_blue_2_dark, R.drawable.ict_blue_3_dark
        };
      }
    }
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LedVisulizerView);
    // Defaults to true when the attribute is absent.
    this.mirrored = ta.getBoolean(R.styleable.LedVisulizerView_mirrored, true);
    ta.recycle();
  }

  /**
   * Scales with filtering, then copies the result through the matrix. A -1 x scale mirrors it
   * horizontally, and createBitmap places the mirrored result back at the origin.
   */
  private static Bitmap scaleAndFlip(Bitmap bitmap, int scaleWidth, int scaleHeight, boolean flip) {
    Matrix matrix = new Matrix();
    if (flip) {
      matrix.setScale(-1.0F, 1.0F);
    }
    return Bitmap.createBitmap(Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true),
                               0, 0, scaleWidth, scaleHeight, matrix, true);
  }

  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (this.darkBitmaps != null) {
      int i = 0;
      while (i < this.darkBitmaps.length) {
        this.lightBitmaps[i] = null;
        this.darkBitmaps[i] = null;
        this.mirroredDarkBitmaps[i] = null;
        this.mirroredLightBitmaps[i] = null;
        i += 1;
      }
    }
  }

  /**
   * The height is split into 187 units: nine 19-unit segments with 2-unit gaps fill it exactly
   * (9*19 + 8*2 = 187). Segment i, counted 1 to 9 from the bottom, uses index 9 - i and starts 187
   * - 19i - 2(i - 1) units down, so i = 1 starts at 168 and i = 9 at 0. In a 374px view, segment 1
   * is 38px tall at y = 336.
   */
  protected void onDraw(Canvas canvas) {
    int i;
    int y;
    int x;
    for (i = 0; i <= 9; i += 1) {
      if (i > 0 && i <= 9) {
        // When mirrored is false the segment is flipped horizontally and right-aligned; when it is
        // true the segment is drawn unflipped at x = 0. The unflipped path stores the scaled copy
        // back into the source array, so later draws scale that copy.
        if (!this.mirrored) {
          y = 9 - i;
          this.mirroredDarkBitmaps[y] = scaleAndFlip(this.darkBitmaps[y],
                                                     this.darkBitmaps[y].getWidth(),
                                                     (int)((float)this.height * 1.0F / 187.0F * 19.0F), true);
          x = this.width - this.mirroredDarkBitmaps[y].getWidth();
          canvas.drawBitmap(this.mirroredDarkBitmaps[y], x, (float)this.height * 1.0F / 187.0F * (float)(
              187 - i * 19 - (i - 1) * 2), null);
        } else {
          y = 9 - i;
          this.darkBitmaps[y] = scaleAndFlip(this.darkBitmaps[y], this.darkBitmaps[y].getWidth(),
                               (int)((float)this.height * 1.0F / 187.0F * 19.0F), false);
          canvas.drawBitmap(this.darkBitmaps[y], 0.0F, (float)this.height * 1.0F / 187.0F * (float)(
              187 - i * 19 - (i - 1) * 2), null);
        }
      }
    }

    // i = 0 is skipped, so the lit segments are i = 1 to visibleLedCount - 1, and never more than
    // 9. A count of 4 lights indices 8, 7 and 6, the three bottom blue segments.
    for (i = 0; i < this.visibleLedCount; ++i) {
      if (i > 0 && i <= 9) {
        if (!this.mirrored) {
          y = 9 - i;
          this.mirroredLightBitmaps[y] = scaleAndFlip(this.lightBitmaps[y],
                                                      this.lightBitmaps[y].getWidth(),
                                                      (int)((float)this.height * 1.0F / 187.0F * 19.0F), true);
          x = this.width - this.mirroredLightBitmaps[y].getWidth();
          canvas.drawBitmap(this.mirroredLightBitmaps[y], x, (float)this.height * 1.0F / 187.0F * (float)(
              187 - i * 19 - (i - 1) * 2), null);
        } else {
          y = 9 - i;
          this.lightBitmaps[y] = scaleAndFlip(this.lightBitmaps[y], this.lightBitmaps[y].getWidth(),
                                (int)((float)this.height * 1.0F / 187.0F * 19.0F), false);
          canvas.drawBitmap(this.lightBitmaps[y], 0.0F, (float)this.height * 1.0F / 187.0F * (float)(
              187 - i * 19 - (i - 1) * 2), null);
        }
      }
    }
  }

  /**
   * Both bitmap sets are decoded here at their natural size; onDraw scales them, and it alone
   * fills the mirrored arrays.
   */
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    this.width = w;
    this.height = h;
    for (int i = 0; i < lightResIds.length; i += 1) {
      this.lightBitmaps[i] = BitmapFactory.decodeResource(this.getResources(), this.lightResIds[i]);
    }
    for (int i = 0; i < lightResIds.length; i += 1) {
      this.darkBitmaps[i] = BitmapFactory.decodeResource(this.getResources(), this.darkResIds[i]);
    }
  }

  public void setIsPlaying(boolean isPlaying) {
    this.isPlaying = isPlaying;
  }
}
