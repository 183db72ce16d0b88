package com.pridelin.pridelin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pridelin.pridelin.R;

/**
 * Full-screen state of a list or page that has nothing to show. States: 1 no network, 2 load
 * error, 3 empty (no data), 4 request failed while online. The retry button shows in every
 * state but the empty one.
 */
public class ErrorView extends FrameLayout {
	TextView messageView;
	View retryButton;
	CharSequence emptyText;
	int state;

	public ErrorView(Context context) {
		this(context, null);
	}

	public ErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.empty_layout, this, true);
		messageView = (TextView) findViewById(R.id.tv_no_netework);
		retryButton = findViewById(R.id.btn_news_retry);
		// The layout's text is the empty state's text until setMessage.
		emptyText = messageView.getText();
	}

	public void setState(int state) {
		this.state = state;
		switch (state) {
		case 1:
			messageView.setText(R.string.network_is_not_available);
			break;
		case 2:
			messageView.setText(R.string.msg_load_error);
			break;
		case 3:
			messageView.setText(emptyText);
			break;
		default:
			messageView.setText(R.string.msg_load_time_out);
			break;
		}
		retryButton.setVisibility(state == 3 ? View.GONE : View.VISIBLE);
	}

	/** Text of the empty state. */
	public void setMessage(CharSequence text) {
		emptyText = text;
		if (state == 3)
			messageView.setText(text);
	}

	public void setOnRetryListener(View.OnClickListener listener) {
		retryButton.setOnClickListener(listener);
	}
}
