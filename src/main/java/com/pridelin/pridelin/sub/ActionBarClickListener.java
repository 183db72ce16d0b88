package com.pridelin.pridelin.sub;

import android.view.View;

/**
 * The action bar's series button opens the series page.
 */
final class ActionBarClickListener implements View.OnClickListener {
	final DetailActivity activity;

	ActionBarClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.paginatorUri != null) {
			WebViewActivity.launch(activity, activity.paginatorUri);
		}
	}
}
