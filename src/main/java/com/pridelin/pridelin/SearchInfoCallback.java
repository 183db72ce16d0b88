/*
 * Receives the hot search keyword response. When errno is 0, data.data is non-empty and tab 0 is
 * selected, it stores the keyword in MainActivity.searchKeyword and writes it into the toolbar
 * search hint. Network errors and JSON parse failures are only printed.
 */
package com.pridelin.pridelin;

import android.text.TextUtils;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.pridelin.pridelin.fragment.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

final class SearchInfoCallback implements ResponseListener {

	final MainActivity activity;

	SearchInfoCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		error.printStackTrace();
	}

	@Override
	public final void onResponse(Object obj) {
		JSONObject json = (JSONObject) obj;
		if (json != null) {
			try {
				if (json.getInt("errno") == 0) {
					JSONObject obj2 = json.getJSONObject("data");
					if (obj2 != null) {
						String str = obj2.getString("data");
						if (!TextUtils.isEmpty(str) && activity.tabBar.getSelectedIndex() == 0) {
							MainActivity.searchKeyword = str;
							// The hint view exists only in tab 0's toolbar layout, hence the null
							// check below.
							TextView v2 = (TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.txtSearchHint);
							String content = "搜" + "「" + str + "」";
							if (v2 != null) {
								v2.setText("" + content);
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
