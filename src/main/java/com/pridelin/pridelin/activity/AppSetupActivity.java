/*
 * Builds a settings screen with four checkboxes that mirror preferences stored through AppUtils,
 * plus rows that clear the cache, clear search history and build a shortcut. Tapping a row only
 * flips its checkbox, and onCheckedChanged persists the new value, so each preference has a single
 * write path. The enabled state and text colors of the cache and history rows come from
 * updateCacheSize and setHistoryEnabled, which share the three color fields. composeShortcutIcon
 * and loadRecentIcons together turn up to four recently recorded package icons into one square
 * bitmap laid out as a grid.
 */
package com.pridelin.pridelin.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridelin.pridelin.MainActivity;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.cache.SearchHistoryStore;
import com.pridelin.pridelin.download.DownloadService;
import com.pridelin.pridelin.util.AppUtils;

import java.util.List;

@SuppressLint("InflateParams")
public class AppSetupActivity extends ToolBarActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    boolean resumed;

    CheckBox noticeBox, wifiBox, autoInstallBox, deleteBox;
    TextView cacheTitle, cacheSize, historyTitle, historyCount;

    LinearLayout clearCacheRow, clearHistoryRow;

    /**
     * Title, detail and disabled text colors, shared by updateCacheSize and setHistoryEnabled.
     */
    int primaryColor = Color.parseColor("#202020");
    int secondaryColor = Color.parseColor("#737373");
    int disabledColor = Color.parseColor("#b9b9b9");

    RecordStore recordStore;
    SearchHistoryStore historyStore;

    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // applyDimension scales by display density and the cast truncates; for example, 3dp at
        // density 2.75 is 8.25 and becomes 8px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }

    // draws the background and lays the given icons over it in a 2x2 grid
    static Bitmap composeShortcutIcon(AppSetupActivity activity, Drawable background, Drawable placeholder,
            Drawable[] icons) {
        // The bitmap is square, using the background's intrinsic width for both sides. Example: a
        // width of 144, padding 9 and gap 6 give a cell of (144-18-6)/2 = 60, so the top-left cell
        // spans 9..69 and the top-right 75..135, leaving the 6px gap between them.
        int padding = activity.dpToPx(3);
        int gap = activity.dpToPx(2);
        int size = background.getIntrinsicWidth();
        int cell = (size - padding * 2 - gap) / 2;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        background.setBounds(0, 0, size, size);
        background.draw(canvas);
        // Each later corner is drawn only when every earlier icon is present, in the order
        // top-left, top-right, bottom-left, bottom-right. Once icons[0] is non-null, the array
        // needs at least four slots, which loadRecentIcons always provides.
        if (icons != null && icons.length > 0) {
            Drawable topLeft = icons[0];
            if (topLeft != null) {
                topLeft.setBounds(new Rect(padding, padding, padding + cell, padding + cell));
                topLeft.draw(canvas);
                Drawable topRight = icons[1];
                if (topRight != null) {
                    topRight.setBounds(new Rect(size - padding - cell, padding, size - padding, padding + cell));
                    topRight.draw(canvas);
                    Drawable bottomLeft = icons[2];
                    if (bottomLeft != null) {
                        bottomLeft.setBounds(new Rect(padding, size - padding - cell, padding + cell, size - padding));
                        bottomLeft.draw(canvas);
                        Drawable bottomRight = icons[3];
                        if (bottomRight != null) {
                            bottomRight.setBounds(new Rect(size - padding - cell, size - padding - cell,
                                    size - padding, size - padding));
                            bottomRight.draw(canvas);
                        }
                    }
                }
            } else {
                // With no first icon, only the placeholder fills the top-left cell and the other
                // three cells show bare background.
                placeholder.setBounds(new Rect(padding, padding, padding + cell, cell + padding));
                placeholder.draw(canvas);
            }
        }
        return bitmap;
    }

    /**
     * A positive size enables the clear row with normal colors; zero or a negative value disables
     * it, greys both texts and shows the formatted size of 0.
     */
    static void updateCacheSize(AppSetupActivity activity, long size) {
        if (size > 0L) {
            activity.clearCacheRow.setEnabled(true);
            activity.cacheTitle.setTextColor(activity.primaryColor);
            activity.cacheSize.setTextColor(activity.secondaryColor);
            activity.cacheSize.setText(Formatter.formatFileSize(activity, size));
        } else {
            activity.clearCacheRow.setEnabled(false);
            activity.cacheTitle.setTextColor(activity.disabledColor);
            activity.cacheSize.setTextColor(activity.disabledColor);
            activity.cacheSize.setText(Formatter.formatFileSize(activity, 0L));
        }
    }

    /**
     * Asks RecordStore for up to four recent keys, treats each as a package name and loads its
     * icon. The array always has four slots; when fewer keys exist, the remaining slots stay null,
     * which composeShortcutIcon treats as the end of the grid. The i < icons.length check also
     * caps a longer list at four.
     */
    static Drawable[] loadRecentIcons(AppSetupActivity activity) {
        List packages = RecordStore.getInstance(activity).listRecentKeys(4);
        Drawable[] icons = new Drawable[4];
        if (packages != null) {
            for (int i = 0; i < packages.size() && i < icons.length; i++) {
                icons[i] = com.pridelin.pridelin.util2.AppUtils.getAppIcon(activity, (String) packages.get(i));
            }
        }
        return icons;
    }

    @Override
    protected void onPreSetup() {
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public View createToolbarView() {
        View toolbarView = inflater.inflate(R.layout.toolbar_setup, null);

        View backButton = toolbarView.findViewById(R.id.setup_back_button);
        backButton.setOnClickListener(this);

        TextView txtTitle = (TextView) toolbarView.findViewById(R.id.txt_title);
        txtTitle.setText("设置");

        // This screen hides the notify button in the setup toolbar.
        toolbarView.findViewById(R.id.notify_button).setVisibility(View.GONE);
        return toolbarView;
    }

    @Override
    public View createContentView() {
        View contentView = inflater.inflate(R.layout.activity_settings, null);

        contentView.findViewById(R.id.notice_edit).setOnClickListener(this);
        contentView.findViewById(R.id.wifi_edit).setOnClickListener(this);
        contentView.findViewById(R.id.auto_install_edit).setOnClickListener(this);
        contentView.findViewById(R.id.auto_delete_edit).setOnClickListener(this);
        contentView.findViewById(R.id.shortcut_edit).setOnClickListener(this);

        clearCacheRow = (LinearLayout) contentView.findViewById(R.id.cache_clear_row);
        clearCacheRow.setOnClickListener(this);

        clearHistoryRow = (LinearLayout) contentView.findViewById(R.id.search_history_row);
        clearHistoryRow.setOnClickListener(this);

        noticeBox = (CheckBox) contentView.findViewById(R.id.notice_edit_checkbox);
        wifiBox = (CheckBox) contentView.findViewById(R.id.wifi_edit_checkbox);
        autoInstallBox = (CheckBox) contentView.findViewById(R.id.auto_install_edit_checkbox);
        deleteBox = (CheckBox) contentView.findViewById(R.id.auto_delete_edit_checkbox);

        cacheTitle = (TextView) contentView.findViewById(R.id.cache_title);
        cacheSize = (TextView) contentView.findViewById(R.id.cache_size_txt);

        historyTitle = (TextView) contentView.findViewById(R.id.history_title);
        historyCount = (TextView) contentView.findViewById(R.id.history_count_txt);

        // Listeners are attached before the stored values are applied. Any setChecked below that
        // changes a box's state therefore runs onCheckedChanged, which writes the same value back;
        // for the wifi box it also runs the download branch.
        noticeBox.setOnCheckedChangeListener(this);
        wifiBox.setOnCheckedChangeListener(this);
        autoInstallBox.setOnCheckedChangeListener(this);
        deleteBox.setOnCheckedChangeListener(this);

        noticeBox.setChecked(AppUtils.isUpdateNoticeEnabled(this));
        wifiBox.setChecked(AppUtils.isWifiOnly(this));
        autoInstallBox.setChecked(AppUtils.isAutoInstall(this));
        deleteBox.setChecked(AppUtils.isDeleteAfterInstall(this));

        new CacheSizeTask(this).execute();

        this.recordStore = RecordStore.getInstance(this);
        this.historyStore = new SearchHistoryStore(this);

        // The history row starts enabled only when the store holds at least one search.
        setHistoryEnabled(historyStore.count() > 0);
        return contentView;
    }

    /**
     * Only the enabled flag and the two text colors change here; the count text itself is not
     * written.
     */
    private void setHistoryEnabled(boolean enable) {
        if (enable) {
            clearHistoryRow.setEnabled(true);
            historyTitle.setTextColor(primaryColor);
            historyCount.setTextColor(secondaryColor);
        } else {
            clearHistoryRow.setEnabled(false);
            historyTitle.setTextColor(disabledColor);
            historyCount.setTextColor(disabledColor);
        }
    }

    boolean busy = false;
    boolean createShortcut = true;
    String downloadPath = AppUtils.downloadDir;

    /**
     * A zero-length static array used only as a monitor object, shared by every instance of this
     * activity.
     */
    static byte[] lock = new byte[0];

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.notice_edit_checkbox:
                AppUtils.setUpdateNoticeEnabled(this, isChecked);
                break;
            case R.id.wifi_edit_checkbox:
                AppUtils.setWifiOnly(this, isChecked);
                // When wifi is not connected, a worker thread receives the new flag through
                // ResumeDownloadsRunnable; with wifi connected, no thread is started. In both
                // cases, MainActivity is told the new download-allowed flag.
                if (!AppUtils.isWifiConnected(self)) {
                    synchronized (lock) {
                        new Thread(new ResumeDownloadsRunnable(this, isChecked)).start();
                    }
                }
                MainActivity.setDownloadAllowed(isChecked);
                break;
            case R.id.auto_install_edit_checkbox:
                AppUtils.setAutoInstall(this, isChecked);
                break;
            case R.id.auto_delete_edit_checkbox:
                AppUtils.setDeleteAfterInstall(this, isChecked);
                break;
            default:
                break;
        }
    }

    /**
     * setClass makes this an explicit intent aimed at DownloadService, so the action string does
     * not select the service. The extras carry type 7 and _is_net_faild set to true.
     */
    public final void startDownloadService() {
        Intent intent = new Intent(
                "com.pridelin.download.services.IDownloadService");
        intent.putExtra("type", 7);
        intent.setClass(self, DownloadService.class);
        intent.putExtra("_is_net_faild", true);
        startService(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setup_back_button:
                finish();
                break;
            case R.id.notice_edit:
                // Row taps only flip the checkbox; the change is persisted in onCheckedChanged.
                noticeBox.setChecked(!noticeBox.isChecked());
                break;
            case R.id.wifi_edit:
                wifiBox.setChecked(!wifiBox.isChecked());
                break;
            case R.id.auto_install_edit:
                autoInstallBox.setChecked(!autoInstallBox.isChecked());
                break;
            case R.id.auto_delete_edit:
                deleteBox.setChecked(!deleteBox.isChecked());
                break;
            case R.id.shortcut_edit:
                // A ShortcutTask is started only while none is running.
                if (!busy) {
                    new ShortcutTask(this).execute();
                }
                break;
            case R.id.cache_clear_row:
                new ClearCacheTask(this).execute();
                break;
            case R.id.search_history_row:
                // History is cleared right away on the UI thread, and the row is disabled, so
                // further taps do not reach this listener.
                historyStore.clearAll();
                setHistoryEnabled(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Marks that the activity has reached onResume.
        resumed = true;
    }
}
