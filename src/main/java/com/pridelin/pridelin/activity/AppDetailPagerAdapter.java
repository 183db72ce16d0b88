/*
 * Supplies the three tabs of the app detail pager from one JSON object holding "detail", "comment"
 * and "raiders" sections. getItem builds the fragment for a position and passes it that section as
 * a JSON string, together with the activity's gameInfo. The first tab also gets the editor
 * comment, the special note and an optional package list. Tab titles come from a string array
 * resource and set the page count.
 */
package com.pridelin.pridelin.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.fragment.appdetail.AppCommentFragment;
import com.pridelin.pridelin.fragment.appdetail.AppDetailFragment;
import com.pridelin.pridelin.fragment.appdetail.RaidersListFragment;

import org.json.JSONException;
import org.json.JSONObject;

final class AppDetailPagerAdapter extends FragmentPagerAdapter {

    JSONObject data;

    String[] titles;

    final AppDetailActivity activity;

    public AppDetailPagerAdapter(AppDetailActivity activity, FragmentManager fm, JSONObject data) {
        super(fm);
        this.activity = activity;
        this.data = data;
        titles = activity.context.getResources().getStringArray(R.array.app_detail_tabs);
    }

    /**
     * Returns null when the key is absent or not an object, since getJSONObject throws and the
     * exception is only logged.
     */
    public final JSONObject getSection(String index) {
        JSONObject JSONObjecttem = null;
        try {
            JSONObjecttem = data.getJSONObject(index);
        } catch (JSONException jsone) {
            jsone.printStackTrace();
        }
        return JSONObjecttem;
    }

    @Override
    public final Fragment getItem(int position) {
        Bundle args = new Bundle();
        try {
            Fragment fragment = null;
            JSONObject section = null;
            // Positions other than 0, 1 and 2 leave both fragment and section null, so null is
            // returned.
            switch (position) {
                case 0:
                    section = data.getJSONObject("detail");
                    fragment = new AppDetailFragment();
                    args.putString("editor_comment", activity.versionHint);
                    args.putString("special_note", activity.specialNote);
                    // packages is optional; isNull skips it when the key is missing or holds JSON
                    // null.
                    if (!data.isNull("packages")) {
                        args.putString("packages_json", data.getJSONArray("packages").toString());
                    }
                    break;
                case 1:
                    section = data.getJSONObject("comment");
                    fragment = new AppCommentFragment();
                    break;
                case 2:
                    section = data.getJSONObject("raiders");
                    fragment = new RaidersListFragment();
                    break;
            }
            if (section != null) {
                args.putString("data", section.toString());
                args.putSerializable("appInfo", activity.gameInfo);
                fragment.setArguments(args);
            }
            return fragment;
        } catch (JSONException jsone) {
            // a missing section yields no page fragment
        }
        return null;
    }

    @Override
    public final int getCount() {
        // The page count comes from the title array length, not from the sections present in data.
        return titles.length;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * Only fragments created by later getItem calls read the new object; fragments already built
     * keep their argument strings.
     */
    public final void setData(JSONObject data) {
        this.data = data;
    }

}
