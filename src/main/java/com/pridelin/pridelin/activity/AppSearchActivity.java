/*
 * Shows a search screen: its toolbar holds a query field, and its body holds a list backed by
 * search history and a cached request for the hot-app list. The chosen keyword is then handed to
 * SearchResultsActivity. createToolbarView seeds the field's hint from the launching intent.
 * createContentView wires the list, the error view, a keyboard layout listener and a connectivity
 * receiver, then calls loadAppList. The items list, adapter, presetCount and historyStore are
 * shared between the instance methods and the static helpers that take the activity as a
 * parameter. submitSearch reads errorView and historyStore, so it depends on createContentView
 * having run first.
 */
package com.pridelin.pridelin.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.pridelin.pridelin.MainActivity;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.SearchHistoryStore;
import com.pridelin.pridelin.member.ApiError;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.util2.ImageRequestManager;
import com.pridelin.pridelin.view.ErrorView;
import com.pridelin.pridelin.view.MySearchView;
import com.pridelin.pridelin.view.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class AppSearchActivity extends ToolBarActivity implements View.OnClickListener {
    /**
     * The extras use the keys position and search, which createToolbarView reads back; a missing
     * position becomes 0.
     */
    public static void start(Context context, int position, String key) {
        Intent intent = new Intent(context, AppSearchActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("search", key);
        context.startActivity(intent);
    }

    Handler handler = new Handler();
    Runnable showKeyboardRunnable = new ShowKeyboardRunnable(this);

    int lastLayoutHeight;
    int position;

    MySearchView searchView;
    ImageView clearButton;
    StickyListHeadersListView listView;
    RelativeLayout rootLayout;
    ErrorView errorView;
    View loadingView;
    View emptyView;

    @Override
    protected void onPreSetup() {
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public View createToolbarView() {
        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
        String key = intent.getStringExtra("search");
        // Without a search extra, the hint falls back to MainActivity.searchKeyword; when both are
        // null, the layout's own hint is kept.
        if (key == null && MainActivity.searchKeyword != null) {
            key = MainActivity.searchKeyword;
        }

        View toolbarView = inflater.inflate(R.layout.toolbar_search, null);

        View backButton = toolbarView.findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        // search button
        clearButton = (ImageView) toolbarView.findViewById(R.id.clear_button);
        clearButton.setOnClickListener(this);
        clearButton.setOnLongClickListener(new SearchLongClickListener(this));

        searchView = (MySearchView) toolbarView.findViewById(R.id.search_view);
        if (key != null) {
            searchView.setHint(key);
        }

        searchView.setQueryListener(new SearchSubmitListener(this));

        return toolbarView;
    }

    /**
     * Static so that code holding only the activity reference can toggle the empty view; GONE also
     * removes it from layout, unlike INVISIBLE.
     */
    static void setEmptyViewVisible(AppSearchActivity activity, boolean visible) {
        if (visible) {
            activity.emptyView.setVisibility(View.VISIBLE);
        } else {
            activity.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns without any message while offline or while the error view is showing, so a search
     * cannot start from a screen whose load failed.
     */
    final void submitSearch() {
        if (!AppUtils.isNetworkAvailable(this)) {
            return;
        }
        if (errorView.getVisibility() == View.VISIBLE) {
            return;
        }
        final String query = searchView.getQuery().toString().trim();
        final String hint = searchView.getHint().toString().trim();
        // Only a hint still equal to the literal 搜索 counts as having no keyword; a hint set from
        // an extra lets an empty query search for that hint instead.
        if (hint.equals("搜索") && TextUtils.isEmpty(query)) {
            Toast.makeText(this, "请输入关键字", Toast.LENGTH_SHORT).show();
            return;
        }

        // search accords keyword > hint
        final String keyword = TextUtils.isEmpty(query) ? hint : query;

        // saving search keyword
        historyStore.addSearch(keyword);

        // redirect to SearchResultsActivity
        Intent intent = new Intent(this, SearchResultsActivity.class);
        // Example: a query of "  " trims to empty, so a hint of "racing" becomes the keyword; it
        // is saved to history and sent as keyWord along with the original position.
        intent.putExtra("position", position);
        intent.putExtra("keyWord", keyword);
        startActivity(intent);
        // Finishing here means that going back from the results skips this screen.
        finish();
    }

    RelativeLayout contentLayout;

    @Override
    public View createContentView() {
        View contentView = inflater.inflate(R.layout.activity_search, null);

        rootLayout = (RelativeLayout) contentView.findViewById(R.id.root_layout);

        listView = (StickyListHeadersListView) contentView.findViewById(R.id.list_view);

        loadingView = contentView.findViewById(R.id.loading_view);
        emptyView = contentView.findViewById(R.id.empty_view);

        errorView = (ErrorView) contentView.findViewById(R.id.error_view);
        contentLayout = (RelativeLayout) contentView.findViewById(R.id.content_layout);

        errorView.setOnRetryListener(new SearchClickListener(this));

        getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(new KeyboardLayoutListener(this));

        // Registered here and unregistered in onDestroy; the two must stay paired, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        connectivityReceiver = new ConnectivityReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);

        historyStore = new SearchHistoryStore(this);

        // The list starts empty when the adapter is attached and refreshed; loadAppList clears it
        // again before starting the request.
        items = new ArrayList<ApiError>();
        adapter = new SearchHistoryAdapter(this, items);
        listView.setAdapter(adapter);
        listView.refresh();

        loadAppList();
        return contentView;
    }

    // search history
    SearchHistoryStore historyStore;
    /**
     * A raw list handed to SearchHistoryAdapter; its entries are ApiError objects whose detail
     * field holds the displayed text.
     */
    List items;
    SearchHistoryAdapter adapter;
    /**
     * The number of entries added by addPresetKeywords; loadAppList resets it to 0 together with
     * the items.
     */
    int presetCount = 0;

    // broadcast receiver for network connecting status
    ConnectivityReceiver connectivityReceiver;

    /**
     * Clears items and presetCount before every load so that repeated loads do not stack old
     * entries; it also shows the content and loading views and hides the error view.
     */
    final void loadAppList() {
        items.clear();
        presetCount = 0;

        contentLayout.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        ImageRequestManager.getInstance(this).addCachedRequest(
                AppUtils.searchHotAppUrl, new SearchResultCallback(this));
    }

    /**
     * Maps each element of the data array to an ApiError, with title in detail and thumbnail in
     * message. The list is created only on the first element, so an empty array, a missing data
     * key or a failure on the first element returns null. A failure later on returns the entries
     * already parsed.
     */
    static List parseResults(JSONObject response) {
        List results = null;
        try {
            JSONArray dataArr = response.getJSONArray("data");

            for (int i = 0; i < dataArr.length(); i++) {
                if (results == null) {
                    results = new ArrayList();
                }
                JSONObject dataObj = dataArr.getJSONObject(i);

                ApiError error = new ApiError();
                error.detail = dataObj.getString("title");
                error.message = dataObj.getString("thumbnail");
                results.add(error);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    // appends the keywords bundled as a string array resource
    static void addPresetKeywords(AppSearchActivity activity) {
        // Appends after any existing items without clearing them; presetCount becomes the array
        // length, not a running total.
        String[] keywords = activity.getResources().getStringArray(R.array.search_preset_keywords);
        for (String keyword : keywords) {
            ApiError item = new ApiError();
            item.detail = keyword;
            activity.items.add(item);
        }
        activity.presetCount = keywords.length;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.clear_button:
                submitSearch();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes any pending keyboard runnable so that it does not run after the activity is
        // destroyed.
        handler.removeCallbacks(showKeyboardRunnable);

        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause and resume are paired across onPause and onResume for this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
