/*
 * On a failed gift request with the network available, footerProgress is swapped for
 * footerContainer, the reverse of GiftRetryListener. Without network nothing changes.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

import com.pridelin.pridelin.util.AppUtils;

final class GiftErrorListener implements com.android.volley.Response.ErrorListener {
    final GiftRecommFragment fragment;

    GiftErrorListener(final GiftRecommFragment giftRecommFragment) {
        this.fragment = giftRecommFragment;
    }

    @Override
    public final void onErrorResponse(final com.android.volley.VolleyError volleyError) {
        if (AppUtils.isNetworkAvailable(this.fragment.context)) {
            this.fragment.footerProgress.setVisibility(View.GONE);
            this.fragment.footerContainer.setVisibility(View.VISIBLE);
        }
    }
}
