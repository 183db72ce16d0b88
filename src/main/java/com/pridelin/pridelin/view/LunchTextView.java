/*
 * Draws a single-line title whose third and fourth characters are orange and the rest gray,
 * centered horizontally on the TextView baseline. onDraw measures the whole text with the gray
 * paint. If the text fits inside the view width, it splits the string into the first two
 * characters, the next two and the remainder, and draws them as three runs placed end to end.
 * Otherwise it leaves drawing to TextView. Both paints get the same text size from one dimension
 * resource, so widths measured with the gray paint also hold for the orange run.
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;
import com.pridelin.pridelin.R;

/**标题控件：第3、4个字符用橙色，其余用灰色，整体水平居中绘制  **/
public class LunchTextView extends TextView {
		/**
		 * The paints are built once, not on every frame, and differ only in color.
		 */
		private Paint grayPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		private Paint orangePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		
	public LunchTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		grayPaint.setTextSize(getResources().getDimension(R.dimen.lunch_text_size));
		orangePaint.setTextSize(getResources().getDimension(R.dimen.lunch_text_size));
		grayPaint.setColor(Color.parseColor("#717171"));
		orangePaint.setColor(Color.parseColor("#ff9800"));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		/**
		 *  off_spring：后代
		 * */
		boolean off_spring = true;
		
		String myString = getText().toString();
		if(grayPaint != null && !TextUtils.isEmpty(myString)){
			// The text is measured with grayPaint, so the split drawing runs only when the whole
			// text is narrower than the view.
			float[] width = new float[myString.length()];
			grayPaint.getTextWidths(myString, width);
			int str_width = 0;
			for(int i = 0; i < width.length; i++){
				str_width += width[i];
			}
			// Text exactly as wide as the view counts as not fitting and takes the plain TextView
			// path.
			if(str_width < getWidth()){
				off_spring = true;
			}else{
				off_spring = false;
			}
		}else{
			off_spring = false;
		}
		if(off_spring){
            char[] chars = myString.toCharArray();
            String lunch = "";
            String time = "";
            String middle = "";
            // Example: for ABCDEF, lunch is AB, time is CD and middle is EF; text of four or fewer
            // characters leaves middle empty, and text of two or fewer also leaves time empty.
            for (int i = 0; i < chars.length; i++) {
                if(i < 2){
                    lunch += chars[i];
                }else if(i < 4){
                    time += chars[i];
                }else{
                    middle += chars[i];
                }
            }
            float[] widthLunch = new float[lunch.length()];
            float[] widthTime = new float[time.length()];
            // Despite its name, this array measures the whole string, which is the width the
            // centering below needs.
            float[] widthMiddle = new float[myString.length()];
            grayPaint.getTextWidths(lunch, widthLunch);
            grayPaint.getTextWidths(time, widthTime);
            grayPaint.getTextWidths(myString, widthMiddle);
            
            float lunch_width = 0;
            for (int i = 0; i < widthLunch.length; i++) {
                lunch_width += widthLunch[i];
            }
            
            float time_width = 0;
            for (int i = 0; i < widthTime.length; i++) {
                time_width += widthTime[i];
            }
            
            float middle_width = 0;
            for (int i = 0; i < widthMiddle.length; i++) {
                middle_width += widthMiddle[i];
            }
            /**x轴居中
             * */
            float x=getWidth()*1.f/2-middle_width*1.f/2;
            float y=getBaseline();
            canvas.drawText(lunch, x, y, grayPaint);
            // The orange run starts where the gray prefix ends, and every run keeps the same y so
            // all three share the TextView baseline.
            canvas.drawText(time, x+lunch_width, y+0, orangePaint);
            canvas.drawText(middle, x+lunch_width+time_width, y+0, grayPaint);
        }else{
            // Empty text or text at least as wide as the view falls back to normal TextView drawing.
            super.onDraw(canvas);
        }
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
