package com.pridelin.pridelin.util2;

import com.android.volley.Response;
import com.pridelin.pridelin.fragment.ResponseListener;
import com.pridelin.pridelin.member.BannerListResult;

/**
 * Casts each response to BannerListResult and forwards it. Any other type throws ClassCastException,
 * and a null callback drops the result.
 */
final class PageResponseListener implements Response.Listener {

	final ImageRequestManager manager;
	private final ResponseListener callback;

	PageResponseListener(ImageRequestManager imageRequestManager, ResponseListener responseListener) {
		manager = imageRequestManager;
		callback = responseListener;
	}

	@Override
	public final void onResponse(Object response) {
		BannerListResult pagedMsg = (BannerListResult) response;
		if (callback != null) {
			callback.onResponse(pagedMsg);
		}
	}

}
