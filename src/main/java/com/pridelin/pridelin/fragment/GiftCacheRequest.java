/*
 * Parses the gift list reply, deciding from the Last-Modified header whether the page comes from
 * LocalDataStore or from the body. A newer header deletes the cached gifts of recommendType and
 * stores the new time under cacheKey. The body is then parsed through
 * GiftRecommFragment.parseAndStore. A current cache returns the stored page for fragment.page
 * instead. useAsyncLoad and hasNext are set on the fragment as side effects.
 */
package com.pridelin.pridelin.fragment;

import com.pridelin.pridelin.adapter.Logger;
import com.pridelin.pridelin.member.LocalDataStore;
import com.pridelin.pridelin.util.AppUtils;

import java.util.ArrayList;
import java.util.Map;

final class GiftCacheRequest extends com.android.volley.toolbox.b {
    /**
     * Store key under which the last Last-Modified value is kept.
     */
    private final String cacheKey;
    final GiftRecommFragment fragment;

    GiftCacheRequest(final GiftRecommFragment giftRecommFragment, final String s, final com.android.volley.Response.Listener listener, final com.android.volley.Response.ErrorListener errorListener, final String cacheKey) {
        super(s, listener, errorListener);
        this.fragment = giftRecommFragment;
        this.cacheKey = cacheKey;
    }

    /**
     * Returns either a List read from the store or whatever parseAndStore returns for the body s.
     */
    @Override
    public final Object a(final String s, final Map map) {
        // A search list always parses the body and skips the store.
        if (!this.fragment.isSearch) {
            String s2 = null;
            // Without a header map, useAsyncLoad keeps its previous value and no new time is stored.
            if (map != null) {
                s2 = (String) map.get("Last-Modified");
                final String queryValue = LocalDataStore.getInstance(this.fragment.context).queryValue(this.cacheKey);
                // useAsyncLoad is true unless isDateBefore reports the stored value as before the
                // header value.
                this.fragment.useAsyncLoad = !AppUtils.isDateBefore(queryValue, s2);
                Logger.debug("Log", "newTime..." + s2 + "  oldTime..." + queryValue + "  isold:" + this.fragment.useAsyncLoad);
            }
            if (!this.fragment.useAsyncLoad) {
                Logger.debug("Log", "hasNoCache...clearAllCache");
                LocalDataStore.getInstance(this.fragment.context).deleteGifts(this.fragment.recommendType);
                // A null header is not written, so the previous stored time remains.
                if (s2 != null) {
                    LocalDataStore.getInstance(this.fragment.context).replaceValue(this.cacheKey, s2);
                }
                return GiftRecommFragment.parseAndStore(this.fragment, s, this.fragment.recommendType);
            }
            final ArrayList list = new ArrayList();
            // Current cache: the page comes from the store, and hasNext is set from the same call.
            this.fragment.hasNext = LocalDataStore.getInstance(this.fragment.context).loadGifts(list, this.fragment.page, this.fragment.recommendType);
            if (list.size() != 0) {
                return list;
            }
            // An empty cached page falls through to parsing the body.
            Logger.debug("Log", "hasCache... But size is 0");
        }
        return GiftRecommFragment.parseAndStore(this.fragment, s, this.fragment.recommendType);
    }
}
