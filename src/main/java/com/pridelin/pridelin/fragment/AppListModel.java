/*
 * Wraps a raw, untyped List of entries for a list-style discover row, extending LinkItem and
 * keeping the fragment it was built for.
 */
package com.pridelin.pridelin.fragment;

import java.util.List;

public final class AppListModel extends LinkItem {
    private List items;
    final DiscoverFragment owner;

    public AppListModel(DiscoverFragment discoverfragment) {
        super(discoverfragment);
        owner = discoverfragment;
    }

    public final void setItems(List list) {
        items = list;
    }

    public final List getItems() {
        return items;
    }
}
