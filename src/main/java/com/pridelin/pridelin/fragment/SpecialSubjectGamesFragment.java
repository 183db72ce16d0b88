/*
 * Shows a paged list of games for one group, with one leading row before the games and a download
 * button per game. onCreate reads sizes, the page URL template and options from the arguments and
 * registers a receiver for connectivity, download and app add or remove broadcasts; onCreateView
 * builds the list with GameListAdapter and posts the first loadTask. The static helpers take the
 * fragment and share its flags: onLoadStarted sets loading, onLoadFinished clears it and records
 * pageIndex, and refresh rewinds to page 0. onDownloadClick picks a download action from the task
 * status, and onDestroyView tears the view state down so a new view starts from page 1.
 */
package com.pridelin.pridelin.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.pridelin.pridelin.GroupType;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.util2.VolleyErrorCodes;
import com.pridelin.pridelin.view.CustomDialog;
import com.pridelin.pridelin.view.ErrorView;
import com.pridelin.pridelin.view.ListViewFooter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SpecialSubjectGamesFragment extends BaseFragment {
    private View rootView;

    /**
     * items holds GameInfo entries; adapter position p maps to items index p - headerCount.
     */
    List items, extraItems;
    /**
     * Taken from the url argument and holding a [page] placeholder; buildPageUrl needs it
     * non-null.
     */
    String urlTemplate;

    private final int pageSize = 10;

    /**
     * Rows before the first game, so adapter position 3 is items index 2; pageIndex is the last
     * page loaded successfully.
     */
    int headerCount = 1, pageIndex = 0;
    /**
     * Converted in onCreate: 16 dp left and right, 12 dp top and bottom, 3 dp spacing, e.g. 32, 24
     * and 6 px at a density of 2.
     */
    int paddingLeft, paddingRight, paddingTop, paddingBottom, spacing;
    /**
     * Read from the iv_height and img_height arguments; a non-positive icon height falls back to
     * special_subject_item_offset, and a non-positive image height falls back to the icon height.
     */
    int iconHeight, imageHeight;

    int loadThreshold = 5;
    String imageUrl = null;

    boolean animated = false;
    boolean scrollListenerSet = false;
    boolean hasNoMore = false;
    boolean loading = false;
    boolean loadFailed = false;
    boolean refreshing = false, showNumber = false, destroyed = false;
    /**
     * From the from_db argument; when set, the error view shows the empty_favorite message.
     */
    private boolean fromDb = false;
    boolean reloadPending = false, ready = false;

    LinearLayoutManager layoutManager;
    GameListAdapter adapter;

    com.android.volley.Request requestQueue;
    String info;
    View loadingView;
    ErrorView errorView;
    RecyclerView recyclerView;
    LayoutInflater inflater;
    /**
     * Listen to download broadcast.
     */
    private FragmentBroadcastReceiver downloadReceiver;

    private final int stateLoading = 1;
    private final int stateError = 2;
    private final int stateEnd = 1;
    private final int stateIdle = 0;

    /**
     * Set to 0 when a load starts, 1 after a failure with the network available, 2 after a failure
     * without it.
     */
    int networkState = stateIdle;
    /**
     * Set only on failure: 1 for VolleyErrorCodes.otherCode, 0 for every other type.
     */
    int errorState = stateIdle;

    /**
     * Bound to the looper of the thread that constructs the fragment; loadTask is posted and
     * removed through it.
     */
    Handler scrollHandler = new Handler();

    boolean loadPending = false;
    boolean isScrolling = false;

    /**
     * Built once per fragment instance and reused when the view is recreated.
     */
    RecyclerView.OnScrollListener scrollListener = new GamesScrollListener(this);
    Runnable loadTask = new GamesLoadRunnable(this);
    ResponseListener responseHandler = new GamesResponseListener(this);
    View.OnClickListener itemClickListener = new GameItemClickListener(this);
    View.OnClickListener downloadClickListener = new GameIconClickListener(this);
    View.OnClickListener retryClickListener = new GamesRetryClickListener(this);

    /**
     * Returns 0 while items is null, otherwise pageIndex, so buildPageUrl then asks for page 1.
     */
    final int currentPage() {
        if (items == null) {
            return 0;
        }
        return pageIndex;
    }

    /**
     * Finds the url extra in the adapter's positionById map and, when present, updates that row
     * with a null game; the stored value must be an Integer, since it is cast and unboxed.
     */
    static void onDownloadBroadcast(SpecialSubjectGamesFragment fragment, Intent intent) {
        intent.getIntExtra("type", -1);
        String url = intent.getStringExtra("url");
        if (url != null && fragment.adapter.positionById.get(url) != null) {
            int position = (Integer) fragment.adapter.positionById.get(url);
            fragment.adapter.updateItem(position, null);
        }
    }

    /**
     * The task comes from the download manager by the game's address, or is built from the game when none
     * exists. Its state picks the action: 0 start, 1 or 2 pause, 3 resume, 4 install, 5 restart.
     */
    static void onDownloadClick(SpecialSubjectGamesFragment fragment, GameInfo game, ImageView view) {
        // A task the application already holds for the game's address is used as is; otherwise a
        // new task is built from the game, so its status decides the branch below.
        TaskInfo task = fragment.application.getDownloadTask(game.address);
        if (task == null) {
            task = TaskInfo.fromMemberInfo(game);
        }
        switch (task.status) {
            case 0:
                // Starts the download and the icon animation only when supportsSdk accepts the
                // device SDK with the game's minSdk; otherwise any open dialog is dismissed and a
                // system error dialog is shown in its place.
                if (fragment.downloadManager.supportsSdk(Build.VERSION.SDK_INT, game.minSdk)) {
                    fragment.downloadManager.download(fragment.context, task);
                    fragment.adapter.startIconAnimation(view);
                    break;
                }
                if (task != null) {
                    if (fragment.dialog != null) {
                        fragment.dialog.dismiss();
                    }
                    // The listener gets the task, so the dialog's buttons act on the same task
                    // that failed the SDK check.
                    DialogClickListener listener = new DialogClickListener(fragment, task);
                    fragment.dialog = CustomDialog.newInstance(R.string.dlg_title_system_error, R.string.dlg_msg_system_error);
                    fragment.dialog.setButtonClickListener(listener);
                    fragment.dialog.show2(fragment.getChildFragmentManager());
                }
                break;
            case 1:
            case 2:
                fragment.downloadManager.pause(fragment.context, task);
                break;
            case 3:
                fragment.downloadManager.retry(fragment.context, task);
                break;
            case 4: {
                // install the downloaded file, or forget the task if the file is gone
                String apkPath = String.valueOf(AppUtils.downloadDir) + game.gameName + ".apk";
                // The apk path is downloadDir followed by gameName and .apk; when that file is
                // missing, the task is dropped from both the application and RecordStore before
                // the toast shows.
                if (new File(apkPath).exists()) {
                    com.pridelin.pridelin.util2.AppUtils.installApk(fragment.context, apkPath);
                    break;
                }
                fragment.application.removeDownloadTask(task.url);
                RecordStore.getInstance(fragment.context).deleteDownload(task.url);
                Toast.makeText(fragment.context, R.string.apk_lose, Toast.LENGTH_SHORT).show();
                break;
            }
            case 5:
                // Status 5 starts the download again unless the task's error code is 10037, where
                // the click does nothing.
                if (task.state.errorCode != 10037) {
                    fragment.downloadManager.download(fragment.context, task);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Scans only the visible rows, skips header positions whose index is below 0, and updates the
     * first game with the given package name; a null or empty name does nothing, and games off
     * screen are not touched.
     */
    static void refreshItemByPackage(SpecialSubjectGamesFragment fragment, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            int position = fragment.layoutManager.findFirstVisibleItemPosition();
            int lastVisiblePosition = fragment.layoutManager.findLastVisibleItemPosition();
            for (; position <= lastVisiblePosition; position++) {
                int index = position - fragment.headerCount;
                if (index >= 0) {
                    GameInfo game = (GameInfo) fragment.items.get(index);
                    if (packageName.equals(game.packageName)) {
                        fragment.adapter.updateItem(position, game);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Always hides the full-screen loading view first. Success stores page as pageIndex,
     * reattaches the scroll listener if needed, and shows error state 3 when the list is empty.
     * Failure sets loadFailed and errorState, then reports in the footer when items exist or in
     * the full-screen error view when not. loading is cleared and animated set on every path.
     */
    static void onLoadFinished(SpecialSubjectGamesFragment fragment, boolean success, int errorType, int page) {
        int footerState = 4;
        fragment.loadingView.setVisibility(View.GONE);
        if (success) {
            fragment.refreshing = false;
            fragment.pageIndex = page;
            if (!fragment.scrollListenerSet) {
                fragment.recyclerView.setOnScrollListener(fragment.scrollListener);
            }
            if (fragment.items.size() == 0) {
                fragment.errorView.setVisibility(View.VISIBLE);
                fragment.errorView.setState(3);
            } else {
                fragment.errorView.setVisibility(View.GONE);
            }
            // Fades in only on the first completed load for this view, since animated is set true
            // at the end of every call.
            if (!fragment.animated) {
                Animation animation = AnimationUtils.loadAnimation(fragment.context, R.anim.fade_in);
                fragment.recyclerView.startAnimation(animation);
            }
        } else {
            fragment.loadFailed = true;
            if (errorType == VolleyErrorCodes.otherCode) {
                fragment.errorState = 1;
            } else {
                fragment.errorState = 0;
            }
            fragment.adapter.notifyDataSetChanged();
            if (fragment.items != null) {
                fragment.items.size();
            }
            if (fragment.items != null && fragment.items.size() != 0) {
                // The footer is sought at the adapter's last position; if that row is not laid out
                // or is not a ListViewFooter, no footer state is set.
                int lastPosition = fragment.adapter.getItemCount() - 1;
                View view = fragment.layoutManager.findViewByPosition(lastPosition);
                if (AppUtils.isNetworkAvailable(fragment.context)) {
                    fragment.networkState = 1;
                } else {
                    fragment.networkState = 2;
                }
                // Footer state is 1 when offline, otherwise 2 unless the error is otherCode, where
                // it stays 4. Example: network up and a non-otherCode error gives 2.
                if (fragment.networkState == 2) {
                    footerState = 1;
                } else if (errorType != VolleyErrorCodes.otherCode) {
                    footerState = 2;
                }
                if (view instanceof ListViewFooter) {
                    ((ListViewFooter) view).setState(footerState);
                }
            } else {
                int errorViewState;
                if (AppUtils.isNetworkAvailable(fragment.context)) {
                    fragment.networkState = 1;
                    errorViewState = 4;
                } else {
                    fragment.networkState = 2;
                    errorViewState = 1;
                }
                fragment.errorView.setVisibility(View.VISIBLE);
                // otherCode gives error state 2 whatever the network; other errors give 4 online
                // and 1 offline.
                fragment.errorView.setState(errorType == VolleyErrorCodes.otherCode ? 2 : errorViewState);
            }
        }
        fragment.loading = false;
        fragment.animated = true;
    }

    /**
     * Position 0 is the leading row and gives -1; position 1 gives item 0.
     */
    static int toItemIndex(SpecialSubjectGamesFragment fragment, int position) {
        return position - fragment.headerCount;
    }

    /**
     * During a refresh the full-screen loading view is shown even when items exist; otherwise the
     * footer gets state 1 only when it is the last visible row.
     */
    static void onLoadStarted(SpecialSubjectGamesFragment fragment) {
        fragment.loadFailed = false;
        fragment.loading = true;
        fragment.networkState = 0;
        if (fragment.items != null && fragment.items.size() != 0 && !fragment.refreshing) {
            int lastVisiblePosition = fragment.layoutManager.findLastVisibleItemPosition();
            if (lastVisiblePosition == fragment.adapter.getItemCount() - 1) {
                View view = fragment.layoutManager.findViewByPosition(lastVisiblePosition);
                if (view instanceof ListViewFooter) {
                    ((ListViewFooter) view).setState(1);
                }
            }
        } else {
            fragment.errorView.setVisibility(View.GONE);
            fragment.loadingView.setVisibility(View.VISIBLE);
        }
    }

    static String buildPageUrl(SpecialSubjectGamesFragment fragment) {
        // Example: pageIndex 2 gives page 3, substituted for every [page] in the template.
        int page = fragment.currentPage() + 1;
        return fragment.urlTemplate.replace("[page]", String.valueOf(page));
    }

    static void markScrollListenerSet(SpecialSubjectGamesFragment fragment) {
        fragment.scrollListenerSet = true;
    }

    /**
     * Rewinds paging so the next buildPageUrl asks for page 1 and clears scrollListenerSet so the
     * next success reattaches the listener; items is not cleared here.
     */
    static void refresh(SpecialSubjectGamesFragment fragment) {
        fragment.hasNoMore = false;
        fragment.reloadPending = false;
        fragment.scrollListenerSet = false;
        fragment.pageIndex = 0;
        fragment.refreshing = true;
        fragment.scrollHandler.postDelayed(fragment.loadTask, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm);
        paddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm);
        paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
        paddingBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm);

        items = new ArrayList();

        // get params
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing group argument reads as 0 before GroupType.fromCode.
            dataManager = GroupType.fromCode(bundle.getInt("group"));
            bundle.getInt("page_size");
            String url = bundle.getString("url");
            showNumber = bundle.getBoolean("show_number", false);
            fromDb = bundle.getBoolean("from_db", false);
            imageHeight = bundle.getInt("img_height", 0);
            iconHeight = bundle.getInt("iv_height", 0);
            info = bundle.getString("info");
            imageUrl = bundle.getString("image_url");

            if (iconHeight <= 0) {
                iconHeight = context.getResources().getDimensionPixelOffset(R.dimen.special_subject_item_offset);
            }

            if (imageHeight <= 0) {
                imageHeight = iconHeight;
            }

            // Without a url argument urlTemplate keeps its previous value, null on first creation.
            if (url != null) {
                urlTemplate = url;
            }
        }

        // listen to broadcast for download status
        downloadReceiver = new FragmentBroadcastReceiver(this);
        // One receiver handles connectivity changes, download updates and app add or remove
        // actions; it is registered for the fragment's life and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.pridelin.games.Download");
        filter.addAction("com.pridelin.game.app.add");
        filter.addAction("com.pridelin.game.app.remove");
        context.registerReceiver(downloadReceiver, filter);

        animated = false;
    }

    public SpecialSubjectGamesFragment() {
        // Required empty public constructor
    }

    @Override
    public final void onDataChanged() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        destroyed = false;
        animated = false;
        this.inflater = inflater;

        // Inflate the layout for this fragment.
        rootView = inflater.inflate(R.layout.sample_recyclerview_layout, null);
        loadingView = rootView.findViewById(R.id.loading_layout);
        errorView = (ErrorView) rootView.findViewById(R.id.recycler_view_error);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setOnScrollListener(scrollListener);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Inserted at index 0, ahead of any decorations already on the list.
        recyclerView.addItemDecoration(new FragmentItemDecoration(this), 0);
        loadingView.setClickable(true);

        adapter = new GameListAdapter(this);
        recyclerView.setAdapter(adapter);

        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        errorView.findViewById(R.id.btn_news_retry).setOnClickListener(retryClickListener);

        if (fromDb) {
            errorView.setMessage(context.getResources().getString(R.string.empty_favorite));
        }

        // Paging state is reset per view, so a recreated view starts again from page 1.
        hasNoMore = false;
        reloadPending = false;
        scrollListenerSet = false;
        pageIndex = 0;
        // load data delayed
        scrollHandler.removeCallbacks(loadTask);
        Fragment parentFragment = getParentFragment();
        // 400 ms only when the parent is a GroupFragments with shouldAnimate set, otherwise 0; any
        // earlier pending loadTask was removed just before.
        int delay = parentFragment instanceof GroupFragments && ((GroupFragments) parentFragment).shouldAnimate ? 400 : 0;
        scrollHandler.postDelayed(loadTask, delay);

        return rootView;
    }

    @Override
    protected final void applyItemOffsets(Rect outRect, View view, RecyclerView parent) {
        // Despite its name this is the adapter position; only position 0, the leading row, gets a
        // top inset of horizontalSpacing.
        int childCount = parent.getChildPosition(view);
        if (childCount == 0) {
            outRect.set(0, horizontalSpacing, 0, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadReceiver != null) {
            context.unregisterReceiver(downloadReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marks the view gone, then cancels the held request before the adapter state is dropped.
        destroyed = true;
        if (requestQueue != null) {
            requestQueue.cancel();
        }

        recyclerView.setAdapter(null);

        // Removes the adapter's running image animation and clears its url-to-position map, so
        // download broadcasts find no rows from the old view.
        if (adapter != null) {
            if (adapter.animateImage != null) {
                adapter.animateImage.remove();
            }
            adapter.positionById.clear();
        }

        // Clearing items keeps the list object for the next onCreateView, and scrollListenerSet is
        // reset so the next successful load reattaches the listener.
        if (items != null) {
            items.clear();

            scrollListenerSet = false;
        }
        // rootView must have a parent here, since the parent is cast and used without a null
        // check.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        parent.removeView(rootView);
    }
}
