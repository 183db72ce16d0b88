/*
 * Volley success listener that casts each response to GroupData and forwards it to a
 * ResponseListener.
 */
package com.pridelin.pridelin.util2;

import com.android.volley.Response;
import com.pridelin.pridelin.fragment.ResponseListener;
import com.pridelin.pridelin.member.GroupData;

final class ResponseCallbackAdapter implements Response.Listener
{

	final ImageRequestManager owner;
	private final ResponseListener callback;

	ResponseCallbackAdapter(ImageRequestManager imagerequestmanager, ResponseListener responselistener)
	{
		owner = imagerequestmanager;
		callback = responselistener;
	}

	@Override
	public final void onResponse(Object obj)
	{
		GroupData data = (GroupData) obj;
		// Unlike FileResponseCallback, there is no null guard, so the listener must be non-null.
		callback.onResponse(data);
	}
}
