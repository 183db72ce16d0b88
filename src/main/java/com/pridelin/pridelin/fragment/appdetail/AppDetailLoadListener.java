/*
 * Turns the app detail JSON response into rows in the fragment's items list. It stores a fresh
 * DataTypeNames on the fragment and walks the "data" array. For each entry it picks a parser by
 * the entry's "view" name and passes it an AppDetailItemListener, which receives the rows. After
 * the loop it puts an editor comment row first, when there is one, and then asks the adapter to
 * redraw.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.pridelin.pridelin.fragment.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AppDetailLoadListener implements ResponseListener {
    final AppDetailFragment fragment;

    AppDetailLoadListener(AppDetailFragment appDetailFragment) {
        this.fragment = appDetailFragment;
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject jSONObject = (JSONObject) obj;
        try {
            // A new DataTypeNames is made on every response and stored on the fragment before the
            // loop reads its names list.
            this.fragment.detailLoader = new DataTypeNames(this.fragment);
            // getJSONArray throws when "data" is missing or is not an array. The catch then ends
            // the pass with no editor row and no adapter notify.
            JSONArray jSONArray = jSONObject.getJSONArray("data");
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                // A missing "view" key gives an empty name, which matches no parser, so the
                // entry is skipped and the loop goes on.
                String string = optJSONObject.optString("view");
                DataTypeNames dataTypeNames = this.fragment.detailLoader;
                Parser load;
                // The parser is picked by the position of the view name in the known names list
                switch (dataTypeNames.names.indexOf(string)) {
                    case 0:
                        load = new ThumbnailParser(dataTypeNames.fragment);
                        break;
                    case 1:
                        load = new GameListParser(dataTypeNames.fragment);
                        break;
                    case 2:
                        load = new TextParser(dataTypeNames.fragment);
                        break;
                    case 3:
                        load = new KeywordParser(dataTypeNames.fragment);
                        break;
                    case 4:
                        load = new AppListParser(dataTypeNames.fragment);
                        break;
                    // indexOf gives -1 for an unknown name and 5 or more for names past the first
                    // five; none of these gets a parser.
                    default:
                        load = null;
                        break;
                }
                if (load != null) {
                    load.parse(string, optJSONObject, new AppDetailItemListener(this));
                }
            }
            if (!TextUtils.isEmpty(this.fragment.editorComment)) {
                Result result = new Result(this.fragment);
                result.setType("editorComment");
                result.setIndex(ViewType.VIEW_TYPE_EDITOR.getValue());
                ValueItem valueItem = new ValueItem(this.fragment);
                valueItem.text = this.fragment.editorComment.trim();
                result.setItem(valueItem);
                // Inserted at index 0 after the parsed rows are in, so the editor comment shows
                // above all of them; its text is trimmed first.
                this.fragment.items.add(0, result);
            }
            TextUtils.isEmpty(this.fragment.appInfo.version);
            this.fragment.adapter.notifyDataSetChanged();
        } catch (JSONException e) {
        }
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
    }
}
