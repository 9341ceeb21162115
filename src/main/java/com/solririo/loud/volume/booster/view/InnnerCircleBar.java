/*
 * Draws a needle bitmap rotated about the view's centre by an angle held between 60 and 300
 * degrees, and lets the user turn it by dragging around that centre. Dragging is relative: each
 * move adds the change in touch angle since the previous event, so touching down never makes the
 * needle jump. Listeners receive no value and read getDegree. setDegree applies the same clamp
 * without notifying them.
 */
package com.solririo.loud.volume.booster.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solririo.loud.volume.booster.R;

public class InnnerCircleBar extends View {
  /**
   * Decoded while the fields are initialised, before the constructor body calls updateGeometry;
   * setBmp recycles and replaces it.
   */
  private Bitmap needleBitmap = BitmapFactory.decodeResource(
          this.getResources(), R.drawable.ic_inner_circle_bar_needle);
  private Paint paint = new Paint();
  private float degree = 0.0F;
  private float touchX;
  private float touchY;
  private float centerX;
  private float centerY;
  private int bitmapWidth;
  private int bitmapHeight;
  private double diagonal;
  private float lastAngle;
  private OnAngleChangeListener changeListener;
  private boolean enabled = true;
  private float layoutWidth;
  private float layoutHeight;

  public InnnerCircleBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.updateGeometry();
  }

  /**
   * Returns the touch direction in degrees, measured clockwise on screen from the positive x axis
   * because screen y grows downward. A point 10px right of and 10px below the centre gives atan(1)
   * = 45, and a point straight below gives 90. Results run from 0 to below 360, except a touch
   * straight above the centre or exactly on it, which gives -90.
   */
  private static float angleBetween(float centerX, float centerY, float touchX, float touchY) {
    double rad = 0.0D;
    float distanceX = touchX - centerX;
    float distanceY = touchY - centerY;
    if (distanceX != 0.0F) {
      float factor = Math.abs(distanceY / distanceX);
      if (distanceX > 0.0F) {
        if (distanceY >= 0.0F) {
          rad = Math.atan(factor);
        } else {
          rad = 2 * Math.PI - Math.atan(factor);
        }
      } else if (distanceY >= 0.0F) {
        rad = Math.PI - Math.atan(factor);
      } else {
        rad = Math.PI + Math.atan(factor);
      }
    } else if (distanceY > 0.0F) {
      rad = Math.PI / 2;
    } else {
      rad = -Math.PI / 2;
    }

    return (float) (rad * 180.0D / Math.PI);
  }

  /**
   * The diagonal is the bitmap's when the layout is at least as large in both dimensions,
   * otherwise the layout's. The centre is the view's middle, the point onDraw rotates about: a
   * 200x200 view gives (100, 100).
   */
  private void updateGeometry() {
    if (this.needleBitmap == null) {
      return;
    }

    this.bitmapWidth = this.needleBitmap.getWidth();
    this.bitmapHeight = this.needleBitmap.getHeight();
    double squareDiagonal = 0.0D;
    if (!(this.layoutWidth < this.bitmapWidth) && !(this.layoutHeight < this.bitmapHeight)) {
      squareDiagonal = this.bitmapWidth * this.bitmapWidth + this.bitmapHeight * this.bitmapHeight;
    } else {
      squareDiagonal = this.layoutWidth * this.layoutWidth + this.layoutHeight * this.layoutHeight;
    }

    this.diagonal = Math.sqrt(squareDiagonal);
    this.centerX = this.layoutWidth / 2.0F;
    this.centerY = this.layoutHeight / 2.0F;
  }

  public float getDegree() {
    return this.degree;
  }

  protected void onDraw(Canvas canvas) {
    // Fits and centres the bitmap in the view while keeping its aspect ratio. It then moves the
    // view centre to the origin, rotates clockwise by degree and moves back, so the needle pivots
    // on the view centre.
    Matrix transformedMatrix = new Matrix();
    RectF sourceBitmapRect = new RectF(0.0F, 0.0F, this.bitmapWidth, this.bitmapHeight);
    RectF viewRect = new RectF(0.0F, 0.0F, this.layoutWidth, this.layoutHeight);
    transformedMatrix.setRectToRect(sourceBitmapRect, viewRect, Matrix.ScaleToFit.CENTER);
    transformedMatrix.postTranslate(-this.layoutWidth / 2.0F, -this.layoutHeight / 2.0F);
    transformedMatrix.postRotate(this.degree);
    transformedMatrix.postTranslate(this.layoutWidth / 2.0F, this.layoutHeight / 2.0F);
    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    canvas.drawBitmap(this.needleBitmap, transformedMatrix, this.paint);
    super.onDraw(canvas);
  }

  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Square view: both dimensions take the MeasureSpec whose size is smaller.
    if (MeasureSpec.getSize(widthMeasureSpec) < MeasureSpec.getSize(heightMeasureSpec)) {
      super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    } else {
      super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
  }

  /**
   * The centre depends on the laid-out size; until this runs, updateGeometry has seen a 0x0 layout
   * and the centre is (0, 0).
   */
  protected void onSizeChanged(int width, int height, int oldw, int oldh) {
    super.onSizeChanged(width, height, oldw, oldh);
    this.layoutWidth = width;
    this.layoutHeight = height;
    this.updateGeometry();
  }

  /**
   * While enabled, returns true for every event so the view keeps receiving the gesture; when
   * disabled, returns false and ignores the touch.
   */
  public boolean onTouchEvent(MotionEvent event) {
    if (!this.enabled) {
      return false;
    }

    float degreeChanged;
    float angle;
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        this.touchX = event.getX();
        this.touchY = event.getY();
        this.lastAngle = angleBetween(this.centerX, this.centerY, this.touchX, this.touchY);
        break;
      case MotionEvent.ACTION_UP:
        if (this.changeListener != null) {
          this.changeListener.onAngleReleased();
        }
        break;
      case MotionEvent.ACTION_MOVE:
        this.touchX = event.getX();
        this.touchY = event.getY();
        angle = angleBetween(this.centerX, this.centerY, this.touchX, this.touchY);
        // A drag across the 0/360 boundary gives a raw change near ±360, which is folded back.
        // From 355 to 5 the change is -350, corrected to +10. The same folding covers the -90
        // returned straight above the centre: 271 to -90 is -361, corrected to -1.
        degreeChanged = angle - this.lastAngle;
        if (degreeChanged < -270.0F) {
          degreeChanged += 360.0F;
        } else if (degreeChanged > 270.0F) {
          degreeChanged -= 360.0F;
        }

        // Clamped after the change is added, so dragging past a limit holds the needle there; 295
        // plus 10 becomes 300.
        this.degree += degreeChanged;
        if (this.degree > 300.0F) {
          this.degree = 300.0F;
        }

        if (this.degree < 60.0F) {
          this.degree = 60.0F;
        }

        if (this.changeListener != null) {
          this.changeListener.onAngleChanged();
        }

        this.lastAngle = angle;
        this.postInvalidate();
    }

    return true;
  }

  /**
   * Geometry is recomputed because the new bitmap may have different dimensions.
   */
  public void setBmp(int drawableResId) {
    if (this.needleBitmap != null && !this.needleBitmap.isRecycled()) {
      this.needleBitmap.recycle();
    }

    this.needleBitmap = BitmapFactory.decodeResource(this.getResources(), drawableResId);
    this.updateGeometry();
    this.postInvalidate();
  }

  /**
   * Uses the same 60 to 300 clamp as dragging, so 20 becomes 60, but notifies no listener.
   */
  public void setDegree(float degree) {
    this.degree = degree;
    if (this.degree > 300.0F) {
      this.degree = 300.0F;
    }

    if (this.degree < 60.0F) {
      this.degree = 60.0F;
    }

    this.postInvalidate();
  }

  public void setEnable(boolean enabled) {
    this.enabled = enabled;
  }

  public void setOnChangeListener(OnAngleChangeListener changeListener) {
    this.changeListener = changeListener;
  }

  public interface OnAngleChangeListener {
    void onAngleChanged();

    void onAngleReleased();
  }
}
