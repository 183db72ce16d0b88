/*
 * Shows the detail screen for one game: a header with its icon, name and install count, a tabbed
 * pager, a bottom bar that switches between a download button and a comment box, and a custom
 * action bar. The screen can be opened by id, by URL or with a GameInfo object. createContentView
 * works out the URL and gameId from the intent, wires the views, registers a broadcast receiver
 * and posts loadRunnable, and onSetupFinished builds the action bar. After bindGameInfo fills the
 * views, download state held by MyApplication and RecordStore drives updatePanel,
 * updateDownloadButton and refreshDownloadBadge, which run again on broadcasts, package changes
 * and onResume. Starting a download goes through checkQueue, where any check can stop the flow
 * with a dialog before DownloadManager is called.
 */
package com.pridelin.pridelin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.download.DownloadManager;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.fragment.ResponseListener;
import com.pridelin.pridelin.fragment.appdetail.AppCommentFragment;
import com.pridelin.pridelin.fragment.appdetail.AppDetailFragment;
import com.pridelin.pridelin.fragment.appdetail.RaidersListFragment;
import com.pridelin.pridelin.member.AppItem;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.util2.DataCallback;
import com.pridelin.pridelin.util2.ImageRequestManager;
import com.pridelin.pridelin.util2.VolleyErrorCodes;
import com.pridelin.pridelin.view.CustomDialog;
import com.pridelin.pridelin.view.CustomEdgeEffectViewPager;
import com.pridelin.pridelin.view.ErrorView;
import com.pridelin.pridelin.view.MyNewsEditTextView;
import com.pridelin.pridelin.view.ProgressButton;
import com.pridelin.pridelin.view.ProgressDialogFragment;
import com.pridelin.pridelin.view.indicator.PagerSlidingTabStrip;
import com.pridelin.pridelin.view.scroll.OnScrollListener;
import com.pridelin.pridelin.view.scroll.ScrollerLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppDetailActivity extends HeaderImageToolBarActivity {

    /**
     * These two keys must match the literal strings that handleDownloadAction puts into
     * checkQueue, because checkAndInstall compares each queued entry against them.
     */
    private final String checkSdkKey = "check_sdk_version";
    private final String checkSpecialKey = "check_special";

    private String lastText = "";
    long gameId = 0;
    int defaultPosition = 0;
    /**
     * scrollAlpha is the value onResume uses to restore the action bar background alpha.
     */
    float scrollAlpha = 0.0f;
    private final float transparencyThreshold = 0.7f;
    /**
     * Starting alpha for the title text and the action bar icons, applied in onSetupFinished; 0.7
     * gives an icon alpha of 178.
     */
    float actionBarAlpha = 0.7f;
    String versionHint = "";
    String specialNote = "";

    CustomDialog dialog = null;
    Context context;
    MyApplication app;
    GameInfo gameInfo;
    String url;
    private AppDetailReceiver networkReceiver;
    MyNewsEditTextView commentInput;
    Drawable actionBarBackground;

    private DownloadManager downloadManager;
    ActionBar actionBar;
    TextView actionBarTitle;

    boolean destroyed = false;
    ProgressDialogFragment progressDialog;
    /**
     * Holds the check-type strings still to run before a download may start; it is created in
     * bindGameInfo and consumed from the front by checkAndInstall.
     */
    List checkQueue;
    TextView nameText;
    TextView infoText;
    ImageView coverImage;
    ProgressButton downloadButton;
    ScrollerLayout scrollerLayout;
    View progressView, contentView;
    PagerSlidingTabStrip tabStrip;
    CustomEdgeEffectViewPager viewPager;
    AppDetailPagerAdapter tabTitles;
    Bitmap iconBitmap, headerBitmap;
    TextView headerText;
    ErrorView errorView;
    Drawable currentFavoriteIcon;
    Drawable favoriteOnIcon;
    Drawable favoriteOffIcon;
    boolean loadFinished = false;
    boolean unusedFlag = false;
    com.android.volley.toolbox.ImageLoader.ImageContainer imageContainer;
    private View bottomPanel;
    /**
     * refreshing is set by reload so that the next bindGameInfo pushes the new data into fragments
     * that already exist.
     */
    boolean needsReload = false;
    boolean refreshing = false;
    private Drawable extraIcon, shareIcon, downloadIcon;
    View commentBar;
    Handler handler = new Handler();
    /**
     * Each listener and runnable is built once with a reference to this activity and reused by
     * every view it is attached to.
     */
    com.android.volley.toolbox.y imageListener = new BitmapLoadCallback(this);
    Runnable loadRunnable = new ResourceLoadRunnable(this);
    ResponseListener pageChangeListener = new DetailDataListener(this);
    OnScrollListener scrollListener = new ScrollAlphaListener(this);
    View.OnClickListener actionClickListener = new ToolbarClickListener(this);
    View.OnLongClickListener actionLongClickListener = new ToolbarLongClickListener(this);
    View.OnClickListener buttonClickListener = new DownloadClickListener(this);
    View.OnClickListener dialogConfirmListener = new UninstallDialogClickListener(this);
    View.OnClickListener dialogCancelListener = new ShareDialogClickListener(this);
    View.OnClickListener bottomClickListener = new CommentSubmitClickListener(this);
    View.OnClickListener errorRetryListener = new PostRunnableClickListener(this);
    View.OnClickListener titleClickListener = new FavoriteClickListener(this);
    DataCallback downloadCallback = new CommentPostListener(this);

    void removeFromFavorites() {
        // The local favorite record is keyed by the game id, the same key that isFavorite checks.
        RecordStore.getInstance(context).deleteEntry(gameInfo.id);
        // The removal broadcast is sent even if no row was deleted.
        notifyFavoriteChanged(false);
    }

    long addToFavorites() {
        // saveEntry returns a row id. Only a positive id is treated as success, and callers get
        // that id back to check the result themselves.
        long rowId = RecordStore.getInstance(context).saveEntry(gameInfo);
        if (rowId > 0L) {
            notifyFavoriteChanged(true);
        }
        return rowId;
    }

    void reload() {
        // needsReload is cleared, and refreshing is set so that bindGameInfo updates the existing
        // fragments instead of leaving them with stale data.
        needsReload = false;
        refreshing = true;
        // The scroller goes back to the top and the pager back to the first page before the data
        // is loaded again, so the new content starts at the same place as on first open.
        scrollerLayout.scrollTo(0, 0);
        viewPager.setCurrentItem(0);
        // Posting instead of calling directly runs the load after the current UI work has
        // finished.
        handler.post(loadRunnable);
    }

    // Limits the value to at most 1 and at least the given minimum.
    static float clamp(float value, float min) {
        // For example, clamp(1.4, 0.7) first caps the value to 1.0, while clamp(0.3, 0.7) is
        // raised to 0.7.
        return Math.max(Math.min(value, 1.0F), min);
    }

    /**
     * Only icons that were mutated in onSetupFinished are changed here, so other users of the same
     * drawable resources are not affected. An alpha of 0.7 becomes (int)178.5 = 178. This method
     * must run after onSetupFinished, because the icon fields are null before then.
     */
    void setActionBarAlpha(float alpha) {
        extraIcon.setAlpha((int) (255.0f * alpha));
        favoriteOnIcon.setAlpha((int) (255.0f * alpha));
        favoriteOffIcon.setAlpha((int) (255.0f * alpha));
        shareIcon.setAlpha((int) (255.0f * alpha));
        downloadIcon.setAlpha((int) (255.0f * alpha));
    }

    /**
     * The footer shadow is shown or hidden together with the panel, so it never appears without
     * the bar. The argument is a View visibility constant: 0 is VISIBLE and 8 is GONE.
     */
    private void setBottomVisibility(int visibility) {
        bottomPanel.setVisibility(visibility);
        findViewById(R.id.iv_shadow_footer).setVisibility(visibility);
    }

    public static void launchById(Context context, long gameId, int position) {
        // An id of 0 starts nothing. A position above 2 is replaced by 0, and a negative position
        // is passed through here and set to 0 later in createContentView. For example, position 5
        // opens the first page.
        if (gameId != 0L) {
            // Builds an address ending in the numeric id, which createContentView later parses
            // back into gameId.
            String url = (new StringBuilder(String.valueOf(AppUtils.apiBase)))
                    .append("game/content/id/").append(gameId).toString();
            Intent intent = new Intent(context, AppDetailActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("default_position", position <= 2 ? position : 0);
            context.startActivity(intent);
        }
    }

    public static void launchByInfo(Context context, GameInfo gameInfo) {
        if (gameInfo != null) {
            Intent intent = new Intent(context, AppDetailActivity.class);
            // The object travels as a Serializable extra, and createContentView reads it with
            // getSerializableExtra("info"). Giving an object lets the screen skip parsing a URL.
            intent.putExtra("info", gameInfo);
            context.startActivity(intent);
        }
    }

    public static void launchByUrl(Context context, String url) {
        if (url != null) {
            Intent intent = new Intent(context, AppDetailActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    void postComment(Context requestContext, String content, GameInfo info, DataCallback callback) {
        // Any earlier progress dialog is dismissed first, so only one sending dialog is on screen
        // at a time.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = ProgressDialogFragment.newInstance(context.getResources().getString(R.string.sending), false);
        // The feedback request is sent with the game name and download URL from info. Its result
        // goes to callback, not to this method.
        AppUtils.postFeedback(requestContext, content, info.gameName, info.downloadUrl, callback);
        progressDialog.showDialog(getSupportFragmentManager());
    }

    void handleBroadcast(Intent intent) {
        // gameInfo must already be set, because the URL in the broadcast is compared with
        // gameInfo.address.
        int type = intent.getIntExtra("type", -1);
        String downloadUrl = intent.getStringExtra("url");
        // The bottom panel is only refreshed for this game's own download, and only on pages 0 and
        // 1, since updatePanel hides the panel on any other page.
        if (downloadUrl != null && downloadUrl.equals(gameInfo.address) && viewPager.getCurrentItem() < 2) {
            updatePanel();
        }
        // Only these broadcast types change the action bar download badge; any other type leaves
        // it as it is.
        if (type == 6 || type == 1 || type == 9) {
            refreshDownloadBadge();
        }
    }

    void onLoadFinished(boolean success, int code) {
        progressView.setVisibility(View.GONE);
        // On success the cover view is hidden and refreshing is cleared. On failure the error view
        // is shown instead.
        if (success) {
            refreshing = false;
            contentView.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.VISIBLE);
            // The error state is picked like this: code equal to VolleyErrorCodes.otherCode gives
            // 2; otherwise 1 when there is no network, else 4. For example, a timeout while
            // offline gives 1.
            int type = !AppUtils.isNetworkAvailable(context) ? 1 : 4;
            int errorType = code == VolleyErrorCodes.otherCode ? 2 : type;
            errorView.setState(errorType);
        }
        loadFinished = true;
    }

    private void notifyFavoriteChanged(boolean isFavorite) {
        // The intent carries both the new flag and the full GameInfo, so receivers do not need to
        // look the game up again.
        Intent intent = new Intent("action_notify_favorite_change");
        intent.putExtra("favorite", isFavorite);
        intent.putExtra("game", gameInfo);
        context.sendBroadcast(intent);
    }

    void showLoading() {
        contentView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }

    void onPackageChanged(String packageName) {
        // Package events for other apps, and events that arrive before gameInfo is loaded, are
        // ignored.
        if (packageName != null && gameInfo != null && !TextUtils.isEmpty(packageName)
                && packageName.equals(gameInfo.packageName)) {
            updatePanel();
        }
    }

    final void refreshFavoriteIcon() {
        View view = actionBar.getCustomView();
        // The chosen drawable is also kept in currentFavoriteIcon, so onSetupFinished and later
        // code can reuse it.
        if (isFavorite()) {
            currentFavoriteIcon = favoriteOnIcon;
            ((ImageView) view.findViewById(R.id.favorite))
                    .setImageDrawable(favoriteOnIcon);
        } else {
            currentFavoriteIcon = favoriteOffIcon;
            ((ImageView) view.findViewById(R.id.favorite))
                    .setImageDrawable(favoriteOffIcon);
        }
    }

    final void refreshAll() {
        // Nothing is refreshed until the game data exists, because both refreshes read gameInfo or
        // the download tasks.
        if (gameInfo != null) {
            updatePanel();
            refreshDownloadBadge();
        }
    }

    /**
     * The badge has three states, checked in this order: any active task shows the downloading
     * icon, otherwise a positive pending count shows that number as text, otherwise the plain
     * download icon is shown. For example, no active task and 3 pending records shows the text
     * "3".
     */
    final void refreshDownloadBadge() {
        if (hasActiveDownload()) {
            View customView = actionBar.getCustomView();
            customView.findViewById(R.id.tv_detailDownLoad)
                    .setVisibility(View.GONE);
            ImageView button = (ImageView) customView.
                    findViewById(R.id.iv_detailDownLoad);
            button.setImageResource(R.drawable.detail_ic_downloading);
            button.setVisibility(View.VISIBLE);
        } else {
            // The pending count comes from RecordStore and not from the in-memory task map.
            int pendingCount = RecordStore.getInstance(context).countPending();
            if (pendingCount > 0) {
                View customView = actionBar.getCustomView();
                TextView downloadBtn = (TextView) customView.findViewById(R.id.tv_detailDownLoad);
                downloadBtn.setText(String.valueOf(pendingCount));
                downloadBtn.setVisibility(View.VISIBLE);
                customView.findViewById(R.id.iv_detailDownLoad).setVisibility(View.GONE);
            } else {
                View customView = actionBar.getCustomView();
                customView.findViewById(R.id.tv_detailDownLoad).setVisibility(View.GONE);
                ImageView imageDownload = (ImageView) customView.findViewById(R.id.iv_detailDownLoad);
                imageDownload.setVisibility(View.VISIBLE);
                imageDownload.setImageDrawable(downloadIcon);
            }
        }
    }

    /**
     * Scans every task held by MyApplication and stops at the first one whose status is 1, 2 or 3,
     * the same statuses that handleDownloadAction treats as pausable or retryable. An empty map
     * returns false.
     */
    final boolean hasActiveDownload() {
        boolean isActive = false;
        Map taskInfoHashMap = app.getDownloadTasks();
        Iterator iterator = taskInfoHashMap.keySet().iterator();
        while (iterator.hasNext()) {
            TaskInfo taskInfo = (TaskInfo) taskInfoHashMap.get(iterator.next());
            if (taskInfo.status == 1 || taskInfo.status == 2 || taskInfo.status == 3) {
                isActive = true;
                break;
            }
        }
        return isActive;
    }

    /**
     * checkAndInstall takes entries from the front of checkQueue, and the loop length is fixed at
     * the start. Each entry that fails shows a dialog and stops the loop, leaving the later
     * entries in the queue, so a later call carries on from there. For example, with
     * [check_special, check_sdk_version] and a non-empty specialNote, the first call shows the
     * note dialog and leaves only the SDK check. The download starts only when every remaining
     * check passes.
     */
    final void checkAndInstall() {
        boolean canInstall = true;
        for (int i = 0, checkQueueSize = checkQueue.size(); i < checkQueueSize; i++) {
            String checkType = (String) checkQueue.remove(0);
            boolean needCheck = true;
            if (checkSpecialKey.equals(checkType)) {
                // The special-note check fails whenever a note text exists, so the user always
                // sees the note before installing.
                if (!TextUtils.isEmpty(specialNote)) {
                    needCheck = false;
                }
            } else if (checkSdkKey.equals(checkType)) {
                // For the SDK check, a false result from supportsSdk for the device SDK against
                // gameInfo.minSdk brings up the version dialog.
                if (!downloadManager.supportsSdk(Build.VERSION.SDK_INT, gameInfo.minSdk)) {
                    needCheck = false;
                }
            }
            // Any dialog already on screen is dismissed before a new one is built, so at most one
            // check dialog is open at a time.
            if (!needCheck) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                String dialogTitle = "";
                String dialogContent = "";
                String confirmText = "";
                String cancelText = "";
                View.OnClickListener dialogCallback;
                if (checkSdkKey.equals(checkType)) {
                    // 版本检测
                    dialogTitle = getResources().getString(R.string.dlg_title_system_error);
                    dialogContent = getResources().getString(R.string.dlg_msg_system_error);
                    // The SDK dialog keeps empty button texts and uses dialogConfirmListener. The
                    // note dialog sets its own button texts and uses dialogCancelListener.
                    dialogCallback = dialogConfirmListener;
                } else {
                    // 特别说明
                    dialogTitle = "特别说明";
                    dialogContent = specialNote;
                    confirmText = "继续安装";
                    cancelText = "取消";
                    dialogCallback = dialogCancelListener;
                }
                dialog = CustomDialog.newInstanceWithText(dialogTitle, dialogContent, confirmText, cancelText);
                dialog.setButtonClickListener(dialogCallback);
                dialog.show2(getSupportFragmentManager());
                // canInstall is cleared so that the download call below is skipped while the
                // dialog is open.
                canInstall = false;
                break;
            }
        }
        if (canInstall) {
            // An existing task for the same address is reused so its progress and state are kept.
            // Otherwise a new task is built from gameInfo.
            TaskInfo taskInfo = app.getDownloadTask(gameInfo.address);
            if (taskInfo == null) {
                taskInfo = TaskInfo.fromMemberInfo(gameInfo);
            }
            downloadManager.download(this, taskInfo);
        }
    }

    void bindGameInfo() {
        // checkQueue is created here, so handleDownloadAction must not run before bindGameInfo has
        // run at least once.
        checkQueue = new ArrayList();
        ((TextView) actionBar.getCustomView().findViewById(R.id.tv_detailTitle)).setText(gameInfo.gameName);
        nameText.setText(gameInfo.gameName);
        StringBuilder builder = new StringBuilder();
        builder.append(getResources().getString(R.string.installed_count,
                com.pridelin.pridelin.util2.AppUtils.formatCount(gameInfo.installCount)));
        // Only append the size when it carries a unit
        if (!TextUtils.isEmpty(gameInfo.sizeString) && (gameInfo.sizeString.toLowerCase().contains("kb")
                || gameInfo.sizeString.toLowerCase().contains("mb") || gameInfo.sizeString.toLowerCase().contains("gb"))) {
            builder.append("\uff0c");
            builder.append(gameInfo.sizeString);
        }
        infoText.setText(builder.toString());
        // The icon URL is stored as the view tag before the request is made.
        coverImage.setTag(gameInfo.icon);
        ImageRequestManager.getInstance(context);
        com.android.volley.toolbox.ImageLoader.ImageListener listener = ImageRequestManager.loadImageContainer(coverImage, R.drawable.default_bg,
                R.drawable.default_bg, false, imageListener);
        // The container is kept so that onDestroy can cancel the request if it has not finished.
        imageContainer = ImageRequestManager.getInstance(context).loadImageWithSize(gameInfo.icon, coverImage, listener, 0);
        // When refreshing, fragments already held by the fragment manager get the new data here,
        // because they are not rebuilt by the reload.
        if (refreshing) {
            List fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = (Fragment) fragments.get(i);
                    if (fragment instanceof AppDetailFragment) {
                        tabTitles.getSection("detail");
                        ((AppDetailFragment) fragment).setAppInfo(gameInfo, versionHint, specialNote);
                    } else if (fragment instanceof AppCommentFragment) {
                        ((AppCommentFragment) fragment).setAppData(gameInfo, tabTitles.getSection("comment"));
                    } else if (fragment instanceof RaidersListFragment) {
                        // nothing to refresh here
                    }
                }
            }
        }
        // The panel, badge and favorite icon are refreshed last, after the views have their new
        // data.
        refreshAll();
        refreshFavoriteIcon();
    }

    /**
     * Install state comes first: no AppItem gives 0 (install), an installed progress below
     * versionCode gives 2 (update), otherwise 1 (open). For example, progress 10 against
     * versionCode 12 gives showUpdate. If a task exists for the address, its status decides the
     * button instead.
     */
    final void updateDownloadButton() {
        int state = 0;
        AppItem appItem = app.getAppInfo(gameInfo.packageName);
        if (appItem != null) {
            state = appItem.progress < gameInfo.versionCode ? 2 : 1;
        }
        TaskInfo taskInfo = app.getDownloadTask(gameInfo.address);
        if (taskInfo == null) {
            if (state == 1) {
                downloadButton.showOpen();
            } else if (state == 2) {
                downloadButton.showUpdate();
            } else {
                downloadButton.showInstall();
            }
            downloadButton.setVisibility(View.VISIBLE);
        } else {
            downloadButton.setVisibility(View.VISIBLE);
            // Statuses that have no case here leave the button looking as it did before.
            switch (taskInfo.status) {
                case 0:
                case 4:
                case 5:
                    downloadButton.showInstall();
                    break;

                case 1:
                case 2:
                    // Statuses 1 and 2 show live progress, and status 3 shows the same percentage
                    // with a resume look.
                    downloadButton.setProgress(AppUtils.getProgressPercent(taskInfo));
                    break;

                case 3:
                    downloadButton.showResume(AppUtils.getProgressPercent(taskInfo));
                    break;

                case 7:
                    downloadButton.showOpen();
                    break;
            }
        }
    }

    /**
     * The bottom panel depends on the page. With no adapter yet, only the download button is shown
     * and updated. Page 0 always shows a fixed-height download bar. Page 1 switches between the
     * comment box and the download button. Any other page hides the panel and its shadow.
     */
    final void updatePanel() {
        if (viewPager.getAdapter() == null) {
            setBottomVisibility(0);
            updateDownloadButton();
        } else if (viewPager.getCurrentItem() == 0) {
            setBottomVisibility(0);
            ViewGroup.LayoutParams params = bottomPanel.getLayoutParams();
            if (params != null) {
                // A fixed bar height is restored here because page 1 may have set the height to
                // wrap content (-2).
                params.height = getResources().
                        getDimensionPixelOffset(R.dimen.detail_bottom_bar_height);
                bottomPanel.requestLayout();
            }
            commentInput.setVisibility(View.GONE);
            commentBar.setVisibility(View.GONE);
            updateDownloadButton();
        } else if (viewPager.getCurrentItem() == 1) {
            // appState on page 1: 0 means not installed, 2 means an older version is installed, 3
            // means current and RecordStore reports row state 1 for this package and version, and
            // 1 means current otherwise.
            int appState = 0;
            AppItem appItem = app.getAppInfo(gameInfo.packageName);
            if (appItem != null) {
                if (appItem.progress < gameInfo.versionCode) {
                    // 有新版本
                    appState = 2;
                } else if (RecordStore.getInstance(context).findRowState(gameInfo.packageName,
                        gameInfo.version) == 1) {
                    appState = 3;
                } else {
                    appState = 1;
                }
            } else {
                // 不存在
                appState = 0;
            }
            setBottomVisibility(0);
            ViewGroup.LayoutParams layoutParams = bottomPanel.getLayoutParams();
            if (layoutParams != null) {
                // States 1 and 3 use a wrap-content height, and the others use the fixed bar
                // height. Only state 1 swaps the download button for the comment input and send
                // bar.
                if (appState == 1 || appState == 3) {
                    layoutParams.height = -2;
                } else {
                    layoutParams.height = getResources()
                            .getDimensionPixelOffset(R.dimen.detail_bottom_bar_height);
                }
                bottomPanel.requestLayout();
            }
            if (appState == 1) {
                commentInput.setVisibility(View.VISIBLE);
                commentBar.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.GONE);
            } else {
                commentInput.setVisibility(View.GONE);
                commentBar.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
                updateDownloadButton();
            }
        } else {
            setBottomVisibility(8);
        }
    }

    final boolean isFavorite() {
        return RecordStore.getInstance(context).existsEntry(gameInfo.id);
    }

    /**
     * applyDimension unit 1 is dp and unit 2 is sp. This gives a 2dp indicator, no underline, and
     * 14sp text that is not forced to upper case, with the selected tab shown in the accent color.
     */
    void setupTabStrip() {
        int textColor = Color.parseColor("#696969");
        int accentColor = Color.parseColor("#ff9800");
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        tabStrip.resetStyle();
        tabStrip.setTextColor(textColor);
        tabStrip.setIndicatorColor(accentColor);
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(1, 2.0F, displayMetrics));
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(1, 0.0F, displayMetrics));
        tabStrip.setShouldExpand(true);
        tabStrip.setSelectedTextColor(accentColor);
        tabStrip.setTextSize((int) TypedValue.applyDimension(2, 14.0F, displayMetrics));
        tabStrip.setAllCaps(false);
    }

    void shareGame() {
        if (gameInfo != null) {
            // The subject and body are built from escaped literal text around the game name, and
            // the link is formed from the game id.
            String subject = "\u5927\u5bb6\u4e00\u8d77\u6765\u73a9\u300c" + gameInfo.gameName + "\u300d\u5427";
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.setFlags(268435456);
            String shareUrl = "http://m.gamebox.example/" + "youxi/" + gameInfo.id + "/";
            intent.putExtra("android.intent.extra.SUBJECT", subject);
            intent.putExtra("android.intent.extra.TEXT",
                    "\u6211\u5728#\u4e50\u73a9\u76d2\u5b50#\u4e0b\u8f7d\u4e86\u4e00\u6b3e\u53eb\u505a\u300c"
                    + gameInfo.gameName
                    + "\u300d\u7684\u6e38\u620f\uff0c\u8fd8\u4e0d\u9519\u54df\uff0c\u6765\u4e00\u8d77\u73a9\u5427\n"
                    + shareUrl);
            // If no app can handle the chooser, or starting it fails in any other way, a short
            // toast is shown instead of letting the error escape.
            try {
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_title)));
            } catch (Exception ex) {
                Toast.makeText(this, R.string.share_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected final View createContentView() {
        // Views, application singletons and the intent data are set up before any listener or
        // receiver is attached, because those depend on them.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_detail, null);
        context = this;
        app = MyApplication.getInstance();
        downloadManager = DownloadManager.getInstance(this);
        Intent intent = getIntent();
        gameInfo = (GameInfo) intent.getSerializableExtra("info");
        defaultPosition = intent.getIntExtra("default_position", 0);
        // A negative default_position from the intent is set to 0, which matches the upper limit
        // applied in launchById.
        if (defaultPosition < 0) {
            defaultPosition = 0;
        }
        // Without a GameInfo extra, the id is taken from the last URL segment after removing one
        // trailing slash. For example, ".../id/123/" gives 123, and ".../id/45" gives 45. A
        // missing URL or a non-numeric segment throws, is caught, and leaves gameId at 0.
        if (gameInfo == null) {
            url = intent.getStringExtra("url");
            try {
                if (url.lastIndexOf("/") == url.length() - 1) {
                    String tempUrl = url.substring(0, url.length() - 1);
                    gameId = Long.valueOf(tempUrl
                            .substring(tempUrl.lastIndexOf("/") + 1));
                } else {
                    gameId = Long.valueOf(url.substring(url.lastIndexOf("/") + 1));
                }
            } catch (Exception ex) {
            }
        } else {
            // With a GameInfo extra, the URL comes from the gameContentUrl template, with the id
            // put in place of [id].
            url = AppUtils.gameContentUrl.replace("[id]", String.valueOf(gameInfo.id));
            gameId = gameInfo.id;
        }
        scrollerLayout = (ScrollerLayout) view.findViewById(R.id.scroll_layout);
        progressView = view.findViewById(R.id.layout_loading);
        contentView = view.findViewById(R.id.view_cover);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        headerText = (TextView) view.findViewById(R.id.tv_net_error_msg);
        getResources().getDisplayMetrics();
        // The header overlap size is given to the scroller so that scrolling accounts for the part
        // of the header that overlaps the content.
        int k = getResources().getDimensionPixelOffset(R.dimen.detail_header_overlap);
        scrollerLayout.setOverlapOffset(k);
        scrollerLayout.setOnScrollListener(scrollListener);
        View headerView = view.findViewById(R.id.header_view);
        View tabContainer = view.findViewById(R.id.content_view);
        View bottomContainer = view.findViewById(R.id.detail_footerview);
        bottomPanel = bottomContainer;
        coverImage = (ImageView) headerView.
                findViewById(R.id.iv_icon);
        nameText = (TextView) headerView.findViewById(R.id.tv_appname);
        infoText = (TextView) headerView.findViewById(R.id.tv_counts);
        tabStrip = (PagerSlidingTabStrip) tabContainer.
                findViewById(R.id.detail_indicator);
        viewPager = (CustomEdgeEffectViewPager) tabContainer
                .findViewById(R.id.detail_viewpager);
        downloadButton = (ProgressButton) bottomContainer.
                findViewById(R.id.detail_probtn);
        commentInput = (MyNewsEditTextView) bottomContainer
                .findViewById(R.id.et_comment);
        commentBar = bottomContainer.findViewById(R.id.comment_send);
        ((EditText) commentInput.findViewById(R.id.search_src_text))
                .setTextColor(Color.parseColor("#000000"));
        // The comment input and send bar start hidden. updatePanel shows them only on page 1 for
        // an installed, current app.
        commentInput.setVisibility(View.GONE);
        commentBar.setVisibility(View.GONE);
        // Keeping two pages off screen on each side keeps the neighbouring pages alive, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(
                R.dimen.detail_page_margin));
        commentBar.setOnClickListener(bottomClickListener);
        downloadButton.setOnClickListener(buttonClickListener);
        errorView.findViewById(R.id.btn_news_retry).setOnClickListener(
                errorRetryListener);
        // The receiver listens for network changes, download progress and app add and remove
        // events. It is unregistered in onDestroy.
        networkReceiver = new AppDetailReceiver(this);
        IntentFilter receiverFilter = new IntentFilter();
        receiverFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        receiverFilter.addAction("com.pridelin.games.Download");
        receiverFilter.addAction("com.pridelin.game.app.add");
        receiverFilter.addAction("com.pridelin.game.app.remove");
        context.registerReceiver(networkReceiver, receiverFilter);
        // Any queued load is removed before the new one is posted, so only one load is pending.
        // The short delay lets view creation finish first.
        handler.removeCallbacks(loadRunnable);
        handler.postDelayed(loadRunnable, 10L);
        return view;
    }

    public final void handleDownloadAction(GameInfo gameinfo) {

        // The task is looked up by the address of the given game, and a new task is built when
        // none exists. Its status then chooses the action: 0 runs the checks, 1 and 2 pause, 3
        // retries, 4 installs, and 5 downloads again.
        TaskInfo taskInfo = app.getDownloadTask(gameinfo.address);
        if (taskInfo == null) {
            taskInfo = TaskInfo.fromMemberInfo(gameinfo);
        }

        switch (taskInfo.status) {
            case 0:
                // The queue is rebuilt each time. The special-note check is added before the SDK
                // check, so the note dialog is shown first.
                checkQueue.clear();
                // 是否有特别说明
                checkQueue.add("check_special");
                // sdk版本是否匹配
                checkQueue.add("check_sdk_version");
                checkAndInstall();
                return;
            case 1:
            case 2:
                downloadManager.pause(this, taskInfo);
                return;
            case 3:
                downloadManager.retry(this, taskInfo);
                return;
            case 4:
                // The APK path is built from the download directory and the name in the gameInfo
                // field.
                String destpath = AppUtils.downloadDir + gameInfo.gameName + ".apk";
                File apkFile = new File(destpath);
                if (apkFile.exists()) {
                    com.pridelin.pridelin.util2.AppUtils.installApk(context, destpath);
                    return;
                } else {
                    app.removeDownloadTask(taskInfo.url);
                    RecordStore.getInstance(context).deleteDownload(taskInfo.url);
                    Toast.makeText(context, R.string.apk_lose, Toast.LENGTH_SHORT).show();
                    return;
                }
            case 5:
                // A failed task with this error code is left as it is. Any other failure is
                // downloaded again.
                if (taskInfo.state.errorCode == 10037) {
                    return;
                }
                downloadManager.download(this, taskInfo);
                return;
            default:
                return;
        }
    }

    @Override
    protected final void onSetupFinished() {
        actionBar = getSupportActionBar();
        // Each drawable is mutated so that changing its alpha here and in setActionBarAlpha does
        // not affect other views that use the same resource.
        actionBarBackground = getResources().getDrawable(R.drawable.detail_actionbar_bg).mutate();
        extraIcon = getResources().getDrawable(R.drawable.detail_ic_back).mutate();
        favoriteOnIcon = getResources().getDrawable(
                R.drawable.detail_ic_favorite_on).mutate();
        favoriteOffIcon = getResources().getDrawable(
                R.drawable.detail_ic_favorite_off).mutate();
        shareIcon = getResources().getDrawable(
                R.drawable.detail_ic_share).mutate();
        downloadIcon = getResources().getDrawable(
                R.drawable.detail_ic_download).mutate();
        actionBar.setBackgroundDrawable(actionBarBackground);
        // The action bar background starts fully transparent over the header image.
        actionBarBackground.setAlpha(0);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        // Display option 16 shows the custom view, which is inflated next and fills the whole bar.
        actionBar.setDisplayOptions(16);
        View actionBarView = LayoutInflater.from(this).inflate(R.layout.game_detail_actionbar_customview_layout, null);
        actionBar.setCustomView(actionBarView, new ActionBar.LayoutParams(-1, -1));
        actionBarTitle = (TextView) actionBarView.findViewById(R.id.tv_detailTitle);
        // The title color uses the same starting alpha as the icons, 0.7 × 255 = 178.
        actionBarTitle.setTextColor(ColorStateList.valueOf(Color.parseColor("#ffffff")).withAlpha((int) (actionBarAlpha * 255.0F)));
        actionBarTitle.setText("");
        ImageView imgFavourite = (ImageView) actionBarView.findViewById(R.id.favorite);
        imgFavourite.setImageDrawable(favoriteOffIcon);
        actionBarView.findViewById(R.id.favorite).setOnClickListener(titleClickListener);
        actionBarView.findViewById(R.id.share).setOnClickListener(
                actionClickListener);
        actionBarView.findViewById(R.id.manager).setOnClickListener(
                actionClickListener);
        actionBarView.findViewById(R.id.action_back).setOnClickListener(
                actionClickListener);
        // The favorite, share and manager buttons get the long-click listener. The back button
        // only has a click listener.
        actionBarView.findViewById(R.id.favorite).setOnLongClickListener(actionLongClickListener);
        actionBarView.findViewById(R.id.share).setOnLongClickListener(actionLongClickListener);
        actionBarView.findViewById(R.id.manager).setOnLongClickListener(actionLongClickListener);
        setActionBarAlpha(actionBarAlpha);
        View customView = actionBar.getCustomView();
        ((ImageView) customView.findViewById(R.id.iv_detailDownLoad))
                .setImageDrawable(downloadIcon);
        ((ImageView) customView.findViewById(R.id.share))
                .setImageDrawable(shareIcon);
        ((ImageView) customView.findViewById(R.id.favorite))
                .setImageDrawable(currentFavoriteIcon);
        ((ImageView) customView.findViewById(R.id.iv_left_drawable))
                .setImageDrawable(extraIcon);
        // The bar is set up completely and then hidden.
        actionBar.hide();
    }

    @Override
    protected final boolean isContentOverlay() {
        return true;
    }

    @Override
    protected final boolean needsStatusBarCompat() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: the flag is set, the progress dialog is dismissed, the receiver
        // registered in createContentView is unregistered, and any pending icon request is
        // cancelled.
        destroyed = true;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
        }
        if (imageContainer != null) {
            imageContainer.cancelRequest();
        }
        // The image views are cleared before the header bitmap is recycled, so no view is left
        // drawing a recycled bitmap.
        coverImage.setImageDrawable(null);
        headerImage.setImageDrawable(null);
        if (headerBitmap != null && !headerBitmap.isRecycled()) {
            headerBitmap.recycle();
            headerBitmap = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is only refreshed once gameInfo exists. This picks up download, install and
        // favorite changes made while the screen was paused, and restores the action bar
        // background alpha from scrollAlpha.
        MobclickAgent.onResume(this);
        if (gameInfo != null) {
            refreshAll();
            refreshFavoriteIcon();
            if (actionBarBackground != null) {
                actionBarBackground.setAlpha((int) (255.0F * scrollAlpha));
            }
        }
    }
}
