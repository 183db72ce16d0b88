/*
 * Action bar game-management icon that switches between three looks by mode and, in mode 3, draws
 * a white count centered over its background. setMode picks the image or background drawable and
 * resets the count. onLayout computes the text baseline that onDraw uses, so the count is placed
 * only after a layout pass.
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pridelin.pridelin.R;

public class ActionbarMangerView extends ImageView {

    private Context context;

    private TextPaint paint;

    /**
     * 2 shows the download-progress background and 3 the update background with a count; 1, the
     * constructor default, and any other value use the plain icon.
     */
    private int mode;

    private int count;

    private float textBaseline;

    public ActionbarMangerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new TextPaint();
        paint.setColor(Color.WHITE);
        Typeface type = Typeface.create("sans-serif-light", Typeface.NORMAL);
        paint.setTextSize(this.context.getResources().getDimensionPixelSize(
                R.dimen.font_size_action_top_num));
        paint.setTypeface(type);
        paint.setTextAlign(Paint.Align.CENTER);
        mode = 1;
    }

    /**
     * Does not invalidate, so the new count appears at the next redraw.
     */
    public final void setCount(int cnt) {
        this.count = cnt;
    }

    /**
     * The default case comes first but still matches only values other than 2 and 3.
     */
    public final void setMode(int mode){
        this.mode = mode;
        count = 0;
        switch (mode) {
            default:
                setImageResource(R.drawable.ic_action_gamemanagement);
                setBackgroundDrawable(null);
                break;
            case 2:
                setImageDrawable(null);
                setBackgroundResource(R.drawable.ic_action_gamemanagement_downloadprocess);
                break;
            case 3:
                setImageDrawable(null);
                setBackgroundResource(R.drawable.ic_action_gamemanagement_update);
                break;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mode == 3) {
            if(count > 0){
                // Counts of 99 and above are drawn as 99, and the field itself is clamped.
                if(count >= 99){
                    count = 99;
                }
                // The center x is used because the paint is center-aligned.
                canvas.drawText("" + count, getWidth() / 2, textBaseline, paint);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float retY = fontMetrics.bottom - fontMetrics.top;
        int height = bottom - top;
        // Centers the text box vertically: height 48, top -30 and bottom 8 give a box of 38, so
        // the baseline is 48 - 5 - 8 = 35.
        textBaseline = height - (height - retY) / 2 - fontMetrics.bottom;
    }
}
