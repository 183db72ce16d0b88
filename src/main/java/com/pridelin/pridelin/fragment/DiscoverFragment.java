/*
 * Shows a paged, vertically scrolling list of game rows, with an optional update-reminder row at
 * the top and an auto-scrolling banner. Loading starts from loadRunnable, which onCreateView or
 * scheduleRefresh post to the handler. onLoadStart and onLoadFinished bracket each request and
 * drive the footer, error view and empty view from the shared flags loading, loadFailed,
 * footerState, page and endReached. Download, connectivity and package broadcasts, and clicks on
 * rows, come back through the static helpers. These take the fragment explicitly and redraw single
 * rows through refreshItem or refreshVisibleItem. onCreate registers the receiver and stages the
 * update row, onDestroyView cancels the request and empties items, and onDestroy unregisters the
 * receiver.
 */
package com.pridelin.pridelin.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.util2.AppUtils;
import com.pridelin.pridelin.util2.ImageRequestManager;
import com.pridelin.pridelin.util2.VolleyErrorCodes;
import com.pridelin.pridelin.view.AnimateImageView;
import com.pridelin.pridelin.view.CustomDialog;
import com.pridelin.pridelin.view.ErrorView;
import com.pridelin.pridelin.view.ListViewFooter;
import com.pridelin.pridelin.view.item.AdItem;
import com.pridelin.pridelin.view.item.DiscoverItem;
import com.pridelin.pridelin.view.item.ViewType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields are package-private so the static helpers and the listener objects built with this
 * fragment can read and change its state directly.
 */
public class DiscoverFragment extends BaseFragment {

    /**
     * 点击Item的动画
     */
    AnimateImageView flyImage;

    int pageSize = 10;
    int preloadCount = 5;
    /**
     * Last page that loaded successfully, stored by onLoadFinished; getRequestUrl asks for page +
     * 1, and every reset path sets it back to 0.
     */
    int page = 0;
    /**
     * False until the first onLoadFinished, so the fade-in animation on rootView runs only once
     * per created view.
     */
    boolean loaded = false;

    View rootView;
    RecyclerView recyclerView;
    ErrorView errorView;
    View emptyView;


    LinearLayoutManager layoutManager;

    /**
     * Set by markEndReached; while it stays false, each successful load reattaches scrollListener.
     */
    boolean endReached = false;
    /**
     * True only between onLoadStart and onLoadFinished; both success and failure clear it.
     */
    boolean loading = false;
    boolean loadFailed = false;
    boolean refreshing = false;
    int offset = 0;
    boolean destroyed = false;

    boolean pendingReload = false;
    boolean paused = false;
    /**
     * Guard for scheduleRefresh: while true, further calls return without posting another load.
     */
    boolean refreshScheduled = false;

    DiscoverAdapter adapter;
    SliderApater sliderAdapter;
    private DiscoverReceiver receiver;
    /**
     * In-flight request, cancelled in onDestroyView so a late response does not touch a torn-down
     * view.
     */
    com.android.volley.Request requestQueue;

    String lastUrl;
    DisplayMetrics displayMetrics;
    ViewTypeList packageReceiver;
    List<DiscoverItem> items;
    /**
     * A non-null topItems means an update row sits at the top and position 0 gets extra top
     * spacing. updateItems holds the update row staged while the list is still empty.
     */
    List topItems, pendingItems, updateItems;
    LayoutInflater inflater;



    private final int modeFirst = 1;
    private final int modeSecond = 2;
    private final int modeDefault = 1;
    private final int modeNone = 0;

    /**
     * 0 after onLoadStart, 1 after a failure with the network available, 2 after a failure without
     * it.
     */
    int footerState = 0;
    /**
     * 1 when the failing result code equals VolleyErrorCodes.otherCode, otherwise 0.
     */
    int errorType = 0;

    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * the fragment.
     */
    Handler handler = new Handler();
    boolean scheduled = false;

    /**
     * Attached in onCreateView and reattached after each successful load while endReached is
     * false.
     */
    RecyclerView.OnScrollListener scrollListener = new DiscoverScrollListener(this);

    public DiscoverFragment() {
    }

    /**
     * With a downloaded update it shows a blocking install dialog. With an empty list it only
     * stages the row in updateItems, once, while updateItems is null. With rows present it inserts
     * the row at index 0, but only while topItems is null, so repeated calls never add a second
     * update row.
     */
    static void showUpdateRemind(DiscoverFragment fragment) {
        if (AppUtils.isUpdateDownloaded(fragment.context)) {
            CustomDialog dialog = CustomDialog.newInstanceWithButtons(R.string.update_title_dialog, R.string.msg_force_update, "\u7acb\u5373\u5b89\u88c5", "\u53d6\u6d88");
            dialog.setButtonClickListener(fragment.installConfirmListener);
            // Not cancelable, so the user has to answer through installConfirmListener.
            dialog.setCancelable(false);
            dialog.show2(fragment.getChildFragmentManager());
        } else if (fragment.items.size() == 0) {
            if (fragment.updateItems == null) {
                fragment.updateItems = new ArrayList<>(1);
                fragment.topItems = new ArrayList<>(1);
                DiscoverItem item = new DiscoverItem();
                item.viewType = ViewType.VIEW_TYPE_UPDATE.getValue();
                fragment.setCloseUpdateRemind(false);
                fragment.updateItems.clear();
                fragment.updateItems.add(item);
            }
        } else if (fragment.topItems == null) {
            fragment.topItems = new ArrayList<>(1);
            fragment.setCloseUpdateRemind(false);
            DiscoverItem item = new DiscoverItem();
            item.viewType = ViewType.VIEW_TYPE_UPDATE.getValue();
            fragment.topItems.add(item);
            // Inserting at 0 shifts every existing row down by one and leaves the update row
            // first.
            fragment.items.add(0, item);
            if (fragment.adapter != null) {
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    static void onDownloadBroadcast(DiscoverFragment fragment, Intent intent) {
        intent.getIntExtra("type", -1);
        // refreshItem ignores a null key, so a broadcast without a "url" extra changes nothing.
        fragment.refreshItem(intent.getStringExtra("url"));
    }

    /**
     * Reuses the download task known for app.address, or builds one from the game info, then acts
     * on task.status. Status 0 starts a download or reports an SDK mismatch, 1 and 2 pause, 3
     * retries, 4 installs the file, and 5 downloads again. The row is refreshed afterwards in
     * every case.
     */
    static void handleAppClick(DiscoverFragment fragment, GameInfo app, ImageView imageView) {
        TaskInfo task = fragment.application.getDownloadTask(app.address);
        if (task == null) {
            task = TaskInfo.fromMemberInfo(app);
        }
        switch (task.status) {
            case 0:
                // Compares the device SDK level with app.minSdk; only a supported app gets the
                // download with the flying-icon animation.
                if (fragment.downloadManager.supportsSdk(Build.VERSION.SDK_INT, app.minSdk)) {
                    fragment.animateToIcon(task, imageView);
                    break;
                }
                if (task != null) {
                    // Any dialog already on screen is dismissed first, so only one dialog is
                    // tracked in fragment.dialog.
                    if (fragment.dialog != null) {
                        fragment.dialog.dismiss();
                    }
                    DiscoverDownloadDialogClickListener listener = new DiscoverDownloadDialogClickListener(fragment, task, imageView);
                    fragment.dialog = CustomDialog.newInstance(R.string.dlg_title_system_error, R.string.dlg_msg_system_error);
                    fragment.dialog.setButtonClickListener(listener);
                    fragment.dialog.show2(fragment.getChildFragmentManager());
                }
                break;
            case 1:
            case 2:
                fragment.downloadManager.pause(task);
                break;
            case 3:
                fragment.downloadManager.retry(task);
                break;
            case 4: {
                // The path is built as downloadDir + apkName + ".apk", for example downloadDir + "game"
                // gives ".../game.apk".
                String apkPath = com.pridelin.pridelin.util.AppUtils.downloadDir + app.gameName + ".apk";
                // If the file exists it is handed to the installer. If not, the task is removed
                // from memory and from RecordStore, and a toast reports the missing file.
                if (new File(apkPath).exists()) {
                    AppUtils.installApk(fragment.context, apkPath);
                    break;
                }
                fragment.application.removeDownloadTask(task.url);
                RecordStore.getInstance(fragment.context).deleteDownload(task.url);
                Toast.makeText(fragment.context, R.string.apk_lose, Toast.LENGTH_SHORT).show();
                break;
            }
            case 5:
                // With error code 10037 the click starts nothing; only the row refresh below runs.
                if (task.state.errorCode != 10037) {
                    fragment.downloadManager.download(task);
                }
                break;
            default:
                break;
        }
        // Keyed by app.address, the same key refreshItem looks up in adapter.positionById.
        fragment.refreshItem(app.address);
    }

    /**
     * Walks visible positions from first to last and stops at the first ExtendedViewHolder whose
     * matches(url) is true. Only that holder's text is updated; a null or empty url, or no match
     * on screen, does nothing.
     */
    static void refreshVisibleItem(DiscoverFragment fragment, String url) {
        if (!TextUtils.isEmpty(url)) {
            int firstVisible = fragment.layoutManager.findFirstVisibleItemPosition();
            int lastVisible = fragment.layoutManager.findLastVisibleItemPosition();
            ExtendedViewHolder target = null;
            for (int position = firstVisible; position <= lastVisible; position++) {
                fragment.items.get(position);
                RecyclerView.ViewHolder holder = fragment.recyclerView.findViewHolderForPosition(position);
                if (ExtendedViewHolder.class.isInstance(holder) && ((ExtendedViewHolder) holder).matches(url)) {
                    target = (ExtendedViewHolder) holder;
                    break;
                }
            }
            if (target != null) {
                target.setText(url);
            }
        }
    }

    /**
     * state is the footer state used on failure when rows exist; it stays 4 unless one of the
     * branches below changes it.
     */
    static void onLoadFinished(DiscoverFragment fragment, boolean success, int resultCode, int page) {
        int state = 4;
        fragment.errorView.setVisibility(View.GONE);
        fragment.emptyView.setVisibility(View.GONE);
        if (success) {
            // The page number is kept only on success, so a failed page is asked for again on the
            // next load.
            fragment.page = page;
            if (!fragment.endReached) {
                fragment.recyclerView.setOnScrollListener(fragment.scrollListener);
            }
            // A successful load that still leaves no rows shows the error view in state 3.
            if (fragment.items.size() == 0) {
                fragment.errorView.setVisibility(View.VISIBLE);
                fragment.errorView.setState(3);
            } else {
                fragment.errorView.setVisibility(View.GONE);
            }
            if (!fragment.loaded) {
                Animation animation = AnimationUtils.loadAnimation(fragment.context, R.anim.fade_in);
                fragment.rootView.startAnimation(animation);
            }
        } else {
            fragment.loadFailed = true;
            if (resultCode == VolleyErrorCodes.otherCode) {
                fragment.errorType = 1;
            } else {
                fragment.errorType = 0;
            }
            // Rows are re-bound before the footer is looked up at the adapter's last position.
            fragment.adapter.notifyDataSetChanged();
            if (fragment.items != null) {
                fragment.items.size();
            }
            if (fragment.items != null && fragment.items.size() != 0) {
                int lastPosition = fragment.adapter.getItemCount() - 1;
                // findViewByPosition returns null when that row is not laid out, and the
                // isInstance check below then skips the footer update.
                View view = fragment.layoutManager.findViewByPosition(lastPosition);
                if (com.pridelin.pridelin.util.AppUtils.isNetworkAvailable(fragment.context)) {
                    fragment.footerState = 1;
                } else {
                    fragment.footerState = 2;
                }
                // Without network the footer state is 1. With network it is 2 unless the code
                // equals VolleyErrorCodes.otherCode, in which case it stays 4.
                if (fragment.footerState == 2) {
                    state = 1;
                } else if (resultCode != VolleyErrorCodes.otherCode) {
                    state = 2;
                }
                if (ListViewFooter.class.isInstance(view)) {
                    ((ListViewFooter) view).setState(state);
                }
            } else {
                // With no rows the full-screen error view is used instead. otherCode gives state
                // 2, otherwise 4 with network and 1 without.
                int type;
                if (com.pridelin.pridelin.util.AppUtils.isNetworkAvailable(fragment.context)) {
                    fragment.footerState = 1;
                    type = 4;
                } else {
                    fragment.footerState = 2;
                    type = 1;
                }
                fragment.errorView.setVisibility(View.VISIBLE);
                fragment.errorView.setState(resultCode == VolleyErrorCodes.otherCode ? 2 : type);
            }
        }
        // Both flags are set on success and on failure, so a failed request never leaves loading
        // stuck at true.
        fragment.loaded = true;
        fragment.loading = false;
    }

    /**
     * Resets the failure state, then sets the footer to state 1 if the last adapter position is on
     * screen. With no rows it shows emptyView instead.
     */
    static void onLoadStart(DiscoverFragment fragment) {
        fragment.loading = true;
        fragment.loadFailed = false;
        fragment.footerState = 0;
        fragment.errorView.setVisibility(View.GONE);
        if (fragment.items != null && fragment.items.size() != 0) {
            int lastVisible = fragment.layoutManager.findLastVisibleItemPosition();
            if (lastVisible == fragment.adapter.getItemCount() - 1) {
                View view = fragment.layoutManager.findViewByPosition(lastVisible);
                if (ListViewFooter.class.isInstance(view)) {
                    ((ListViewFooter) view).setState(1);
                }
            }
        } else {
            fragment.emptyView.setVisibility(View.VISIBLE);
        }
    }

    static String getRequestUrl(DiscoverFragment fragment) {
        String url;
        if (fragment.items != null && fragment.items.size() != 0) {
            // Once rows exist, this requests the page after the last one stored by onLoadFinished.
            // With page 2 loaded, "[page]" becomes "3". An empty list always restarts from
            // gameIndexUrl.
            url = com.pridelin.pridelin.util.AppUtils.gameHotUrl.replace("[page]", String.valueOf(fragment.page + 1));
        } else {
            // lastUrl is only recorded for the first-page request.
            fragment.lastUrl = com.pridelin.pridelin.util.AppUtils.gameIndexUrl;
            url = fragment.lastUrl;
        }
        return url;
    }

    /**
     * From now on onLoadFinished stops reattaching scrollListener; scheduleRefresh, onCreateView
     * and onDestroyView clear the flag again.
     */
    static void markEndReached(DiscoverFragment fragment) {
        fragment.endReached = true;
    }

    /**
     * Resets paging to page 0 and posts loadRunnable with no delay. items is not cleared, so with
     * rows still present getRequestUrl builds the hot URL for page 1.
     */
    static void scheduleRefresh(DiscoverFragment fragment) {
        if (!fragment.refreshScheduled) {
            fragment.refreshing = false;
            fragment.pendingReload = false;
            fragment.endReached = false;
            fragment.page = 0;
            fragment.offset = 0;
            fragment.refreshScheduled = true;
            fragment.handler.postDelayed(fragment.loadRunnable, 0L);
        }
    }

    /**
     * Stores true under "close_update_remind", so onCreate no longer stages an update row.
     */
    static void closeUpdateRemind(DiscoverFragment fragment) {
        fragment.setCloseUpdateRemind(true);
    }

    /**
     * With topItems null, applyItemOffsets drops the top gap and showUpdateRemind may insert the
     * row again.
     */
    static void clearTopItems(DiscoverFragment fragment) {
        fragment.topItems = null;
    }

    /**
     * Measures the row at position 0 and runs a 300 ms collapse animation on it from that height;
     * the listener receives the fragment for the follow-up work.
     */
    static void collapseUpdateItem(DiscoverFragment fragment) {
        View itemView = fragment.recyclerView.findViewHolderForPosition(0).itemView;
        if (itemView != null) {
            int height = itemView.getMeasuredHeight();
            Animation animation = new DiscoverCollapseAnimation(fragment, itemView, height);
            animation.setAnimationListener(new DiscoverAnimationListener(fragment));
            animation.setDuration(300L);
            itemView.startAnimation(animation);
        }
    }

    static void clearUpdateItems(DiscoverFragment fragment) {
        fragment.updateItems = null;
    }

    @Override
    protected final void applyItemOffsets(Rect outRect, View itemView, RecyclerView parent) {
        // Only the first child gets an inset, and only while an update row is present:
        // horizontalSpacing on top, zero on the other sides.
        if (parent.getChildPosition(itemView) == 0) {
            if (topItems != null) {
                outRect.set(0, horizontalSpacing, 0, 0);
            }
        }
    }

    @Override
    public final void onDataChanged() {
        if (recyclerView != null) {
            // Jumps to the first row whenever the data changes.
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; a receiver left registered on the context would
        // keep receiving broadcasts after the fragment is gone.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One receiver covers connectivity changes, download progress, package add and remove, and
        // the end of the update check.
        receiver = new DiscoverReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.pridelin.games.Download");
        filter.addAction("com.pridelin.game.app.add");
        filter.addAction("com.pridelin.game.app.remove");
        filter.addAction("check_app_update_done");
        context.registerReceiver(receiver, filter);

        packageReceiver = new ViewTypeList(this);
        items = new ArrayList();
        displayMetrics = context.getResources().getDisplayMetrics();
        loaded = false;

        // An update row is staged only if the update file exists, the reminder was not closed and
        // the archive is newer than the installed app.
        if (application.getUpdateApkPath() != null) {
            File updateFile = new File(application.getUpdateApkPath());
            if (updateFile.exists()) {
                // isCloseUpdateRemind defaults to true, so nothing is staged until false has been
                // stored under that key.
                if (!isCloseUpdateRemind() && isNewerApk(updateFile.getAbsolutePath())) {
                    DiscoverItem item = new DiscoverItem();
                    item.viewType = ViewType.VIEW_TYPE_UPDATE.getValue();
                    if (updateItems == null) {
                        updateItems = new ArrayList<>(1);
                        topItems = new ArrayList<>(1);
                    }
                    updateItems.clear();
                    updateItems.add(item);
                }
            }
        }
        page = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every new view starts from a clean paging state, because onDestroyView emptied items.
        loaded = false;
        destroyed = false;
        refreshing = false;
        pendingReload = false;
        endReached = false;
        page = 0;
        offset = 0;

        this.inflater = inflater;
        // Inflated without a parent; onDestroyView later detaches rootView from whatever parent it
        // was given.
        rootView = inflater.inflate(R.layout.discover_fragment, null);

        emptyView = rootView.findViewById(R.id.empty_view);
        errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list_view);

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new FragmentItemDecoration(this));

        // A clickable view consumes touches, so taps on the empty view do not reach the list below
        // it.
        emptyView.setClickable(true);
        adapter = new DiscoverAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(scrollListener);

        emptyView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        View button = errorView.findViewById(R.id.btn_news_retry);
        button.setOnClickListener(retryClickListener);

        // Drops a load still queued from an earlier view, so only one load is pending.
        handler.removeCallbacks(loadRunnable);

        int delay = 0;
        Fragment parentFragment = getParentFragment();
        if (GroupFragments.class.isInstance(parentFragment)) {
            GroupFragments groupFragments = (GroupFragments) parentFragment;
            // When the parent GroupFragments is animating, the first load starts 400 ms later
            // instead of at once.
            if (groupFragments.shouldAnimate) {
                delay = 400;
            }
        }
        handler.postDelayed(loadRunnable, delay);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the request, drops the cached row positions, detaches the adapter and clears
        // items. The next onCreateView then starts from page 0 with an empty list.
        destroyed = true;
        page = 0;
        refreshing = false;
        if (requestQueue != null) {
            requestQueue.cancel();
        }
        if (adapter != null) {
            adapter.positionById.clear();
        }
        recyclerView.setAdapter(null);
        if (items != null) {
            endReached = false;
            items.clear();
            offset = 0;
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        parent.removeView(rootView);
    }

    final boolean isCloseUpdateRemind() {
        // Reads the "settings" preferences; a missing key counts as closed.
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("close_update_remind", true);
    }

    /**
     * Returns true when the archive's versionCode is greater than the installed one, for example
     * 12 against 11. It also returns true when the own package cannot be found, and false when the
     * archive cannot be parsed.
     */
    private boolean isNewerApk(String file) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(file, 1);
        if (packageInfo != null) {
            try {
                return packageInfo.versionCode > pm.getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                return true;
            }
        } else {
            return false;
        }
    }



    View.OnClickListener itemClickListener = new DiscoverItemClickListener(this);
    View.OnClickListener detailClickListener = new DiscoverDetailClickListener(this);
    View.OnClickListener actionClickListener = new DiscoverDownloadClickListener(this);

    /**
     * Looks up the adapter position stored for the key. If that row has no view holder,
     * notifyItemChanged rebinds it later; otherwise the holder's text is updated in place. Unknown
     * keys are ignored.
     */
    private void refreshItem(String packageName) {
        if (packageName != null) {
            int firstVisiable = layoutManager.findFirstVisibleItemPosition();
            int lastVisiable = layoutManager.findLastVisibleItemPosition() + 3;
            if (lastVisiable > items.size() - 1) {
                lastVisiable = items.size();
            }
            if (adapter.positionById.get(packageName) != null) {
                int position = adapter.positionById.get(packageName);
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForPosition(position);
                if (holder == null) {
                    adapter.notifyItemChanged(position);
                } else {
                    if (ExtendedViewHolder.class.isInstance(holder)) {
                        ((ExtendedViewHolder) holder).setText(packageName);
                    }
                }
            }
        }
    }

    final void animateToIcon(TaskInfo task, ImageView imageView) {
        // The download starts before any animation, so it starts even when the image view or its
        // drawable is missing.
        downloadManager.download(task);
        if (imageView != null && imageView.getDrawable() != null) {
            // The flying image is created once and reused, with only its drawable swapped;
            // HideViewRunnable hides it 100 ms after it is shown.
            if (flyImage == null) {
                flyImage = new AnimateImageView(context, imageView.getDrawable());
                flyImage.updatePosition();
            } else {
                flyImage.setVisibility(View.VISIBLE);
                flyImage.setDrawable(imageView.getDrawable());
            }
            flyImage.show();
            flyImage.postDelayed(new HideViewRunnable(this), 100);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner sits at position 0, or at 1 when an update row was inserted above it;
        // auto-scroll resumes on whichever holder is found first.
        if (recyclerView != null) {
            if (AutoScrollBannerHolder.class.isInstance(recyclerView.findViewHolderForPosition(0))) {
                ((AutoScrollBannerHolder) recyclerView.findViewHolderForPosition(0)).pager.setAutoScrollEnabled(true);
            } else if (AutoScrollBannerHolder.class.isInstance(recyclerView.findViewHolderForPosition(1))) {
                ((AutoScrollBannerHolder) recyclerView.findViewHolderForPosition(1)).pager.setAutoScrollEnabled(true);
            }
        }
    }



    ResponseListener refreshCallback = new DiscoverLoadCallback(this);

    private void setCloseUpdateRemind(boolean isCloseUpdateRemind) {
        // commit() writes the preference synchronously before returning.
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("close_update_remind", isCloseUpdateRemind).commit();
    }

    /**
     * Posted by onCreateView and scheduleRefresh; onCreateView removes any pending copy first.
     */
    Runnable loadRunnable = new LoadDataRunnable(this);


    View.OnClickListener retryClickListener = new DiscoverRefreshClickListener(this);
    View.OnClickListener installConfirmListener = new ToolbarClickListener(this);

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: auto-scroll stops on the banner at position 0 or 1 while the fragment
        // is paused.
        if (recyclerView != null) {
            if (AutoScrollBannerHolder.class.isInstance(recyclerView.findViewHolderForPosition(0))) {
                ((AutoScrollBannerHolder) recyclerView.findViewHolderForPosition(0)).pager.setAutoScrollEnabled(false);
            } else if (AutoScrollBannerHolder.class.isInstance(recyclerView.findViewHolderForPosition(1))) {
                ((AutoScrollBannerHolder) recyclerView.findViewHolderForPosition(1)).pager.setAutoScrollEnabled(false);
            }

        }
    }


    /**
     * Pager adapter for the banner: one page per AdItem, and zero pages for a null list.
     */
    public class SliderApater extends PagerAdapter {

        List<AdItem> data = null;

        public SliderApater(List<AdItem> data) {
            super();
            this.data = data;
        }

        @Override
        public int getCount() {
            return data != null ? data.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated, wired to itemClickListener, added to the container and then
            // filled from the AdItem at that position.
            View layout = LayoutInflater.from(context).inflate(R.layout.slider_item, null);
            layout.setOnClickListener(itemClickListener);
            StringBuilder builder = new StringBuilder();
            container.addView(layout, 0);
            AdItem topItem = data.get(position);

            ImageView imageView = (ImageView) layout.findViewById(R.id.image_container);
            imageView.setTag(topItem.imageUrl);
            ImageRequestManager.getInstance(context).loadImageWithSize(topItem.imageUrl, imageView, null, context.getResources().getDimensionPixelOffset(R.dimen.tope_size));

            TextView title = (TextView) layout.findViewById(R.id.title);
            TextView subtitle = (TextView) layout.findViewById(R.id.subtitle);

            // backgroundColor must be a color string that Color.parseColor accepts, or this throws
            // IllegalArgumentException.
            layout.setBackgroundColor(Color.parseColor(topItem.backgroundColor));
            // Concatenating with an empty string turns a null title or subtitle into the text
            // "null" instead of throwing.
            title.setText("" + topItem.title);
            subtitle.setText("" + topItem.subtitle);
            // Only theme "light" gives white and light-gray text; a null or any other theme gives
            // black and dark-gray text.
            if (topItem.theme != null && topItem.theme.equals("light")) {
                title.setTextColor(Color.parseColor("#ffffff"));
                subtitle.setTextColor(Color.parseColor("#f1f1f1"));
            } else {
                title.setTextColor(Color.parseColor("#000000"));
                subtitle.setTextColor(Color.parseColor("#333333"));
            }
            // The tag is the slider view type value, a comma and the page position; page 2 gives
            // the slider value followed by ",2".
            builder.append(ViewType.VIEW_TYPE_SLIDER.getValue()).append(",").append(position);
            layout.setTag(builder.toString());

            return layout;
        }
    }
}
