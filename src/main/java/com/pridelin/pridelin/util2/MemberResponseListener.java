package com.pridelin.pridelin.util2;

import com.android.volley.Response;
import com.pridelin.pridelin.fragment.ResponseListener;
import com.pridelin.pridelin.member.PagedList;

/**
 * Used by addBitmapRequest. It casts to PagedList and forwards only non-null responses, and
 * other types throw ClassCastException.
 */
final class MemberResponseListener implements Response.Listener {

	final ImageRequestManager manager;
	private final ResponseListener callback;

	MemberResponseListener(ImageRequestManager imageRequestManager, ResponseListener callback) {
		this.manager = imageRequestManager;
		this.callback = callback;
	}

	@Override
	public final void onResponse(Object response) {
		PagedList listMsg = (PagedList) response;
		if (listMsg != null) {
			callback.onResponse(listMsg);
		}
	}
}
