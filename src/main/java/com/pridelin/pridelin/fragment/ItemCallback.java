/*
 * Sink that a ViewParser hands each DiscoverItem it builds.
 */
package com.pridelin.pridelin.fragment;

import com.pridelin.pridelin.view.item.DiscoverItem;

public interface ItemCallback {

    void onItemParsed(DiscoverItem discoveritem);
}
