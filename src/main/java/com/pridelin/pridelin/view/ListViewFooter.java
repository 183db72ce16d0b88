/*
 * Switches the footer's loading spinner, error block and end line by one state number. Each
 * setState sets the visibility of all three, so only the parts of the new state stay visible. The
 * error text changes only for states 2 and 4, and setFinished stores the flag without redrawing,
 * so it takes effect at the next setState.
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridelin.pridelin.R;

/**
 * Load-more row at the end of a list. States: 0 and 3 blank, 1 loading, 2 load error, 4 no
 * network (both with the retry button), 5 end of the list (the end line only after
 * setFinished(true)).
 */
public class ListViewFooter extends LinearLayout {
	View loadingView;
	View errorView;
	TextView errorText;
	View retryButton;
	View endView;
	boolean finished;
	int state;

	public ListViewFooter(Context context) {
		this(context, null);
	}

	public ListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.list_bottom_state_layout, this, true);
		loadingView = findViewById(R.id.progress_loading);
		errorView = findViewById(R.id.lv_error);
		errorText = (TextView) findViewById(R.id.tv_error_msg);
		retryButton = findViewById(R.id.btn_error);
		endView = findViewById(R.id.the_end);
		// Starts in state 0, with every part hidden.
		setState(0);
	}

	public void setState(int state) {
		this.state = state;
		loadingView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
		errorView.setVisibility(state == 2 || state == 4 ? View.VISIBLE : View.GONE);
		if (state == 2)
			errorText.setText(R.string.msg_load_error);
		else if (state == 4)
			errorText.setText(R.string.network_is_not_available);
		// State 5 with finished false shows nothing at all.
		endView.setVisibility(state == 5 && finished ? View.VISIBLE : View.GONE);
	}

	public int getState() {
		return state;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public void setOnLoadMoreListener(View.OnClickListener listener) {
		// The retry button's tap goes to the load-more listener.
		retryButton.setOnClickListener(listener);
	}
}
