/*
 * Builds one DiscoverItem for a single-app section. The header fields go into an AppItemModel, and
 * the first entry of the section's data array becomes its GameInfo. The row is delivered only
 * through the ItemCallback: parse returns null whether or not it succeeds, and a missing required
 * key drops the row.
 */
package com.pridelin.pridelin.fragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.view.item.DiscoverItem;
import com.pridelin.pridelin.view.item.ItemTypeResolver;
import com.pridelin.pridelin.view.item.ViewType;

public final class SingleAppParser
        implements ViewParser {
    final DiscoverFragment owner;

    public SingleAppParser(DiscoverFragment discoverfragment) {
        owner = discoverfragment;
    }

    @Override
    public final DiscoverItem parse(String s, JSONObject jsonobject, ItemCallback itemcallback) {
        DiscoverItem discoveritem = new DiscoverItem();
        discoveritem.type = s;
        // viewType comes from the section's view name through ItemTypeResolver and ViewType, as in
        // BannerParser.
        discoveritem.viewType = ViewType.fromValue(ItemTypeResolver.resolve(s).getValue()).getValue();
        try {
            ArrayList arraylist = new ArrayList();
            AppItemModel appitemmodel = new AppItemModel(owner);
            // The header's more text is stored as the icon and more_url as the link, and all four
            // keys are required.
            appitemmodel.setTitle(jsonobject.getString("title"));
            appitemmodel.setContent(jsonobject.getString("subtitle"));
            appitemmodel.setIcon(jsonobject.getString("more"));
            appitemmodel.setUrl(jsonobject.getString("more_url"));
            // An empty data array throws JSONException here.
            // That exception is caught below, so only this block yields no row.
            jsonobject = jsonobject.getJSONArray("data").getJSONObject(0);
            // Every field up to zhaiyao is required. org.json getInt and getLong also accept
            // numeric strings, so "12" parses but "abc" throws.
            GameInfo gameinfo = new GameInfo();
            gameinfo.gameName = jsonobject.getString("gamename");
            gameinfo.id = jsonobject.getLong("id");
            gameinfo.downId = jsonobject.getLong("down_id");
            gameinfo.icon = jsonobject.getString("icon");
            gameinfo.address = jsonobject.getString("address");
            gameinfo.installCount = jsonobject.getInt("installedcount");
            gameinfo.sizeInt = jsonobject.getLong("size_int");
            gameinfo.sizeString = jsonobject.getString("size_string");
            gameinfo.version = jsonobject.getString("version");
            gameinfo.versionCode = jsonobject.getInt("version_code");
            gameinfo.packageName = jsonobject.getString("package");
            gameinfo.minSdk = jsonobject.getInt("minsdk");
            gameinfo.updateTime = jsonobject.getLong("uptime");
            gameinfo.summary = jsonobject.getString("zhaiyao");
            // isGift is optional: when absent or null, the GameInfo keeps its default, and any
            // value other than 1 means false.
            if (!jsonobject.isNull("isGift")) {
                boolean flag;
                if (jsonobject.getInt("isGift") == 1)
                    flag = true;
                else
                    flag = false;
                gameinfo.isGift = flag;
            }
            arraylist.add(gameinfo);
            appitemmodel.setApp(gameinfo);
            discoveritem.item = appitemmodel;
            // With a null callback, the parsed row is discarded.
            if (itemcallback != null) {
                itemcallback.onItemParsed(discoveritem);
            }
            return null;
        } catch (JSONException e) {

            return null;
        }
    }
}
