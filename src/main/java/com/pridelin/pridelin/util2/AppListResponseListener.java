package com.pridelin.pridelin.util2;

import com.android.volley.Response;
import com.pridelin.pridelin.fragment.ResponseListener;
import com.pridelin.pridelin.member.AppListResult;

/**
 * Used by addDetailRequest. It casts to AppListResult, throwing ClassCastException on other types,
 * and a null callback drops the result.
 */
final class AppListResponseListener implements Response.Listener {

	final ImageRequestManager manager;
	private final ResponseListener callback;

	AppListResponseListener(ImageRequestManager imageRequestManager, ResponseListener callback) {
		this.manager = imageRequestManager;
		this.callback = callback;
	}

	@Override
	public final void onResponse(Object response) {
		AppListResult detailMsg = (AppListResult) response;
		if (callback != null) {
			callback.onResponse(detailMsg);
		}
	}
}
