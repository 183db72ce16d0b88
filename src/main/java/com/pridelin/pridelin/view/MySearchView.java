/*
 * Search box with an auto-complete query field and a submit button, inflated from the search_view
 * layout. The constructor wires the field's focus, text, editor-action and owner hooks, plus the
 * button's click handler. submitQuery passes the text to the registered QueryListener. Back
 * handling in QueryAutoCompleteTextView calls the owner's clearFocus. That call hides the keyboard
 * and, through the clearingFocus flag, refuses focus until the clearing ends.
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridelin.pridelin.R;

public class MySearchView extends LinearLayout {
	static final NoopQueryListener placeholder = new NoopQueryListener();

	View container;
	
	private Runnable showKeyboardTask = new ShowKeyboardTask(this);
	
	/**表示查询界面   **/
	QueryAutoCompleteTextView queryText;
	private final TextView.OnEditorActionListener editorActionListener = new EditorActionHandler(this);

	/**是否焦点移出 ,默认不是   **/
	boolean clearingFocus = false;
	View.OnFocusChangeListener focusListener;
	
	 ImageView submitButton;
	 QueryListener queryListener;
	
	public MySearchView(Context context) {
		this(context, null);
	}

	public MySearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.search_view, this, true);
		this.container = findViewById(R.id.search_edit_frame);
		this.queryText = ((QueryAutoCompleteTextView) findViewById(R.id.search_src_text));
		this.submitButton = ((ImageView) findViewById(R.id.search_submit_btn));
		
		this.queryText.setOwner(this);
		this.queryText.setOnFocusChangeListener(new SearchFocusListener(this));
		this.queryText.addTextChangedListener(new QueryTextWatcher(this));
		this.queryText.setOnEditorActionListener(this.editorActionListener);
		// AutoCompleteTextView treats a threshold of 0 as 1, so suggestions filter from the first
		// typed character.
		this.queryText.setThreshold(0);
		
		this.submitButton.setOnClickListener(new SubmitClickListener(this));

	}

	/** 输入为空时，只有提示语不是默认的“搜索”才提交  **/
	static void submitQuery(MySearchView view) {
		// Non-blank text is submitted as typed. Blank text is also submitted, still blank, but
		// only if the trimmed hint is non-empty and differs from the default hint string. Example:
		// text of two spaces with the hint foo submits the two spaces. With no listener set,
		// nothing is submitted.
		CharSequence query = view.queryText.getText();
		if (query != null) {
			if (TextUtils.getTrimmedLength(query) > 0) {
				if (view.queryListener != null) {
					view.queryListener.onSearchSubmit(query.toString());
				}
			} else {
				String hint = view.queryText.getHint().toString().trim();
				if (!TextUtils.isEmpty(hint) && !hint.equals("\u641c\u7d22") && view.queryListener != null) {
					view.queryListener.onSearchSubmit(query.toString());
				}
			}
		}
	}

	/**
	 * true posts showKeyboardTask so it runs after the current message. false drops any pending
	 * post before hiding, so a queued show cannot reopen the keyboard afterwards.
	 */
	private void toggleKeyboard(boolean enabled) {
		if (enabled) {
			post(this.showKeyboardTask);
			return;
		}
		
		removeCallbacks(this.showKeyboardTask);
		InputMethodManager localInputMethodManager = (InputMethodManager) getContext()
				.getSystemService("input_method");
		if (localInputMethodManager != null)
			localInputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	/**
	 * These static entry points give access to the private keyboard toggle and the clearingFocus
	 * flag.
	 */
	static void showKeyboard(MySearchView view) {
		view.toggleKeyboard(true);
	}

	static void resetClearingFocus(MySearchView view) {
		view.clearingFocus = false;
	}

	public final CharSequence getHint() {
		return this.queryText.getHint();
	}

	public final void setSelection(int position) {
		this.queryText.setSelection(position);
	}

	public final void setQueryListener(QueryListener listener){
		this.queryListener = listener;
	}
	
	 public final void setHint(CharSequence hint) {
		 this.queryText.setHint(hint);
	}

	public final CharSequence getQuery() {
		return this.queryText.getText();
	}

	public final void setQuery(CharSequence query) {
		this.queryText.setText(query);
	}

	@Override
	public void clearFocus() {
		// The flag stays set across every step, so requestFocus refuses any focus that arrives
		// while clearing runs, including during super.clearFocus.
		this.clearingFocus = true;
		toggleKeyboard(false);
		super.clearFocus();
		this.container.clearFocus();
		this.queryText.clearFocus();
		this.clearingFocus = false;
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		return super.onKeyDown(paramInt, paramKeyEvent);
	}

	@Override
	public boolean requestFocus(int direction,
			Rect previouslyFocusedRect) {
		if (this.clearingFocus || !isFocusable())
			return false;

		return super.requestFocus(direction,
				previouslyFocusedRect);
	}

	/**
	 * Query field that holds its MySearchView so Back can clear the whole search view; setOwner
	 * must be called before Back reaches onKeyPreIme.
	 */
	public static class QueryAutoCompleteTextView extends AutoCompleteTextView {

		/**控制集   **/
		private MySearchView owner;

		public QueryAutoCompleteTextView(Context context) {
			super(context);
			setCursorVisible(true);
		}

		public QueryAutoCompleteTextView(Context context, AttributeSet attrs) {
			super(context, attrs);
			setCursorVisible(true);
		}

		/**
		 * Unlike the other two constructors, this one does not call setCursorVisible.
		 */
		public QueryAutoCompleteTextView(Context context, AttributeSet attrs,
				int i) {
			super(context, attrs, i);
		}

		public final void setOwner(MySearchView owner) {
			this.owner = owner;
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean handled = false;
			// A Back down event, action 0, clears only this field's focus and is consumed; other
			// keys go to AutoCompleteTextView.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 0) {
				clearFocus();
				handled = true;
			} else {
				handled = super.onKeyDown(keyCode, event);
			}

			return handled;
		}

	    @Override
	    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
	        boolean handled = false;
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	            // The first Back down is tracked and consumed here, before the IME sees it. The up
	            // goes to the dispatcher state; a tracked, uncanceled up clears focus and is consumed.
	            // Repeated downs go to super.
	            if(event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0){
	                KeyEvent.DispatcherState localDispatcherState = getKeyDispatcherState();
	                if (localDispatcherState != null)
	                    localDispatcherState.startTracking(event, this);
	                handled = true;
	            }else if(event.getAction() == KeyEvent.ACTION_UP){
	                KeyEvent.DispatcherState localDispatcherState = getKeyDispatcherState();
	                if (localDispatcherState != null){
	                    localDispatcherState.handleUpEvent(event);
	                }
	                if (event.isTracking() && !event.isCanceled()) {
	                    // Clearing through the owner also hides the keyboard and clears focus on
	                    // the frame.
	                    owner.clearFocus();
	                    handled = true;
	                }
	            }
	        }

	        // Any key not consumed above reaches the normal pre-IME handling.
	        handled = handled ? true : super.onKeyPreIme(keyCode, event);
	        return handled;
	    }
	}
}
