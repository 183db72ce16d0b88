package com.pridelin.pridelin.util2;

import com.android.volley.Response;
import com.pridelin.pridelin.fragment.ResponseListener;
import com.pridelin.pridelin.member.TopicListResult;

/**
 * Used by addSearchRequest. It casts the response to TopicListResult, so other types throw
 * ClassCastException, and a null callback drops the result.
 */
final class DetailResponseListener implements Response.Listener {

	final ImageRequestManager manager;
	private final ResponseListener callback;

	DetailResponseListener(ImageRequestManager imageRequestManager, ResponseListener callback) {
		this.manager = imageRequestManager;
		this.callback = callback;
	}

	@Override
	public final void onResponse(Object response) {
		TopicListResult detailMsg = (TopicListResult) response;
		if (callback != null) {
			callback.onResponse(detailMsg);
		}
	}
}
