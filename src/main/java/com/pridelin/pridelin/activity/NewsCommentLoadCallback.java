/*
 * Applies one page of news comments to the comment activity. On success it parses the JSON, takes
 * the comments from NewsCommentActivity.a and the count from the total field. It replaces or
 * appends adapter items as the refresh flag says. Paging ends once the adapter holds at least
 * total items or a page comes back empty. Errors and unparseable bodies show the error or empty
 * views only when no comments are loaded; with comments present, the list stays visible. After
 * parsing, both outcomes reach markLoadComplete at the end.
 */
package com.pridelin.pridelin.activity;

import android.view.View;

import java.util.ArrayList;

import com.android.volley.VolleyError;
import com.pridelin.pridelin.util2.DataCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class NewsCommentLoadCallback implements DataCallback {

    final NewsCommentActivity activity;
    private final boolean refresh;

    NewsCommentLoadCallback(NewsCommentActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public final void onError(VolleyError error) {
        // loading is cleared first on both the error and the success path.
        activity.loading = false;
        activity.loadingView.setVisibility(View.GONE);
        if (activity.adapter.getItemCount() == 0) {
            activity.errorView.setVisibility(View.VISIBLE);
            // NoConnectionError picks error state 1, and every other failure picks state 2.
            if (error instanceof com.android.volley.NoConnectionError) {
                activity.errorView.setState(1);
            } else {
                activity.errorView.setState(2);
            }
            activity.recyclerView.setVisibility(View.GONE);
            activity.adapter.markLoadComplete();
        } else {
            activity.recyclerView.setVisibility(View.VISIBLE);
            activity.adapter.showLoadMoreError();
        }
    }

    @Override
    public final void onSuccess(String data) {
        activity.loading = false;
        try {
            JSONObject json = new JSONObject(data);
            ArrayList newsComments = NewsCommentActivity.a(json);
            // A missing total field throws JSONException before any items are added, so the catch
            // below runs even when comments were parsed.
            int totalCount = json.getInt("total");
            if (newsComments != null && !newsComments.isEmpty()) {
                if (refresh) {
                    activity.adapter.setItems(newsComments);
                } else {
                    activity.adapter.addItems(newsComments);
                }
                activity.adapter.notifyDataSetChanged();

                activity.loadingView.setVisibility(View.GONE);
                activity.recyclerView.setVisibility(View.VISIBLE);
                activity.errorView.setVisibility(View.GONE);

                // With total 25 and 20 comments held, paging goes on; the next 10 make 30, which
                // reaches 25 and ends paging.
                if (activity.adapter.getItemCount() >= totalCount) {
                    activity.endReached = true;
                    activity.adapter.markLoadComplete();
                }
                activity.placeholderView.setVisibility(View.VISIBLE);
                activity.divider.setVisibility(View.VISIBLE);
            } else {
                activity.loadingView.setVisibility(View.GONE);
                if (activity.adapter.getItemCount() == 0) {
                    activity.recyclerView.setVisibility(View.GONE);
                    activity.emptyHint.setVisibility(View.VISIBLE);
                } else {
                    activity.recyclerView.setVisibility(View.VISIBLE);
                }
                activity.placeholderView.setVisibility(View.VISIBLE);
                activity.divider.setVisibility(View.VISIBLE);
                activity.endReached = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse failure with an empty adapter, this shows the empty hint and sets error
            // state 3 without changing the error view's visibility.
            if (activity.adapter.getItemCount() == 0) {
                activity.loadingView.setVisibility(View.GONE);
                activity.recyclerView.setVisibility(View.GONE);
                activity.errorView.setState(3);
                activity.emptyHint.setVisibility(View.VISIBLE);
            }
        }
        activity.adapter.markLoadComplete();
    }
}
