/*
 * Appends each parsed DiscoverItem to the list given at construction, in callback order, with no
 * filtering or de-duplication.
 */
package com.pridelin.pridelin.fragment;

import java.util.List;

import com.pridelin.pridelin.view.item.DiscoverItem;

final class ItemCollector
        implements ItemCallback {
    final ParseGameListTask task;
    private final List items;

    ItemCollector(ParseGameListTask parsegamelisttask, List list) {
        task = parsegamelisttask;
        items = list;
    }

    @Override
    public final void onItemParsed(DiscoverItem discoveritem) {
        items.add(discoveritem);
    }
}
