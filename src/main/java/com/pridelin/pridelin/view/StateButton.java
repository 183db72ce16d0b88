package com.pridelin.pridelin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.pridelin.pridelin.R;

/**
 * Download action button. Its state is the download status of the row: 0 install, 1 waiting,
 * 2 downloading, 3 paused, 4 finished, 5 failed, 6 installed, 7 download; each state shows its
 * label, and callers may set another text after it.
 */
public class StateButton extends Button {
	private static final int[] LABELS = { R.string.download_btn_state_complete_str,
			R.string.download_btn_state_loading_str, R.string.download_btn_state_loading_str,
			R.string.download_btn_state_pause_str, R.string.download_btn_state_complete_str,
			R.string.download_btn_state_faile_str, R.string.download_btn_state_installed_str,
			R.string.download_btn_state_default_str };

	int state;

	public StateButton(Context context) {
		super(context);
	}

	public StateButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StateButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setState(int state) {
		this.state = state;
		if (state >= 0 && state < LABELS.length)
			setText(LABELS[state]);
	}

	public int getState() {
		return state;
	}
}
