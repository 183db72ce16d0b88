/*
 * Retry button handler that reposts the comment fragment's loadRunnable on its handler with no
 * delay.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

	final AppCommentFragment fragment;

	RetryClickListener(AppCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.handler.postDelayed(fragment.loadRunnable, 0);

	}

}
