/*
 * Callback pair for a network request: a Volley error goes to onErrorResponse, a result goes to
 * onResponse as an untyped Object.
 */
package com.pridelin.pridelin.fragment;

import com.android.volley.VolleyError;

public interface ResponseListener {

	public void onErrorResponse(VolleyError error);

	public void onResponse(Object response);

}
