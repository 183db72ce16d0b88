/*
 * Network callback for the raiders list: errors are turned into an error code and shown on the
 * fragment, while a successful JSON response has its data.data array handed to a NewsLoadTask for
 * background processing. A malformed response is reported like a network error by wrapping the
 * JSONException in a VolleyError.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.os.AsyncTask;
import android.os.Build;

import com.android.volley.VolleyError;
import com.pridelin.pridelin.fragment.ResponseListener;
import com.pridelin.pridelin.util2.VolleyErrorCodes;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ListResponseListener implements ResponseListener {

	final RaidersListFragment fragment;

	ListResponseListener(RaidersListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		int errorTip = VolleyErrorCodes.getErrorCode(error);
		fragment.showLoadResult(false, errorTip);
	}

	@Override
	public final void onResponse(Object respObj) {
		JSONObject response = (JSONObject) respObj;
		try {
			// Reading errno makes a response without that key fail as a JSONException; its value
			// is not used.
			response.getInt("errno");
			JSONObject data = response.getJSONObject("data");
			NewsLoadTask loadTask = new NewsLoadTask(fragment);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// From Honeycomb on, each response runs on the shared AsyncTask thread pool. Older
				// versions use plain execute.
				loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new JSONArray[] { data.getJSONArray("data") });
			} else {
				loadTask.execute(new JSONArray[] { data.getJSONArray("data") });
			}
		} catch (JSONException e) {
			// 数据错误。
			fragment.showLoadResult(false, VolleyErrorCodes.getErrorCode(new VolleyError(e)));
		} catch (Exception e) { }
	}
}
