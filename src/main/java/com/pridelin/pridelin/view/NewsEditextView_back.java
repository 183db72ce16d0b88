/*
 * A LinearLayout that inflates news_editext_dialog into itself and wraps its EditText. When the
 * EditText gains focus, the soft keyboard is requested after a delay; when it loses focus, the
 * whole view is hidden. clearFocus hides the keyboard and clears focus on this view, the inner
 * view and the EditText while clearingFocus is true. requestFocus refuses during that window, so
 * the clearing cannot pull focus back.
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pridelin.pridelin.R;

public class NewsEditextView_back extends LinearLayout {

	View bottomView;
	private View innerView;
	EditText editText;
	String content;
	
	public NewsEditextView_back(Context context, AttributeSet attrs) {
		super(context, attrs);
		(LayoutInflater.from(getContext())).inflate(
				R.layout.news_editext_dialog, this, true);
			innerView = this.findViewById(R.id.main);
			bottomView = this.findViewById(R.id.bottom1);
			editText = (EditText) this.findViewById(R.id.editText);
			editText.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasfocus) {
					if (!hasfocus) {
						// GONE also removes the view from layout.
						NewsEditextView_back.this.setVisibility(View.GONE);
						return;
					}
					// The runnable checks focus again because focus may have moved during the 510
					// ms wait.
					NewsEditextView_back.this.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							if (editText.hasFocus()) {
								((InputMethodManager) getContext()
										.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText,
										InputMethodManager.SHOW_IMPLICIT);
							}
						}
					}, 510);
					
				}
			});
	}
	
	public final String getText() {
		return editText.getText().toString();
	}
	
	private boolean clearingFocus = false;
	private Runnable hideKeyboardTask = new Runnable() {
		@Override
		public void run() {
			final InputMethodManager imm = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(getWindowToken(), 0);
			}
		}
	};
	
	@Override
	public void clearFocus() {
		clearingFocus = true;
		// Drops any pending hideKeyboardTask before hiding the keyboard directly.
		removeCallbacks(hideKeyboardTask);
		final InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
		super.clearFocus();
		innerView.clearFocus();
		editText.clearFocus();
		clearingFocus = false;
	}
	
	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		// Returns false while focus is being cleared or when this view is not focusable.
		return !clearingFocus && isFocusable() ? super.requestFocus(direction,
				previouslyFocusedRect) : false;
	}
}
