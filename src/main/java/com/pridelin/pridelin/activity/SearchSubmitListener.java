package com.pridelin.pridelin.activity;

import com.pridelin.pridelin.view.QueryListener;

final class SearchSubmitListener implements QueryListener {
    final AppSearchActivity activity;

    SearchSubmitListener(AppSearchActivity appSearchActivity) {
        this.activity = appSearchActivity;
    }

    @Override
    public final boolean onSearchSubmit(String str) {
        // The submitted text is ignored; submitSearch reads the search view itself.
        this.activity.submitSearch();
        return true;
    }
}
