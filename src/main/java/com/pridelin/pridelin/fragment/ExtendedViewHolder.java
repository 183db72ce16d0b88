/*
 * BaseViewHolder subclass that also holds the adapter as outerAdapter and adds setText and matches
 * hooks, which here do nothing and match no type.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

// The base for extended view holders
class ExtendedViewHolder extends BaseViewHolder {
    final DiscoverAdapter outerAdapter;

    public ExtendedViewHolder(DiscoverAdapter adapter, View view) {
        super(adapter, view);
        outerAdapter = adapter;
    }

    protected void setText(String type) {

    }

    protected boolean matches(String type) {
        return false;
    }
}
