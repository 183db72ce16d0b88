/*
 * Passes a submitted query straight to SearchResultsActivity.search and returns true to report the
 * submission as handled.
 */
package com.pridelin.pridelin.activity;

import com.pridelin.pridelin.view.QueryListener;

final class SearchResultsSubmitListener implements QueryListener {
    final SearchResultsActivity activity;

    SearchResultsSubmitListener(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onSearchSubmit(String query) {
        activity.search(query);
        return true;
    }
}
