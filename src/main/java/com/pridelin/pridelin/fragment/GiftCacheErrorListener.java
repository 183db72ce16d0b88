package com.pridelin.pridelin.fragment;

import android.view.View;

import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.util2.VolleyErrorCodes;

final class GiftCacheErrorListener implements com.android.volley.Response.ErrorListener {
    final GiftRecommFragment fragment;

    GiftCacheErrorListener(final GiftRecommFragment giftRecommFragment) {
        this.fragment = giftRecommFragment;
    }

    @Override
    public final void onErrorResponse(final com.android.volley.VolleyError volleyError) {
        // A search list shows the error at once: state 4 online, 2 for otherCode, else 1.
        if (this.fragment.isSearch) {
            this.fragment.loadingBar.setVisibility(View.GONE);
            this.fragment.errorView.setVisibility(View.VISIBLE);
            if (AppUtils.isNetworkAvailable(this.fragment.context)) {
                this.fragment.errorView.setState(4);
            } else if (VolleyErrorCodes.getErrorCode(volleyError) == VolleyErrorCodes.otherCode) {
                this.fragment.errorView.setState(2);
            } else {
                this.fragment.errorView.setState(1);
            }
        } else {
            // Other lists try the first cached page for this gift type before any
            // error is shown.
            new GiftCacheLoadTask(this, volleyError).execute(new Void[0]);
        }
    }
}
