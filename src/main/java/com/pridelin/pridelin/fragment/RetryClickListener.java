/*
 * Retries a subject page load by posting the fragment's loadTask, with no delay, on its
 * scrollHandler.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	final SpecialSubjectFragment fragment;

	RetryClickListener(SpecialSubjectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		this.fragment.scrollHandler.postDelayed(this.fragment.loadTask, 0);
	}
}
