/*
 * Turns one section object from a JSON feed into a DiscoverItem holding an AppListModel. The model
 * gets a title, subtitle, "more" text and URL, and a list of GameInfo. Each game's install state
 * comes from MyApplication. Games that are not installed, or that have a newer version than the
 * installed one, are placed before the first game that is installed and current. The parsed item
 * reaches the caller only through ItemCallback.
 */
package com.pridelin.pridelin.fragment;

import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.member.AppItem;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.view.item.ItemTypeResolver;
import com.pridelin.pridelin.view.item.DiscoverItem;
import com.pridelin.pridelin.view.item.ViewType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DiscoverSectionParser implements ViewParser {
   final DiscoverFragment fragment;

   public DiscoverSectionParser(DiscoverFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final DiscoverItem parse(String type, JSONObject obj, ItemCallback callback) {
      DiscoverItem item = new DiscoverItem();
      item.type = type;
      // The view type is mapped from the type string through ItemTypeResolver and then ViewType.
      item.viewType = ViewType.fromValue(ItemTypeResolver.resolve(type).getValue()).getValue();

      try {
         AppListModel section = new AppListModel(this.fragment);
         section.setTitle(obj.getString("title"));
         section.setContent(obj.getString("subtitle"));
         section.setIcon(obj.getString("more"));
         section.setUrl(obj.getString("more_url"));
         JSONArray data = obj.getJSONArray("data");
         int count = data.length();
         Object items = new ArrayList<GameInfo>(count);

         // Games that are not installed or can be updated go before the first up-to-date installed game
         int insertAt = -1;
         GameInfo game;
         JSONObject json;
         AppItem existing;
         // Trace: new A is appended at index 0. Current B is appended and sets insertAt to 1. New
         // C is inserted at 1, so insertAt becomes 2. Update D is inserted at 2. The result is [A,
         // C, D, B].
         for(int i = 0; i < count; ++i) {
            json = data.optJSONObject(i);
            game = new GameInfo();
            game.gameName = json.getString("gamename");
            game.id = json.getLong("id");
            game.downId = json.getLong("down_id");
            game.icon = json.getString("icon");
            game.address = json.getString("address");
            game.installCount = json.getInt("installedcount");
            game.sizeInt = json.getLong("size_int");
            game.sizeString = json.getString("size_string");
            game.version = json.getString("version");
            game.versionCode = json.getInt("version_code");
            game.packageName = json.getString("package");
            game.minSdk = json.getInt("minsdk");
            game.updateTime = json.getLong("uptime");
            // isNull is true both for a missing key and for a JSON null, so isGift keeps its
            // default in either case.
            if (!json.isNull("isGift")) {
               game.isGift = json.getInt("isGift") == 1;
            }

            existing = MyApplication.getInstance().getAppInfo(game.packageName);
            if (existing == null) {
               if (insertAt == -1) {
                  ((ArrayList)items).add(game);
               } else {
                  ((ArrayList)items).add(insertAt, game);
                  ++insertAt;
               }
            } else if (game.versionCode > existing.progress) {
               if (insertAt == -1) {
                  ((ArrayList)items).add(game);
               } else {
                  ((ArrayList)items).add(insertAt, game);
                  ++insertAt;
               }
            } else {
               ((ArrayList)items).add(game);
               // insertAt records the index of the first current installed game. Later current
               // games are simply appended after it.
               if (insertAt == -1) {
                  insertAt = ((ArrayList)items).size() - 1;
               }
            }
         }

         // An empty data array produces no item and no callback.
         if (data.length() > 0) {
            section.setItems((List)items);
            item.item = section;
            if (callback != null) {
               callback.onItemParsed(item);
            }
         }
      } catch (JSONException e) {
      }

      // Always returns null. A JSONException, such as a missing key in any game, ends parsing
      // without calling the callback.
      return null;
   }
}
