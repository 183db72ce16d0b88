/*
 * Hides the adapter's shared animation image, posted 100 ms after startInstallAnimation shows it.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

final class HideAnimImageRunnable implements Runnable {

	HideAnimImageRunnable(AppListAdapter adapter) {
		this.adapter = adapter;
	}

	final AppListAdapter adapter;

	@Override
	public final void run() {
		adapter.animImage.setVisibility(View.GONE);
	}
}
