/*
 * Composite input field made of an edit text, an icon, a label and a clear button, styled from the
 * MyNewsEditTextView attributes. The constructor that takes attributes inflates the layout, then
 * applies the icon, label text, color, size, single-line, password and icon-visibility settings.
 * The one-argument constructor does neither, so every child field stays null. Most public methods
 * pass straight through to the edit text. clearFocus and requestFocus share the clearingFocus flag
 * so that focus is not taken back while it is being cleared.
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridelin.pridelin.R;

public class MyNewsEditTextView extends LinearLayout {
	private boolean clearingFocus = false;
	private Runnable hideKeyboardTask = new ShowKeyboardRunnable(this);

	private View container;
	View clearButton;
	EditText editText;
	ImageView iconView;
	String label;
	TextView labelView;
	boolean inputActive;
	
	public MyNewsEditTextView(Context context) {
		super(context, null);
	}

	public MyNewsEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.news_edittext, this, true);
		container = findViewById(R.id.search_edit_frame);
        this.clearButton = findViewById(R.id.search_close_btn);
		this.editText = ((EditText) findViewById(R.id.search_src_text));
		this.iconView = ((ImageView) findViewById(R.id.search_mag_icon));
		this.labelView = ((TextView) findViewById(R.id.search_label));
		
		// Attributes are read by index in the styleable array: 0 icon visibility, default shown; 1
		// icon; 2 label text; 3 label size; 4 label color; 5 password; 6 single line.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyNewsEditTextView);
		CharSequence labelText = a.getText(2);
		Drawable icon = a.getDrawable(1);
		int labelTextColor = a.getColor(4, getResources().getColor(R.color.news_edittext_label_color));
		// The default of 16 is taken as pixels, because setTextSize below uses COMPLEX_UNIT_PX.
		float labelTextSize = a.getDimension(3, 16.0f);
		boolean labelSingleLine = a.getBoolean(6, false);
		Boolean isPassword = a.getBoolean(5, false);
		Boolean needIcon = a.getBoolean(0, true);
		a.recycle();
		
		if(icon != null){
			this.iconView.setImageDrawable(icon);
		}
		
		if(!TextUtils.isEmpty(labelText)){
			this.labelView.setText(labelText);
		}
		
		// A color value of 0, fully transparent, is not applied, and the layout's own label color
		// stays.
		if(labelTextColor != 0){
			this.labelView.setTextColor(labelTextColor);
		}
		
		if(labelTextSize != 0.0f){
			this.labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
		}
		
		if(labelSingleLine){
			this.labelView.setSingleLine(true);
		}
		
		if(isPassword){
			this.editText.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		
		if(needIcon){
			this.iconView.setVisibility(View.VISIBLE);
		}else{
			this.iconView.setVisibility(View.GONE);
		}
			
		this.editText.setOnFocusChangeListener(new InputFocusListener(this));
	}

	private void hideKeyboard() {
		// Any pending post of hideKeyboardTask is dropped before the keyboard is hidden through
		// this view's window token.
		removeCallbacks(this.hideKeyboardTask);
		InputMethodManager localInputMethodManager = (InputMethodManager) getContext()
				.getSystemService("input_method");
		if (localInputMethodManager != null)
			localInputMethodManager.hideSoftInputFromWindow(
					getWindowToken(), 0);
	}

	public final void clearText() {
		this.editText.setText("");
	}
	
	public final void setImeAction(int imeId){
		this.editText.setImeOptions(imeId);
	}
	
	public final void addTextWatcher(TextWatcher textWatcher){
		this.editText.addTextChangedListener(textWatcher);
	}
	
	public final void setErrorMessage(CharSequence errorMessage){
		this.editText.setError(errorMessage);
	}
	
	public final void setLabel(String label){
		this.label = label;
	}
	
	public final void setInputActive(boolean active) {
		this.inputActive = active;
	}
	
	public final void makeSingleLine(){
		this.editText.setSingleLine(true);
	}
	
	public final void setCursorVisible(boolean visible){
		this.editText.setCursorVisible(visible);
	}
	
	public final String getText(){
		return this.editText.getText().toString();
	}

	public final void setText(String text){
		this.editText.setText(text);
	}

	/**
	 * clearingFocus stays true through every step, so any requestFocus that arrives during
	 * super.clearFocus or the child clears is refused.
	 */
	@Override
	public void clearFocus() {
		this.clearingFocus = true;
		hideKeyboard();
		super.clearFocus();
		this.container.clearFocus();
		this.editText.clearFocus();
		this.clearingFocus = false;
	}
	
	/**
	 * Does nothing unless setInputActive(true) was called; in that case it hides both the keyboard
	 * and the edit text cursor.
	 */
	public final void hideKeyboardIfActive() {
		if (this.inputActive) {
			hideKeyboard();
			setCursorVisible(false);
		}
	}
	
	@Override
	public boolean requestFocus(int direction,
			Rect previouslyFocusedRect) {
		// Returning false reports that this view took no focus.
		if (this.clearingFocus || !isFocusable())
			return false;

		return super.requestFocus(direction,
				previouslyFocusedRect);
	}
}
