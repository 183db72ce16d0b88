/*
 * Volley success listener that casts each response to GameListResponse and hands it to the
 * ResponseListener, if one was supplied.
 */
package com.pridelin.pridelin.util2;

import com.android.volley.Response;
import com.pridelin.pridelin.fragment.ResponseListener;
import com.pridelin.pridelin.member.GameListResponse;

final class FileResponseCallback implements Response.Listener
{

	final ImageRequestManager owner;
	private final ResponseListener callback;

	FileResponseCallback(ImageRequestManager imagerequestmanager, ResponseListener responselistener)
	{
		owner = imagerequestmanager;
		callback = responselistener;
	}

	@Override
	public final void onResponse(Object obj)
	{
		// The cast runs before the null check, so a response of any other type throws
		// ClassCastException even when no listener is set.
		GameListResponse response = (GameListResponse) obj;
		if (callback != null)
		{
			callback.onResponse(response);
		}
	}
}
