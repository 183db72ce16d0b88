package com.pridelin.pridelin.activity;

import android.view.View;

import java.util.List;

import org.json.JSONObject;

import com.android.volley.VolleyError;
import com.pridelin.pridelin.fragment.ResponseListener;

/**
 * Fills items with the hot terms first and then the saved history, so every index below
 * presetCount is a hot row.
 */
final class SearchResultCallback implements ResponseListener {
    final AppSearchActivity activity;

    SearchResultCallback(AppSearchActivity appSearchActivity) {
        this.activity = appSearchActivity;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        this.activity.contentLayout.setVisibility(View.GONE);
        this.activity.loadingView.setVisibility(View.GONE);
        this.activity.errorView.setVisibility(View.VISIBLE);
        this.activity.errorView.setState(1);
    }

    @Override
    public final void onResponse(Object obj) {
        List list = AppSearchActivity.parseResults((JSONObject) obj);
        // Without hot terms the preset keywords take their place.
        if (list == null || list.size() <= 0) {
            AppSearchActivity.addPresetKeywords(this.activity);
        } else {
            // items is appended to and never cleared here, so it must start empty for the
            // presetCount split to hold.
            this.activity.items.addAll(list);
            this.activity.presetCount = list.size();
        }
        list = this.activity.historyStore.loadSearches();
        if (list != null) {
            this.activity.items.addAll(list);
        }
        this.activity.adapter.notifyDataSetChanged();
        this.activity.loadingView.setVisibility(View.GONE);
        // The keyboard is requested 100 ms later, after the list has been updated.
        this.activity.handler.postDelayed(this.activity.showKeyboardRunnable, 100);
    }
}
