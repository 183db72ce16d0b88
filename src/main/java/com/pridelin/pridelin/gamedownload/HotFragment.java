/*
 * Shows a pull-to-refresh list of apps in one of two modes fixed at creation: native mode fills
 * the list at once from favorite apps held by LocalCacheManager, while the other mode fetches
 * pages as strings with Ion from a URL template formatted with a page number. In network mode the
 * list reports pulls back to this fragment: the first refresh fetches page 1 directly, later ones
 * post a HotRefreshRunnable, and pulling up requests the page after `page`. Network results go to
 * callback objects that receive the fragment itself. The static addMenuItems builds a per-app
 * popup of install or download, favorite, delete and share actions from the cached download and
 * favorite state.
 */
package com.pridelin.pridelin.gamedownload;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.pridelin.pridelin.BaseFragment;
import com.pridelin.pridelin.MainActivity;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.ctrl.ActionItem;
import com.pridelin.pridelin.ctrl.ActionPopup;
import com.pridelin.pridelin.ctrl.AppUtils;
import com.pridelin.pridelin.ctrl.DebugLog;
import com.pridelin.pridelin.ctrl.OnLoadListener;
import com.pridelin.pridelin.ctrl.XListView;
import com.pridelin.pridelin.data.LocalCacheManager;
import com.pridelin.pridelin.member.AppInfo;

import java.util.ArrayList;

public class HotFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnLoadListener {
    public String TAG = "HotFragment";
    Context context;
    String title;
    String url;

    LinearLayout loadingLayout;
    ProgressBar progressBar;
    TextView emptyView;
    Button retryButton;
    XListView listView;
    HotAppAdapter adapter;
    ArrayList items;
    /**
     * When false, onActivityCreated leaves the list empty; only loadData (the retry button) fills
     * it afterwards.
     */
    boolean shouldRefresh = true;
    boolean nativeMode;

    /**
     * firstLoad picks the path in onRefresh; loading is set by fetchFirstPage.
     */
    boolean firstLoad = true, loading = false;
    /**
     * Last page counted as loaded; onLoadMore asks for page + 1, so with the initial 1 the first
     * load-more requests page 2.
     */
    int page = 1;

    @Override
    public final String getTitle() {
        return title;
    }

    /**
     * Network-mode factory; the arguments are read back in onCreate.
     */
    public static HotFragment newInstance(String title, String url) {
        HotFragment fragment = new HotFragment();

        Bundle args = new Bundle();
        args.putString("EXTRA_TITLE", title);
        args.putString("EXTRA_URL", url);
        args.putBoolean("EXTRA_NATIVE", false);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Same arguments as newInstance but with EXTRA_NATIVE true, so the list shows cached favorites
     * instead of fetching.
     */
    public static HotFragment newNativeInstance(String title, String url) {
        HotFragment fragment = new HotFragment();

        Bundle args = new Bundle();
        args.putString("EXTRA_TITLE", title);
        args.putString("EXTRA_URL", url);
        args.putBoolean("EXTRA_NATIVE", true);
        fragment.setArguments(args);

        return fragment;
    }

    // Ends refreshing and loading more, shows the refresh time and turns pull-up loading off when nothing more is left
    static void finishLoading(HotFragment fragment, boolean noMoreData) {
        fragment.listView.resetHeaderState();
        fragment.listView.stopLoadingMore();
        String time = AppUtils.formatTime(System.currentTimeMillis());
        fragment.listView.setLastRefreshTime(time);
        if (noMoreData) {
            fragment.listView.setPullLoadEnabled(false);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the attaching activity as context; setHostActivity can replace it later.
        context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.log(TAG, "oncreate");
        // getArguments() is null unless the fragment was built through one of the two factories,
        // so other construction fails here.
        title = getArguments().getString("EXTRA_TITLE");
        url = getArguments().getString("EXTRA_URL");
        nativeMode = getArguments().getBoolean("EXTRA_NATIVE", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        listView = (XListView) view.findViewById(R.raw.hot_list);
        emptyView = new TextView(activity);
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        emptyView.setTextColor(0xff999999);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setGravity(Gravity.CENTER);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);

        loadingLayout = (LinearLayout) view.findViewById(R.id.loadingLayout);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        retryButton = (Button) view.findViewById(R.id.retryButton);

        // Native mode never fetches, so loading indicators are hidden, refresh is stopped and no
        // refresh listener is set; pulls never reach onRefresh. Network mode hides the header
        // content, enables pull-up loading and registers this fragment for refresh and load-more.
        if (nativeMode) {
            emptyView.setText("暂无收藏内容");
            loadingLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            listView.stopRefresh();
        } else {
            loadingLayout.setVisibility(View.GONE);//默认是不显示的
            emptyView.setText("");
            listView.hideHeaderContent();
            listView.setPullLoadEnabled(true);
            listView.setRefreshListener(this);
        }

        //add a header and a footer for padding
        TextView header = new TextView(activity);
        header.setHeight(getResources().getDimensionPixelSize(
                R.dimen.padding_normal));
        listView.addHeaderView(header);
        TextView footer = new TextView(activity);
        footer.setHeight(getResources().getDimensionPixelSize(
                R.dimen.padding_large));
        listView.addFooterView(footer);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        retryButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        // The adapter starts on an empty list; header and footer were added in onCreateView,
        // before setAdapter here, which older ListView versions require.
        items = new ArrayList();
        adapter = new HotAppAdapter(this, activity);
        adapter.setData(items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Initial fill: native mode loads favorites straight into the adapter, network mode asks
        // the list to start refreshing with this fragment as its listener.
        if (shouldRefresh) {
            if (nativeMode) {
                adapter.setData(LocalCacheManager.getInstance(activity)
                        .getFavoriteApps());
            } else {
                listView.startRefresh();
            }
        }
    }

    /**
     * Retry path: the same branching as the initial fill, but it runs whatever shouldRefresh
     * holds.
     */
    public final void loadData() {
        if (nativeMode) {
            adapter.setData(LocalCacheManager.getInstance(
                    activity).getFavoriteApps());
        } else {
            listView.startRefresh();
        }
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {

    }

    /**
     * Overrides the context captured in onAttach.
     */
    public final void setHostActivity(Activity activity) {
        context = activity;
    }


    /**
     * Only views tagged with an AppInfo get a menu; any other tag does nothing. The popup is built
     * on the given context, while the items use the fragment's activity, and showUninstall is
     * false so the delete-package item never appears from here.
     */
    public final void showContextMenu(final Context context, final View v) {
        Object o = v.getTag();
        if (o instanceof AppInfo) {
            AppInfo info = (AppInfo) o;
            final ActionPopup menu = new ActionPopup(context, v);
            menu.initWindow();
            menu.initItems();

            menu.setItemHeight(context.getResources().getDimensionPixelOffset(R.dimen.popup_menu_item_height));

            addMenuItems(activity, info, menu, false);

            menu.show();

        }
    }

    /**
     * Adds items in a fixed order: install or download, add or remove favorite, delete package if
     * allowed, then share. That gives three or four items. For example, a download record with
     * apkStatus 101 and showUninstall true gives "安装", a favorite item, "删除安装包" and "分享".
     */
    public static void addMenuItems(final Activity activity, final AppInfo info,
                                    final ActionPopup menu, final boolean showUninstall) {
        menu.setTextSize(activity.getResources().getDimensionPixelSize(R.dimen
                .popup_menu_text_size));
        AppInfo downloadedInfo = LocalCacheManager.getInstance(
                activity).getDownloadedApp(info);

        {
            //下载
            if (downloadedInfo != null && downloadedInfo.apkStatus == 101) {
                ActionItem item = new ActionItem();
                item.setTitle("安装");
                item.setOnClickListener(new InstallAction(menu, info, activity));
                menu.addItem(item);
            } else {
                ActionItem item = new ActionItem();
                item.setTitle("下载");
                item.setOnClickListener(new DownloadAction(menu, activity, info));
                menu.addItem(item);
            }
        }

        {
            //收藏或取消
            String uid = MainActivity.getUid(activity);
            AppInfo infoFavorited = LocalCacheManager.getInstance(
                    activity).getFavoriteApp(info);
            // Removing a favorite needs both a cached record with favorited set and a non-empty
            // uid; with an empty uid the add item is shown even for a favorited app, and
            // FavoriteAction gets that uid.
            if (infoFavorited != null && infoFavorited.favorited
                    && !TextUtils.isEmpty(uid)) {
                ActionItem item = new ActionItem();
                item.setTitle("取消收藏");
                item.setOnClickListener(new UnfavoriteAction(menu, activity, info));
                menu.addItem(item);
            } else {
                ActionItem item = new ActionItem();
                item.setTitle("加入收藏");
                item.setOnClickListener(new FavoriteAction(menu, uid,
                        activity, info));
                menu.addItem(item);
            }
        }

        {
            // Uses the same apkStatus 101 test as install, plus the caller's showUninstall flag.
            if(downloadedInfo != null&&downloadedInfo.apkStatus == 101&&showUninstall) {
                ActionItem item = new ActionItem();
                item.setTitle("删除安装包");
                item.setOnClickListener(new DeletePackageAction(menu,activity,info));
                menu.addItem(item);
            }
        }

        //分享
        {
            ActionItem item = new ActionItem();
            item.setTitle("分享");
            item.setOnClickListener(new ShareAction(menu,activity,info));
            menu.addItem(item);
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        DebugLog.log("HotFragment====>", "onPasuse()");
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.log("HotFragment====>", "onResume()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.log("HotFragment====>", "onDestory()");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        DebugLog.log("HotFragment====>", "onDetach()");
    }

    /**
     * Takes effect only if called before onActivityCreated, which reads the flag once.
     */
    public final void setShouldRefresh(boolean refresh) {
        shouldRefresh = refresh;
    }

    /**
     * The first refresh fetches page 1 at once; each later pull posts a HotRefreshRunnable on
     * mainHandler to run 1000 ms later.
     */
    @Override
    public final void onRefresh() {
        if (firstLoad) {
            firstLoad = false;
            fetchFirstPage();
        } else {
            mainHandler.postDelayed(new HotRefreshRunnable(this), 1000l);
        }
    }

    /**
     * Hides the retry layout and, only while the adapter is empty or missing, swaps the list for
     * the progress bar so no blank list shows during the first load.
     */
    public final void fetchFirstPage() {
        loading = true;
        loadingLayout.setVisibility(View.GONE);
        if (adapter == null || adapter.getCount() == 0) {
            listView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
        // The URL must hold one format specifier that accepts an Integer; a template ending
        // "page=%d" becomes "page=1".
        String reqUrl = String.format(url, Integer.valueOf(1));
        // Bypasses Ion's cache, gives up after 15000 ms and hands the body as a string to
        // HotRefreshCallback.
        Ion.with(activity).load(reqUrl).noCache().setTimeout(15000)
                .asString().setCallback(new HotRefreshCallback(this));
    }

    @Override
    public final void onLoadMore() {
        // Neither page nor loading changes here; with page 3 this requests page 4 and passes the
        // result to HotLoadMoreCallback.
        String reqUrl = String.format(url, Integer.valueOf(page + 1));
        Ion.with(activity).load(reqUrl).noCache().setTimeout(15000)
                .asString().setCallback(new HotLoadMoreCallback(this));
    }

    @Override
    public final void onLoadMoreComplete() {
        // Ends the list's load-more footer state.
        listView.stopLoadingMore();
    }



    /**
     * Public entry that only forwards to the list's refresh, letting callers reload without
     * touching listView.
     */
    public final void startRefresh() {
        listView.startRefresh();
    }


}
