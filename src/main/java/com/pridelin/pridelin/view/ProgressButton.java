/*
 * A ProgressBar subclass that adds a centered text label and swaps its background drawable for
 * each state. showInstall, showUpdate, showOpen and showRetry set their label and reset progress
 * to 0. showResume and setProgress use gray text and the pause background, then apply the given
 * progress. setLabel is the one place that changes the label, text color and background. Progress
 * drawing comes from applyProgress, so each of these calls paints the bar in progressColor.
 * onLayout computes the baseline onDraw uses to center the label vertically.
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.pridelin.pridelin.R;

public class ProgressButton extends ProgressBar {
    private static final int colorWhite = Color.parseColor("#ffffff");
    private static final int colorGray = Color.parseColor("#676767");
    private float textSize = 12.5f;
    /**
     * Install label, which also matches what showInstall sets.
     */
    private String label = "安装";
    private int labelColor = colorWhite;
    private Paint textPaint;
    private float textBaseline;
    private Drawable installDrawable;
    private Drawable pauseDrawable;
    private Drawable openDrawable;

    public ProgressButton(Context context) {
        super(context);
        init(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setClickable(true);
        // Converts 12.5 dp to pixels; attribute 0 of progressButton replaces it when given.
        textSize =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize, getResources()
                        .getDisplayMetrics());

        Resources resource = getResources();
        installDrawable = resource.getDrawable(R.drawable.btn_bg_white);
        pauseDrawable = resource.getDrawable(R.drawable.btn_bg_gray);
        openDrawable = resource.getDrawable(R.drawable.btn_bg_open);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.progressButton);
            textSize = a.getDimension(0, textSize);
            a.recycle();
        }
        textPaint = new Paint();
        textPaint.setColor(colorWhite);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private void setLabel(String label, int color, Drawable drawable) {
        this.label = label;
        // Touches the paint only when the color actually changes.
        if (this.labelColor != color) {
            this.labelColor = color;
            textPaint.setColor(this.labelColor);
        }
        setBackgroundDrawable(drawable);
    }

    @Override
    public final void resetColor() {
        setLabel("暂停", colorGray, pauseDrawable);
    }

    @Override
    public final void setProgress(int progress) {
        // Switches to the pause label and background first; applyProgress then clamps, recolors
        // and invalidates.
        resetColor();
        applyProgress(progress);
    }

    @Override
    protected final void initDefaults(Context context) {
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Called from the superclass constructor before this class's fields are initialized, so it
        // uses only the context: 3 dp radii, and btn_bg_white when no background is set.
        cornerRadiusX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, dm);
        cornerRadiusY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, dm);
        if (this.getBackground() == null) {
            this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_bg_white));
        }
    }

    public final void showInstall() {
        setLabel("安装", colorWhite, installDrawable);
        applyProgress(0);
    }

    public final void showUpdate() {
        setLabel("更新", colorWhite, installDrawable);
        applyProgress(0);
    }

    public final void showResume(int progress) {
        setLabel("继续", colorGray, pauseDrawable);
        applyProgress(progress);
    }

    public final void showOpen() {
        setLabel("打开", colorGray, openDrawable);
        applyProgress(0);
    }

    public final void showRetry() {
        setLabel("重试", colorWhite, installDrawable);
        applyProgress(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // width is an int, so this divides as integers (width 101 gives 50); with CENTER alignment
        // the text is centered on that x.
        final float textWidth = width / 2;
        canvas.drawText(label, textWidth, textBaseline, textPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        final int bgHeight = bottom - top;

        // Centers the font box: bgHeight 40, top -11, bottom 3 gives fontHeight 14 and baseline 40
        // - 13 - 3 = 24, so the text spans 13 to 27 with 13 px of space on each side.
        textBaseline = bgHeight - ((bgHeight - fontHeight) / 2) - fontMetrics.bottom;
    }

}
