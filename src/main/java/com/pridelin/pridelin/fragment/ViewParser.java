/*
 * Contract for turning one JSON section into rows, delivered through the given ItemCallback.
 */
package com.pridelin.pridelin.fragment;

import org.json.JSONObject;

import com.pridelin.pridelin.view.item.DiscoverItem;

public interface ViewParser {

    DiscoverItem parse(String s, JSONObject jsonobject, ItemCallback itemcallback);
}
