/*
 * Receives the search request's outcome for SearchAllFragment. On failure it hides the loader and
 * shows the error view in a state chosen from network availability and the error code. On success
 * onSearchResult parses the reply; then either the empty state is shown or a footer row is
 * appended, the adapter is refreshed and the list fades in.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.util2.VolleyErrorCodes;

import org.json.JSONObject;

final class SearchResponseListener implements ResponseListener {
	final SearchAllFragment fragment;

	SearchResponseListener(SearchAllFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onErrorResponse(com.android.volley.VolleyError volleyError) {
		fragment.loadingView.setVisibility(View.GONE);
		fragment.errorView.setVisibility(View.VISIBLE);
		// State 4 is used whenever the network is up, so the error code check only splits the
		// offline case between state 2 and state 1.
		if (AppUtils.isNetworkAvailable(fragment.context)) {
			fragment.errorView.setState(4);
		} else if (VolleyErrorCodes.getErrorCode(volleyError) == VolleyErrorCodes.otherCode) {
			fragment.errorView.setState(2);
		} else {
			fragment.errorView.setState(1);
		}
	}

	@Override
	public final void onResponse(Object json) {
		fragment.onSearchResult((JSONObject) json);
		// State 3 is shown only when all four result lists are empty after parsing.
		if (fragment.apps.isEmpty() && fragment.news.isEmpty() && fragment.strategies.isEmpty() && fragment.gifts.isEmpty()) {
			fragment.errorView.setVisibility(View.VISIBLE);
			fragment.errorView.setState(3);
		} else {
			// viewType 5 reaches the adapter's default branch, which makes this row the footer.
			fragment.items.add(new ListItem(fragment, 0, 5));
			fragment.errorView.setVisibility(View.GONE);
			fragment.adapter.notifyDataSetChanged();
			fragment.recyclerView.startAnimation(fragment.fadeIn);
		}
		// The loader is hidden in both branches, after the list or the empty state is set up.
		fragment.loadingView.setVisibility(View.GONE);
	}
}
