/*
 * Its a step always parses the body s through GiftRecommFragment.parseAndStore for the fragment's
 * recommendType and ignores the header map. Unlike GiftCacheRequest, it never reads the store.
 */
package com.pridelin.pridelin.fragment;

import java.util.Map;

final class GiftRequest extends com.android.volley.toolbox.b {
    final GiftRecommFragment fragment;

    GiftRequest(final GiftRecommFragment giftRecommFragment, final String s, final com.android.volley.Response.Listener listener, final com.android.volley.Response.ErrorListener errorListener) {
        super(s, listener, errorListener);
        this.fragment = giftRecommFragment;
    }

    @Override
    public final Object a(final String s, final Map map) {
        return GiftRecommFragment.parseAndStore(this.fragment, s, this.fragment.recommendType);
    }
}
