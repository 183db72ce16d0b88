/*
 * Shows a vertical RecyclerView of game categories, each with a title from the local_tags_titles
 * string array and one of 16 icon drawables, backed by an AppClassifyAdapter built with this
 * fragment. The constructor prepares the per-category list URLs and the listeners, and onCreate
 * converts the icon size from dp to pixels. onCreateView builds the view once and returns that
 * same view on later calls. onDestroyView detaches the cached view from its old parent so it can
 * be attached again, and scrollToTop jumps the list back to its first row.
 */
package com.pridelin.pridelin.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.view.TextViewFormatter;

public class AppClassifyFragment extends Fragment {

    /**
     * Sixteen rows, one per category, each holding a "new" URL and a "recommend" URL with a
     * literal "[page]" placeholder.
     */
    String[][] pageUrls;
    String[] titles;
    int[] icons;
    Context context;
    View rootView;
    LayoutInflater inflater;

    View.OnClickListener clickListener;
    private AppClassifyAdapter adapter;
    TextViewFormatter itemListener;

    /**
     * Icon size in pixels, set in onCreate.
     */
    int iconWidth;
    int iconHeight;

    private RecyclerView recyclerView;

    public AppClassifyFragment() {
        // The listener objects receive this fragment and are made in the constructor, before any
        // context is attached.
        clickListener = new CategoryClickListener(this);
        itemListener = new TextViewStyler(this);
        // Each URL is AppUtils.apiBase as read at construction plus a category path, so a later
        // change to apiBase does not reach an existing fragment. The row count, 16, matches the
        // icons array.
        pageUrls = new String[][]{{new StringBuilder(String.valueOf(AppUtils.apiBase))
                .append("game/onlinegame/order/new/page/[page]").toString(),
                new StringBuilder(String.valueOf(AppUtils.apiBase))
                        .append("game/onlinegame/order/recommend/page/[page]").toString()},
                {
                        new StringBuilder(String.valueOf(AppUtils.apiBase))
                                .append("game/puz/order/new/page/[page]").toString(),
                        new StringBuilder(String.valueOf(AppUtils.apiBase))
                                .append("game/puz/order/recommend/page/[page]").toString()
                }, {
                new StringBuilder(String.valueOf(AppUtils.apiBase))
                        .append("game/act/order/new/page/[page]").toString(),
                new StringBuilder(String.valueOf(AppUtils.apiBase))
                        .append("game/act/order/recommend/page/[page]").toString()
        }, {
                new StringBuilder(String.valueOf(AppUtils.apiBase))
                        .append("game/tcg/order/new/page/[page]").toString(),
                new StringBuilder(String.valueOf(AppUtils.apiBase))
                        .append("game/tcg/order/recommend/page/[page]").toString()
        }, {
                new StringBuilder(String.valueOf(AppUtils.apiBase))
                        .append("game/rpg/order/new/page/[page]").toString(),
                new StringBuilder(String.valueOf(AppUtils.apiBase))
                        .append("game/rpg/order/recommend/page/[page]").toString()
        }, {
                new StringBuilder(String.valueOf(AppUtils.apiBase))
                        .append("game/slg/order/new/page/[page]").toString(),
                new StringBuilder(String.valueOf(AppUtils.apiBase))
                        .append("game/slg/order/recommend/page/[page]").toString()
        }, {
                new StringBuilder(String.valueOf(AppUtils.apiBase))
                        .append("game/td/order/new/page/[page]").toString(),
                new StringBuilder(String.valueOf(AppUtils.apiBase))
                        .append("game/td/order/recommend/page/[page]").toString()
        }, {
                new StringBuilder(String.valueOf(AppUtils.apiBase))
                        .append("game/rac/order/new/page/[page]").toString(),
                new StringBuilder(String.valueOf(AppUtils.apiBase))
                        .append("game/rac/order/recommend/page/[page]").toString()
        }, {
                new StringBuilder(String.valueOf(AppUtils.apiBase))
                        .append("game/gp/order/new/page/[page]").toString(),
                new StringBuilder(String.valueOf(AppUtils.apiBase))
                        .append("game/gp/order/recommend/page/[page]").toString()
        }, {
                new StringBuilder(String.valueOf(AppUtils.apiBase))
                        .append("game/stg/order/new/page/[page]").toString(),
                new StringBuilder(String.valueOf(AppUtils.apiBase))
                        .append("game/stg/order/recommend/page/[page]").toString()
        }, {
                new StringBuilder(String.valueOf(AppUtils.apiBase))
                        .append("game/pzl/order/new/page/[page]").toString(),
                new StringBuilder(String.valueOf(AppUtils.apiBase))
                        .append("game/pzl/order/recommend/page/[page]").toString()
        }, {
                new StringBuilder(String.valueOf(AppUtils.apiBase))
                        .append("game/ag/order/new/page/[page]").toString(),
                new StringBuilder(String.valueOf(AppUtils.apiBase))
                        .append("game/ag/order/recommend/page/[page]").toString()
        }, {
                new StringBuilder(String.valueOf(AppUtils.apiBase))
                        .append("game/mug/order/new/page/[page]").toString(),
                new StringBuilder(String.valueOf(AppUtils.apiBase))
                        .append("game/mug/order/recommend/page/[page]").toString()
        }, {
                new StringBuilder(String.valueOf(AppUtils.apiBase))
                        .append("game/sim/order/new/page/[page]").toString(),
                new StringBuilder(String.valueOf(AppUtils.apiBase))
                        .append("game/sim/order/recommend/page/[page]").toString()
        }, {
                new StringBuilder(String.valueOf(AppUtils.apiBase))
                        .append("game/spg/order/new/page/[page]").toString(),
                new StringBuilder(String.valueOf(AppUtils.apiBase))
                        .append("game/spg/order/recommend/page/[page]").toString()
        }, {
                new StringBuilder(String.valueOf(AppUtils.apiBase))
                        .append("game/cbg/order/new/page/[page]").toString(),
                new StringBuilder(String.valueOf(AppUtils.apiBase))
                        .append("game/cbg/order/recommend/page/[page]").toString()
        }};
    }

    public final void scrollToTop() {
        // Before onCreateView has run there is no list, so the call does nothing.
        if (this.recyclerView != null) {
            this.recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = getActivity();
        Resources r = this.context.getResources();
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 73 dp by 72 dp becomes pixels for this screen,
        // e.g. 146 by 144 at a density of 2.0.
        iconWidth = (int) TypedValue.applyDimension(1, 73.0F, r.getDisplayMetrics());
        iconHeight = (int) TypedValue.applyDimension(1, 72.0F, r.getDisplayMetrics());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once per fragment instance; returning it again reuses the same
        // RecyclerView and adapter, which is why onDestroyView must detach it.
        if (rootView != null) {
            return rootView;
        }
        this.inflater = inflater;
        // Inflated with no parent; the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_apptags, null);
        recyclerView = ((RecyclerView) rootView.findViewById(R.id.appTags));
        recyclerView.setBackgroundResource(R.color.bg_color);

        // The progress indicator in this layout is hidden from the start, and nothing here makes
        // it visible again.
        rootView.findViewById(R.id.scroll_progress).setVisibility(View.GONE);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // titles, icons and the adapter are set together, with titles and icons assigned before
        // the adapter receives this fragment.
        if (titles == null) {
            titles = context.getResources().getStringArray(R.array.local_tags_titles);
            icons = new int[]{
                    R.drawable.icon_0,
                    R.drawable.icon_1,
                    R.drawable.icon_2,
                    R.drawable.icon_3,
                    R.drawable.icon_4,
                    R.drawable.icon_5,
                    R.drawable.icon_6,
                    R.drawable.icon_7,
                    R.drawable.icon_8,
                    R.drawable.icon_9,
                    R.drawable.icon_10,
                    R.drawable.icon_11,
                    R.drawable.icon_12,
                    R.drawable.icon_13,
                    R.drawable.icon_14,
                    R.drawable.icon_15
            };
            adapter = new AppClassifyAdapter(this);
        }
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The cached rootView is removed from its container so the next onCreateView can return it
        // without it still having a parent.
        super.onDestroyView();
        ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

}
