/*
 * A View that draws a rounded, filled bar sized to progress/max of its width. Settings come from
 * defaults first (max 100, 1.5 dp corner radii, a background drawable if none is set), then from
 * optional XML attributes. There are two color states: setProgress and resetColor paint the bar in
 * backgroundColor, while applyProgress switches it to progressColor. Both progress setters clamp
 * to [0, max] and post an invalidate. onLayout stores the width and height that onDraw reads.
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.pridelin.pridelin.R;

public class ProgressBar extends View {
  protected int max = 100;
  protected int progress = 0;
  protected float cornerRadiusX;
  protected float cornerRadiusY;
  protected int width;
  protected int height;
  private RectF progressRect = new RectF(0, 0, 0, 0);
  private Paint paint;
  private int progressColor = Color.parseColor("#8bc34a");
  private int backgroundColor = Color.parseColor("#aaaaaa");
  /**
   * Tracks which color the paint holds, so applyProgress can skip a redundant setColor.
   */
  private int currentColor = backgroundColor;

  public ProgressBar(Context context) {
    super(context);
    init(context, null);
  }

  public ProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public ProgressBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    // Runs first so XML attributes override the defaults; subclasses can override it, and it runs
    // during this constructor.
    initDefaults(context);
    if (attrs != null) {
      // Indices follow the styleable: 0 and 1 corner radii, 2 max, 3 progress, 4 progressColor, 5
      // backgroundColor.
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.progressBar);
      max = a.getInt(2, max);
      progress = a.getInt(3, progress);
      progressColor = a.getColor(4, progressColor);
      backgroundColor = a.getColor(5,
          backgroundColor);
      cornerRadiusX =
          a.getDimension(0, cornerRadiusX);
      cornerRadiusY =
          a.getDimension(1, cornerRadiusY);
      a.recycle();
    }

    currentColor = backgroundColor;
    paint = new Paint();
    paint.setColor(currentColor);
    paint.setAntiAlias(true);
  }
  
  public void resetColor() {
    currentColor = backgroundColor;
    paint.setColor(currentColor);
  	postInvalidate();
  }
  
  
  public void setProgress(int progress) {
  	currentColor = backgroundColor;
    paint.setColor(currentColor);
  	if(progress < 0) progress = 0;
  	this.progress = (progress > max) ? max : progress;
  	if(currentColor != backgroundColor) {
  		currentColor = backgroundColor;
      paint.setColor(currentColor);
  	}
    postInvalidate();
  }
  
  protected void initDefaults(Context context) {
    final DisplayMetrics dm = context.getResources().getDisplayMetrics();
    cornerRadiusX =
        TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, dm);
    cornerRadiusY =
        TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, dm);
    if (this.getBackground() == null) {
      this.setBackgroundDrawable(context.getResources().getDrawable(
          R.drawable.public_button_bottom_radius_bg_nor));
    }
  }

  public final void applyProgress(int progress) {
    if(progress < 0) progress = 0;
  	progress = (progress > max) ? max : progress;
  	if(currentColor != progressColor) {
    		currentColor = progressColor;
      paint.setColor(currentColor);
  	}
  	this.progress = progress;
    postInvalidate();
  }
  

  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Integer arithmetic before the float conversion: progress 33, width 200, max 100 gives
    // 6600/100 = 66; progress 1 of 3 at width 100 gives 33.
    float progress_width = this.progress * this.width / this.max;
    // Left and top stay 0, so the bar grows from the top-left corner.
    progressRect.right = progress_width;
    progressRect.bottom = this.height;
    canvas.drawRoundRect(progressRect, cornerRadiusX, cornerRadiusY, paint);
  }

  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Until the first layout these are 0, and onDraw draws a zero-size rect.
    this.width = right - left;
    this.height = bottom - top;
  }

}
