package com.pridelin.pridelin.activity;

import java.util.List;

import org.json.JSONObject;

import com.android.volley.VolleyError;
import com.pridelin.pridelin.fragment.ResponseListener;

/**
 * Fills keywords with the hot terms first and then the saved history, so every index below
 * hotCount is a hot row.
 */
final class SearchResultCallback implements ResponseListener {
    final AppSearchActivity activity;

    SearchResultCallback(AppSearchActivity appSearchActivity) {
        this.activity = appSearchActivity;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        this.activity.resultsView.setVisibility(8);
        this.activity.resultsView.setVisibility(8);
        this.activity.errorView.setVisibility(0);
        this.activity.errorView.showState(1);
    }

    @Override
    public final void onResponse(Object obj) {
        List list = AppSearchActivity.parseKeywords((JSONObject) obj);
        // When there are no hot terms, hotCount is left as it was.
        if (list == null || list.size() <= 0) {
            AppSearchActivity.access$5300(this.activity);
        } else {
            // keywords is appended to and never cleared here, so it must start empty for the
            // hotCount split to hold.
            this.activity.keywords.addAll(list);
            this.activity.hotCount = list.size();
        }
        list = this.activity.historyManager.getHistory();
        if (list != null) {
            this.activity.keywords.addAll(list);
        }
        this.activity.adapter.notifyDataSetChanged();
        this.activity.loadingView.setVisibility(8);
        // The keyboard is requested 100 ms later, after the list has been updated.
        this.activity.contentView.postDelayed(this.activity.keyboardRunnable, 100);
    }
}
