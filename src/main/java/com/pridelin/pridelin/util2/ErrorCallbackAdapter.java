/*
 * Volley error listener that forwards each error unchanged to a ResponseListener. It also keeps a
 * reference to the ImageRequestManager that created it.
 */
package com.pridelin.pridelin.util2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridelin.pridelin.fragment.ResponseListener;

final class ErrorCallbackAdapter implements Response.ErrorListener
{

	final ImageRequestManager owner;
	private final ResponseListener callback;

	ErrorCallbackAdapter(ImageRequestManager imagerequestmanager, ResponseListener responselistener)
	{
		owner = imagerequestmanager;
		callback = responselistener;
	}

	@Override
	public final void onErrorResponse(VolleyError volleyerror)
	{
		// No null check here, so the listener passed to the constructor must be non-null.
		callback.onErrorResponse(volleyerror);
	}
}
