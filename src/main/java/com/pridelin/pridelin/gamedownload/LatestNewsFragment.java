/*
 * Shows a list of news items that is refreshed as soon as the activity is created, either from
 * favorite news held by LocalCacheManager (native mode) or from page 1 of a URL template fetched
 * as a string with Ion. Pull-up loading starts disabled and loadData runs only while the loading
 * flag is false. onRefresh marks a refresh as pending; the first one loads at once, later ones
 * post a NewsRefreshRunnable after a second. A network load started by a refresh also posts a
 * NewsRefreshDoneRunnable 200 ms later on the fragment's own handler, and pendingRefresh is
 * cleared after every load.
 */
package com.pridelin.pridelin.gamedownload;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.pridelin.pridelin.BaseFragment;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.ctrl.AppUtils;
import com.pridelin.pridelin.ctrl.DebugLog;
import com.pridelin.pridelin.ctrl.OnLoadListener;
import com.pridelin.pridelin.ctrl.XListView;
import com.pridelin.pridelin.data.LocalCacheManager;

import java.util.ArrayList;

/**
 * 최신소식 페지
 */
public class LatestNewsFragment extends BaseFragment implements
        OnLoadListener {
    public final String TAG = "LatestNewsFragment";
    String title;
    String url;
    boolean shouldRefresh = true;
    LinearLayout loadingLayout;
    ProgressBar progressBar;
    TextView emptyView;
    Button retryButton;
    XListView listView;
    boolean nativeMode = false;
    ArrayList items;
    LatestNewsAdapter adapter;

    @Override
    public final String getTitle() {
        return title;
    }

    /**
     * default_refresh false only hides the list's header content; is_native_mode selects cached
     * favorites instead of the network.
     */
    public static LatestNewsFragment newInstance(String title, String url, boolean default_refresh, boolean is_native_mode) {
        LatestNewsFragment fragment = new LatestNewsFragment();

        Bundle args = new Bundle();
        args.putString("EXTRA_TITLE", title);
        args.putString("EXTRA_URL", url);
        args.putBoolean("EXTRA_SHOULDREFRESH", default_refresh);
        args.putBoolean("EXTRA_ISNATIVEMODE", is_native_mode);
        fragment.setArguments(args);

        return fragment;
    }

    // Ends refreshing and loading more, shows the refresh time and turns pull-up loading off when nothing more is left
    static void finishLoading(LatestNewsFragment fragment, boolean noMoreData) {
        fragment.listView.resetHeaderState();
        fragment.listView.stopLoadingMore();
        String time = AppUtils.formatTime(System.currentTimeMillis());
        fragment.listView.setLastRefreshTime(time);
        if (noMoreData) {
            fragment.listView.setPullLoadEnabled(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.log(TAG, "oncreate");
        title = getArguments().getString("EXTRA_TITLE");
        url = getArguments().getString("EXTRA_URL");
        // Defaults of true and false apply when the arguments lack these keys.
        shouldRefresh = getArguments().getBoolean("EXTRA_SHOULDREFRESH", true);
        nativeMode = getArguments().getBoolean("EXTRA_ISNATIVEMODE", false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_feature, container, false);
        listView = (XListView) view.findViewById(R.raw.news_list);

        loadingLayout = (LinearLayout) view.findViewById(R.id.loadingLayout);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        retryButton = (Button) view.findViewById(R.id.retryButton);

        TextView header = new TextView(activity);
        header.setHeight(getResources().getDimensionPixelSize(R.dimen.padding_normal));
        listView.addHeaderView(header);
        TextView footer = new TextView(activity);
        footer.setHeight(getResources().getDimensionPixelSize(R.dimen.padding_large));
        listView.addFooterView(footer);

        emptyView = new TextView(activity);
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        emptyView.setTextColor(0xff999999);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setGravity(Gravity.CENTER);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        // The empty view sits in the list's parent so setEmptyView can swap it in whenever the
        // adapter has no rows.
        listView.setEmptyView(emptyView);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        items = new ArrayList();
        adapter = new LatestNewsAdapter(this, activity);
        adapter.setData(items);
        listView.setAdapter(adapter);
        // Pull-up loading starts off, so onLoadMore is not reached by pulling until it is enabled
        // again.
        listView.setPullLoadEnabled(false);
        listView.setRefreshListener(this);
        retryButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        // shouldRefresh false hides the header content, yet the refresh below still runs in both
        // cases.
        if (!shouldRefresh) {
            listView.hideHeaderContent();
        }
        listView.startRefresh();
    }

    /**
     * Guarded by loading: it is set true here and not cleared in this method, so later calls do
     * nothing until something else resets it.
     */
    public final void loadData() {
        if (!loading) {
            loading = true;
            loadingLayout.setVisibility(View.GONE);
            if (adapter == null || adapter.getCount() == 0) {
                listView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

            // Native mode is synchronous: refresh stops, the progress bar hides, the list shows
            // again and the cached favorites replace items.
            if (nativeMode) {
                listView.stopRefresh();
                progressBar.setVisibility(View.GONE);
                emptyView.setText("暂无收藏内容");
                listView.setVisibility(View.VISIBLE);
                items = LocalCacheManager.getInstance(activity)
                        .getFavoriteNews();
                adapter.setData(items);
                listView.setPullLoadEnabled(false);
            } else {
                // Same page-1 request as HotFragment: no cache, 15000 ms timeout, body passed to
                // NewsRefreshCallback.
                String reqUrl = String.format(url, Integer.valueOf(1));
                Ion.with(activity).load(reqUrl).noCache().setTimeout(15000)
                        .asString().setCallback(new NewsRefreshCallback(this));

                // True only when reached through onRefresh; the retry button leaves it false.
                // After a pull, the done runnable runs 200 ms later.
                if (pendingRefresh) {
                    handler.postDelayed(new NewsRefreshDoneRunnable(this), 200l);
                }
            }
            // Cleared after every load so a later retry does not post another done runnable.
            pendingRefresh = false;

        }
    }

    /**
     * loading gates loadData; page is the last page counted as loaded, so onLoadMore requests page
     * + 1.
     */
    boolean loading = false;
    int page = 1;


    @Override
    public final void onRefresh() {
        pendingRefresh = true;
        if (firstLoad) {
            firstLoad = false;
            loadData();
        } else {
            // Pulls after the first post a NewsRefreshRunnable on mainHandler to run 1000 ms
            // later.
            mainHandler.postDelayed(new NewsRefreshRunnable(this), 1000l);
        }
    }

    @Override
    public final void onLoadMore() {
        // With page 1 this requests page 2; page is not advanced here.
        String reqUrl = String.format(url, Integer.valueOf(page + 1));
        Ion.with(activity).load(reqUrl).noCache().setTimeout(15000)
                .asString().setCallback(new NewsLoadMoreCallback(this));
    }

    @Override
    public final void onLoadMoreComplete() {
        listView.stopLoadingMore();
    }


    /**
     * Created with the fragment, so it posts to the looper of the thread that constructed it.
     */
    Handler handler = new Handler();
    boolean firstLoad = true;
    /**
     * Set by onRefresh and read by loadData to know the load came from a pull.
     */
    boolean pendingRefresh = false;
}
