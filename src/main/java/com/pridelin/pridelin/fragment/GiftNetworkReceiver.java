/*
 * Reacts to connectivity-change broadcasts for the gift recommendation fragment. Without a network
 * it shows the parent loading state. Once the network is back, it either reloads from scratch or
 * retries the current page.
 */
package com.pridelin.pridelin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pridelin.pridelin.util.AppUtils;

final class GiftNetworkReceiver extends BroadcastReceiver {
	final GiftRecommFragment fragment;

	GiftNetworkReceiver(GiftRecommFragment giftrecommfragment) {
		super();
		fragment = giftrecommfragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String s = intent.getAction();
			if (s != null && s.equals("android.net.conn.CONNECTIVITY_CHANGE"))
				if (AppUtils.isNetworkAvailable(context)) {
					GiftRecommFragment.setParentLoadingVisible(fragment, false);
					// 8 and 0 are the values of View.GONE and View.VISIBLE. Nothing is reloaded
					// while the main loading bar is showing, and an empty list triggers a full
					// refresh instead of a page retry.
					if (fragment.loadingBar.getVisibility() == 8)
						if (fragment.items.isEmpty()) {
							fragment.refresh();
						} else if (fragment.footerProgress.getVisibility() == 0) {
							// retry loading the current page
							fragment.footerProgress.setVisibility(View.VISIBLE);
							fragment.footerContainer.setVisibility(View.GONE);
							// The page URL is built by replacing the [page] placeholder with the
							// current page number, e.g. with page 3 the text [page] becomes 3.
							GiftRecommFragment.startPageRequest(fragment,
									fragment.url.replace("[page]",
											String.valueOf(fragment.page)));
						}
				} else {
					GiftRecommFragment.setParentLoadingVisible(fragment, true);
				}
		}
	}
}
