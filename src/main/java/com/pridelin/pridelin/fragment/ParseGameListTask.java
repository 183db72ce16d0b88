/*
 * Parses cached Discover JSON on a worker thread into DiscoverItem rows and installs them in the
 * fragment's list. Each section in data.data names a view, and that name's position in
 * packageReceiver.viewTypes picks a ViewParser. Every parser feeds one shared list through an
 * ItemCollector, and a pending reminder row may be placed first. On the main thread the rows
 * replace or extend owner.items, offset is set to the new size, and onLoadFinished is told whether
 * parsing succeeded.
 */
package com.pridelin.pridelin.fragment;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pridelin.pridelin.view.item.DiscoverItem;

final class ParseGameListTask extends AsyncTask {
    final DiscoverFragment owner;
    boolean success;

    ParseGameListTask(DiscoverFragment discoverFragment) {
        super();
        success = true;
        owner = discoverFragment;
    }

    private List parseItems(JSONObject[] aobj) {
        JSONObject jsonobj = aobj[0];
        List list = new ArrayList();
        try {
            // Sections sit under data.data; if either key is missing, the whole parse fails with
            // success false and a null result.
            JSONArray jsonarray = jsonobj.getJSONObject("data").getJSONArray("data");
            int i = jsonarray.length();
            // Unless reminders are closed, a single pending row is put first, but only while the
            // fragment's list is still empty.
            if (!owner.isCloseUpdateRemind()) {
                if (owner.topItems != null && owner.topItems.size() == 1) {
                    DiscoverItem topItem = (DiscoverItem) owner.topItems.get(0);
                    if (owner.items.size() == 0) {
                        list.add(topItem);
                    }
                } else if (owner.updateItems != null && owner.updateItems.size() == 1) {
                    // owner: DiscoverFragment.updateItems
                    DiscoverItem discoverItem = (DiscoverItem) owner.updateItems.remove(0);
                    if (owner.items.size() == 0) {
                        list.add(discoverItem);
                    }
                    // owner: DiscoverFragment.updateItems
                    owner.updateItems.clear();
                    // owner: DiscoverFragment.topItems
                    owner.topItems.clear();
                    owner.topItems.add(discoverItem);
                    DiscoverFragment.clearUpdateItems(owner);
                }
            }
            for (int j = 0; j < i; j++) {
                JSONObject jsonobject = jsonarray.optJSONObject(j);
                String view_name = jsonobject.getString("view");
                ViewParser parser = null;
                // The position in viewTypes picks the parser: 0 banner, 1 single app, 2 section, 3
                // banner JSON, 4 app list. Views not in the list get no parser and are skipped.
                switch (owner.packageReceiver.viewTypes.indexOf(view_name)) {
                    default:
                        break;

                    case 0: // banner
                        parser = new BannerParser(owner.packageReceiver.owner);

                        break;

                    case 1:
                        parser = new SingleAppParser(owner.packageReceiver.owner);
                        break;

                    case 2:
                        parser = new DiscoverSectionParser(owner.packageReceiver.owner);
                        break;

                    case 3:
                        parser = new BannerJsonParser(owner.packageReceiver.owner);
                        break;

                    case 4:
                        parser = new AppListJsonParser(owner.packageReceiver.owner);
                        break;
                }

                // parse's return value is ignored; rows arrive only through the ItemCollector, in
                // section order.
                if (parser != null) {
                    parser.parse(view_name, jsonobject, new ItemCollector(this,
                            list));
                }
            }
            return list;
        } catch (JSONException je) {
            success = false;
            list.clear();
        } catch (Exception e) {
            success = false;
            list.clear();
        }
        // This is reached only after an exception has cleared the list; null tells onPostExecute
        // that parsing failed.
        return null;
    }

    @Override
    protected final Object doInBackground(Object... arr_obj) {
        // The varargs array is cast to JSONObject[] as a whole, so callers must pass a
        // JSONObject[], as LoadDiscoverTask does; only its first element is parsed.
        Object obj = arr_obj;
        List items = parseItems(((JSONObject[]) obj));
        return items;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Object result = obj;
        List list = (List) result;
        super.onPostExecute(list);
        if (list == null) {
            DiscoverFragment.onLoadFinished(owner, success, 0, 0);
        } else {
            // With a refresh scheduled the new rows replace the list; otherwise they are appended.
            if (owner.refreshScheduled) {
                owner.items.clear();
            }
            owner.items.addAll(list);
            list.clear();
            // offset records the list size after this parse, and LoadDiscoverTask starts its local
            // page reads at items.size() - offset.
            owner.offset = owner.items.size();
            owner.adapter.notifyDataSetChanged();
            DiscoverFragment.onLoadFinished(owner, success, 0, 0);
        }
    }
}
