/*
 * Draws its text itself and wraps it by measured character widths, not with the TextView layout.
 * wrapText splits the text at newlines and wherever the summed widths pass the view width. It
 * caches the result by text and width, so when onMeasure and onDraw pass the same width, the
 * second call reuses the lines. onMeasure also records the baseline that onDraw uses to place each
 * line. Both methods cap the line count at maxLines, where -1 means no cap.
 */
package com.pridelin.pridelin.ctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pridelin.pridelin.R;

import java.util.Vector;

public class MyTextView extends TextView {

	TextPaint textPaint = null;
	float lineSpacing;
	int lineCount = 0;

	/**
	 * Wrapped lines, held as CharSequence slices of lastText and reused while the text and width
	 * stay the same.
	 */
	Vector lines;
	int baseline;
	Paint.FontMetrics fontMetrics;

	String lastText;
	private int lastWidth;
	int color;
	int maxLines;

	public MyTextView(Context paramContext) {
		super(paramContext, null);
		init(paramContext, null);
	}

	public MyTextView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		init(paramContext, paramAttributeSet);
	}

	/**
	 * Each character's width is rounded up before it is added, so the sum is never below the real
	 * width. Example: with width 20 and characters 8 wide, "abcd" sums to 24 at c, so "ab" is
	 * closed, c is measured again, and "cd" becomes the last line.
	 */
	private Vector wrapText(String paramString, int paramInt) {
		if (this.textPaint == null)
			return this.lines;
		String str = paramString;
		if (TextUtils.isEmpty(paramString))
			str = "";
		// Cache hit: unchanged text and width return the stored lines without measuring again.
		if (this.lastText.equals(str) && this.lastWidth == paramInt)
			return this.lines;
		int i = str.length();
		Vector localVector = new Vector();
		int k = 0;
		this.lineCount = 0;
		int m = 0;
		for (int j = 0; j < i; j++) {
			char chr = str.charAt(j);
			float[] widths = new float[1];
			textPaint.getTextWidths(String.valueOf(chr), widths);

			if (chr == '\n') {
				this.lineCount = (1 + this.lineCount);
				localVector.addElement(str.subSequence(k, j));
				k = j + 1;
				m = 0;
			} else {
				m += (int) Math.ceil(widths[0]);
				// The j > k test keeps at least one character on each line, so a character wider
				// than the view still moves the loop forward.
				if (m > paramInt && j > k) {
					// line is full: close it and measure this character again on the next line
					this.lineCount = (1 + this.lineCount);
					localVector.addElement(str.subSequence(k, j));
					k = j;
					j--;
					m = 0;
				} else if(j == i-1){
					// Text after the last newline is only added here, so a trailing newline adds
					// no empty line after it.
					this.lineCount = (1 + this.lineCount);
					localVector.addElement(str.subSequence(k, i));
				}
			}
		}
		this.lines = localVector;
		this.lastText = str;
		this.lastWidth = paramInt;
		return this.lines;
	}

	private void init(Context paramContext, AttributeSet paramAttributeSet) {
		this.lines = new Vector();
		this.lastText = "";
		this.lineSpacing = paramContext.getResources().getDimension(R.dimen.myview_space);
		// Flag 1 is the anti-alias flag, and the text size is copied from the TextView.
		this.textPaint = new TextPaint(1);
		textPaint.setColor(-9079435);
		textPaint.setTextSize(getTextSize());
		fontMetrics = textPaint.getFontMetrics();
		color = -13421773;
		lineSpacing = 0;
		maxLines = -1;
		TypedArray localTypedArray = paramContext
				.obtainStyledAttributes(paramAttributeSet,
						R.styleable.MyTextView);
		// Styleable values are read by index: 1 for spacing, 2 for maximum lines and 0 for color,
		// which falls back to the default set above.
		this.lineSpacing = localTypedArray.getDimension(1, 0.0F);
		this.maxLines = localTypedArray.getInt(2, -1);
		this.color = localTypedArray.getColor(0, this.color);
		localTypedArray.recycle();
		this.textPaint.setColor(this.color);

	}

	@Override
	protected void onDraw(Canvas paramCanvas) {
		int i = getWidth();
		Vector localVector = null;
		if (i != 0)
			localVector = wrapText(getText().toString(), i);
		if (localVector != null) {
			int j = localVector.size();
			int k = this.baseline;
			int m = j;
			if (this.maxLines != -1)
				if (j <= this.maxLines)
					;
				else
					m = this.maxLines;
			for (int n = 1; n <= m; n++) {
				float f = this.lineSpacing * (n - 1) + (k * n + n - 1);
				paramCanvas.drawText(((CharSequence) localVector.get(n - 1))
						.toString(), 0.0F, f, this.textPaint);
			}
		}
	}

	@Override
	protected void onMeasure(int paramInt1, int paramInt2) {
		super.onMeasure(paramInt1, paramInt2);
		if (this.textPaint == null)
			return;
		// The baseline comes from the measurement done by super.onMeasure and is kept for onDraw.
		this.baseline = getBaseline();
		int i = View.MeasureSpec.getSize(paramInt1);
		Vector localVector = null;
		if (i != 0)
			localVector = wrapText(getText().toString(), i);
		if (localVector != null) {
			int j = localVector.size();
			if (this.maxLines == -1)
				;
			else if (j > this.maxLines)
				j = this.maxLines;
			// The height adds one pixel per line, the spacings, and the font bottom below the last
			// baseline. Two lines with baseline 30, spacing 4 and bottom 8 give 2 + 4 + 60 - 1 + 8
			// = 73.
			setMeasuredDimension(i, (int) Math
					.ceil(j
							+ (this.lineSpacing * (j - 1) + this.baseline * j)
							- 1.0F + this.fontMetrics.bottom));
		}
	}

	/**
	 * Text is drawn only through textPaint, so only its color changes here and the TextView's own
	 * text color is left untouched.
	 */
	@Override
	public void setTextColor(int paramInt) {
		this.textPaint.setColor(paramInt);
	}
}
