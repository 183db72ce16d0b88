package com.pridelin.pridelin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;

public class MySearchView$QueryAutoCompleteTextView extends AutoCompleteTextView {
	
	/**控制集   **/
	private MySearchView owner;
	
	public MySearchView$QueryAutoCompleteTextView(Context context) {
		super(context);
		setCursorVisible(true);
	}

	public MySearchView$QueryAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCursorVisible(true);
	}

	/**
	 * Unlike the other two constructors, this one does not force the cursor visible.
	 */
	public MySearchView$QueryAutoCompleteTextView(Context context, AttributeSet attrs,
			int i) {
		super(context, attrs, i);
	}

	public final void setOwner(MySearchView owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// A Back key down (action 0 is ACTION_DOWN) clears focus and is consumed.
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
                    owner.clearFocus();
                    handled = true;
                }
            }
        }

        handled = handled ? true : super.onKeyPreIme(keyCode, event);
        return handled;
    }
}
