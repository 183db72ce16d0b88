/*
 * Callback interface for a request that ends either in a Volley error or in a string result.
 */
package com.pridelin.pridelin.util2;

import com.android.volley.VolleyError;

public interface DataCallback
{

	public abstract void onError(VolleyError volleyerror);

	public abstract void onSuccess(String s);
}
