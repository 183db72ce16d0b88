/*
 * Turns one banner section of the discover JSON into a DiscoverItem whose item is a
 * BannerGroupModel of AdItem entries. The row reaches the caller only through the ItemCallback.
 * parse returns null on every path, so callers must collect rows from the callback.
 */
package com.pridelin.pridelin.fragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pridelin.pridelin.view.item.AdItem;
import com.pridelin.pridelin.view.item.DiscoverItem;
import com.pridelin.pridelin.view.item.ItemTypeResolver;
import com.pridelin.pridelin.view.item.ViewType;

public final class BannerParser
        implements ViewParser {
    final DiscoverFragment owner;

    public BannerParser(DiscoverFragment discoverfragment) {
        owner = discoverfragment;
    }

    @Override
    public final DiscoverItem parse(String s, JSONObject jsonobject, ItemCallback itemcallback) {
        DiscoverItem discoveritem = new DiscoverItem();
        // The section's view name is resolved to a type value, then passed through
        // ViewType.fromValue to store its int viewType.
        int i = ItemTypeResolver.resolve(s).getValue();
        discoveritem.type = s;
        discoveritem.viewType = ViewType.fromValue(i).getValue();
        try {
            BannerGroupModel bannergroupmodel = new BannerGroupModel(owner);
            JSONArray jsonarray = jsonobject.getJSONArray("data");
            ArrayList arraylist = new ArrayList();
            // Every entry needs id, title, intro, color, style, image, url and type; one missing
            // key throws JSONException, and the whole section is dropped without a callback.
            for (int j = 0; j < jsonarray.length(); j++) {
                jsonobject = jsonarray.optJSONObject(j);
                AdItem adItem = new AdItem();
                adItem.id = jsonobject.getInt("id");
                adItem.title = jsonobject.getString("title");
                adItem.subtitle = jsonobject.getString("intro");
                adItem.backgroundColor = jsonobject.getString("color");
                adItem.theme = jsonobject.getString("style");
                adItem.imageUrl = jsonobject.getString("image");
                adItem.url = jsonobject.getString("url");
                adItem.type = jsonobject.getString("type");
                arraylist.add(adItem);
                // This is reassigned on every pass, but always to the same list, so after the loop
                // banners holds every entry.
                bannergroupmodel.banners = arraylist;
            }

            // An empty data array yields no row at all.
            if (jsonarray.length() > 0) {
                discoveritem.item = bannergroupmodel;
                if (itemcallback != null) {
                    itemcallback.onItemParsed(discoveritem);
                }
            }
            return null;
        } catch (JSONException e) {

            return null;
        }
    }
}
