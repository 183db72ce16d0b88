/*
 * Header for the pull-to-refresh list. Its container starts at height 0 and the header uses bottom
 * gravity, so the content appears from the bottom as setVisibleHeight grows it. setState swaps the
 * arrow and the progress bar, rotates the arrow between normal and ready, and sets the hint text.
 */
package com.pridelin.pridelin.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridelin.pridelin.R;

public class XListViewHeader extends LinearLayout {

	private Animation rotateDown;
	private Animation rotateUp;
	private ImageView arrowView;
	private LinearLayout container;
	private ProgressBar progressBar;
	private TextView hintText;
	/**
	 * The header starts in state 0, normal.
	 */
	private int state = 0;
	private final int rotateDuration = 180;
	
	
	public XListViewHeader(Context context) {
		super(context);
		init(context);
	}
	
	public XListViewHeader(Context context,AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context){
		// Height 0 keeps the header closed until a pull.
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, 0);
		container = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(container, localLayoutParams);
		setGravity(Gravity.BOTTOM);
		arrowView = (ImageView)findViewById(R.id.xlistview_header_arrow);
		hintText = (TextView)findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar)findViewById(R.id.xlistview_header_progressbar);
		// The arrow turns 180 degrees about its centre. setFillAfter keeps it turned after the
		// animation ends.
		rotateUp = new RotateAnimation(0.0F, -180.0F,
				Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		this.rotateUp.setDuration(this.rotateDuration);
		this.rotateUp.setFillAfter(true);
		this.rotateDown = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		this.rotateDown.setDuration(this.rotateDuration);
		this.rotateDown.setFillAfter(true);
	}
	
	/**
	 * Returns the height from the last layout, which can differ from the value just passed to
	 * setVisibleHeight.
	 */
	public final int getVisibleHeight(){
		return container.getHeight();
	}
	
	// states: 0 normal, 1 ready to refresh, 2 refreshing
	public final void setState(int paramInt){
		// States are 0 normal, 1 ready and 2 refreshing. Repeating the current state changes
		// nothing, so animations are not restarted.
		if (paramInt == state) return;
		if(paramInt == 2){
			arrowView.clearAnimation();
			arrowView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}else{
			arrowView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
		
		switch(paramInt){
		case 0:
			// Going back from ready rotates the arrow down. Coming from refreshing only clears the
			// arrow's animation.
			if (this.state == 1){
				this.arrowView.startAnimation(this.rotateDown);
			}
			if (this.state == 2){
				this.arrowView.clearAnimation();				
			}
			hintText.setText(R.string.xlistview_header_hint_normal);
			break;
		case 1:
			if(this.state != 1){
				this.arrowView.clearAnimation();
				this.arrowView.startAnimation(this.rotateUp);
				hintText.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case 2:
			hintText.setText(R.string.xlistview_header_hint_loading);
			break;
		}
		this.state = paramInt;
	}
	
	public final void setVisibleHeight(int paramInt){
		// Negative heights are clamped to 0.
		if(paramInt < 0)
			paramInt = 0;
		LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)container.getLayoutParams();
		localLayoutParams.height = paramInt;
		container.setLayoutParams(localLayoutParams);
	}
}
