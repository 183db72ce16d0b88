/*
 * A TextView that does its own line breaking and drawing. splitText walks the text one character
 * at a time, measures each with the TextPaint built in init, and breaks on a newline or when the
 * running width passes the view width. Both onMeasure and onDraw call splitText, so lines,
 * lineCount and paragraphStarts are rebuilt on every pass. onDraw also needs the baseline stored
 * by onMeasure. The first line and each line after a newline are indented by startOffset, and
 * lines after a newline are pushed down by paragraphSpacing.
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pridelin.pridelin.R;

import java.util.ArrayList;
import java.util.Vector;

public class MyTextView extends TextView{
	
	
	Vector lines;
	TextPaint paint=null;
	String text;
	Paint.FontMetrics fontMetrics;
	int baseline;
	float lineSpacing;
	/**
	 * Set by splitText; getLineCount returns this rather than TextView's own layout count.
	 */
	int lineCount=0;
	int paragraphSpacing=0;
	/**
	 * Left indent in pixels, and also the starting width of indented lines in splitText, so those
	 * lines hold less text.
	 */
	int startOffset;
	
	private int measuredHeight=-1;
	
	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
       super(context, attrs, defStyle);
       init();
    }
	
	int lastNewlinePos=-1;// index of the last newline that was handled
	ArrayList paragraphStarts=null;
	
	private Vector splitText(String t,int lineLength){
		if(paint==null)
			return lines;
		
		if(TextUtils.isEmpty(t)){
			t = "";
		}
		
		// Starting from 0 rather than -1 means the skip rule below can already match a newline at
		// index 2.
		lastNewlinePos=0;
		paragraphStarts=new ArrayList();
		int len=t.length();
		int w=0;
		Vector vecLines=new Vector();
		lineCount=0;
		int start=0;
		w=startOffset;
		for(int i=0;i<len;i++){
			char c=t.charAt(i);
			float[] cw = new float[1];
			String charStr = String.valueOf(c);
			paint.getTextWidths(charStr, cw);
			if(c=='\n'){
				// a newline two characters after the previous one, with only a blank between, is skipped instead of starting a new line
				if(i - lastNewlinePos == 2 && TextUtils.isEmpty(t.substring(start,i).trim())){
					lastNewlinePos = i;
					start= i+1;
				}else{
					lineCount++;
					vecLines.addElement(t.subSequence(start,i));
					start=i+1;
					w=startOffset;
					// record the line where the new paragraph starts
					paragraphStarts.add(vecLines.size()+1);
					lastNewlinePos = i;
				}
			}else{
				w=w+(int)Math.ceil(cw[0]);
				// Example: lineLength 100, startOffset 20, 10 px per char. The first line takes 8
				// chars (20+80 is not over 100); the 9th gives 110 and breaks. Wrapped lines start
				// from 0 and take 10. The i > start check keeps at least one char on each line.
				if(w>lineLength && i>start){
					lineCount++;
					vecLines.addElement(t.subSequence(start,i));
					start=i;
					w=0;
					// Steps back so the overflowing char is measured again as the first char of
					// the new line.
					i--;
				}
				else{
					// The final line is only added here, so text ending in a newline gets no empty
					// trailing line.
					if(i==len-1){
						lineCount++;
						vecLines.addElement(t.subSequence(start,i+1));
					}
				}
			}
		}
		return lines=vecLines;
	}

	private void init(){
		lines=new Vector();
		text="";
		lineSpacing = getResources().getDimension(R.dimen.news_text_lineSpace);
		paint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.parseColor("#2b2b2b"));
		
		paint.setTextSize(getResources().getDimension(R.dimen.news_text_size));
		paragraphSpacing = (int)getResources().getDimension(R.dimen.news_content_imageContent_spance);
		startOffset = (int)getResources().getDimension(R.dimen.news_text_leftContent_marginleft);
		
		// Only bottom from these metrics is read, in onMeasure.
		fontMetrics=paint.getFontMetrics();
		fontMetrics.leading=100;
	}
	
	
	public int getLineCount() {
		return lineCount;
	}
	
	protected void onDraw(Canvas canvas) {
		int viewWidth = getWidth();
		
		Vector linesInfo = null;

		if(viewWidth!=0){
			linesInfo = splitText(getText().toString(), viewWidth);
		}
		if(linesInfo == null || linesInfo.isEmpty()) return;
		int numLines = linesInfo.size();
		
		int sumPadding=0;
		float draw_y;
		for(int i=1;i<=numLines;i++){
			// Each line sits one baseline plus 1 px below the last, plus lineSpacing and the
			// accumulated paragraph spacing; with baseline 30, lineSpacing 5 and no paragraphs,
			// lines land at 30, 66 and 102.
			draw_y=baseline*i+i-1+sumPadding+lineSpacing*(i-1);
			if (i == 1){
				canvas.drawText(linesInfo.get(i-1).toString(), startOffset, draw_y, paint);
				continue;
			}
			// A paragraph line is indented by startOffset and moves itself and all later lines
			// down by paragraphSpacing; other lines start at x 0.
			if (paragraphStarts != null && !paragraphStarts.isEmpty()) {
				boolean found = false;
				for(int j=0;j<paragraphStarts.size();j++){
					if(((Integer)paragraphStarts.get(j)).intValue()==i){
						found = true;
						draw_y+=paragraphSpacing;
						sumPadding+=paragraphSpacing;
						canvas.drawText(linesInfo.get(i-1).toString(), startOffset,draw_y,paint);
						break;
					}
				}
				if(!found){
					canvas.drawText(linesInfo.get(i - 1).toString(), 0,draw_y, paint);
				}
			} else {
				canvas.drawText(linesInfo.get(i - 1).toString(), 0, draw_y, paint);
			}
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(paint==null)
			return;
		
		// onDraw reads this, so drawing depends on an earlier measure pass.
		baseline=getBaseline();
		int height=0;
		int viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		Vector linesInfo = null;
		if(viewWidth!=0){
			linesInfo = splitText(getText().toString(), viewWidth);
		}
		if(linesInfo == null || linesInfo.isEmpty()) return;

		// Mirrors onDraw: n lines need n*(baseline+1) + (n-1)*lineSpacing - 1 plus the font's
		// bottom; with n 3, baseline 30 and lineSpacing 5 that is 102 plus bottom.
		height=(int)(Math.ceil(linesInfo.size()+linesInfo.size()*baseline+(linesInfo.size()-1)*lineSpacing-1+fontMetrics.bottom));
		int sumPadding=0;
		if (paragraphStarts != null && !paragraphStarts.isEmpty()) {
			// One paragraphSpacing is added for each recorded paragraph start.
			sumPadding = paragraphSpacing * paragraphStarts.size();
		}
		height=height+sumPadding;
		measuredHeight=height;
		setMeasuredDimension(viewWidth,height);
	}
}
