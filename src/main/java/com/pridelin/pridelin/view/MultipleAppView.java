/*
 * Shows a fixed set of app rows, one for each direct child, each with an icon, a badge, name
 * labels and a progress button. onFinishInflate sizes every per-row array from the child count and
 * finds each row's views by generated ids, so it must run before any other method. setApps fills
 * the rows from a list, starts the icon loads and sets each button through updateButtonState.
 * updateButtonState reads the installed app entry and any download task from MyApplication.
 * refreshApp and indexOfApp find a row by download address or package name, and clear empties the
 * slots and cancels the icon loads.
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.member.AppItem;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.util2.ImageRequestManager;

import java.util.List;

public class MultipleAppView extends LinearLayout {
	private int rowCount = 3;

	private View[] rows;
	private ImageView[] icons;
	private ImageView[] badges;
	private TextView[][] nameLabels;
	private ProgressButton[] actionButtons;
	private com.android.volley.toolbox.ImageLoader.ImageContainer[] imageRequests;
	private GameInfo[] apps;
	private int[] rowFlags;
	private ViewTreeObserver[] observers;
	private final int pendingState = 1;
	private final int readyState = 2;
	private int pendingCount = 0;
	private int failedCount = 0;
	private String filterKey = null;
	private boolean dirty = false;
	
	public MultipleAppView(Context context) {
		super(context);
	}

	
	public MultipleAppView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Picks the button face for one row. First comes the install state: no installed entry gives
	 * install, an app versionCode above the installed entry's progress gives update, and anything
	 * else gives open. A download task then overrides this by its status. Status 0 falls back to
	 * the install state, and a status not listed leaves the button as it was. A null app changes
	 * nothing.
	 */
	private void updateButtonState(int position, GameInfo app) {
		if (app != null) {
			int appstate = 0;
			final AppItem triviaAppInfo = MyApplication.getInstance().getAppInfo(app.packageName);
			if (triviaAppInfo == null) {
				appstate = 0;
			} else {
				if (app.versionCode > triviaAppInfo.progress) {
					appstate = 2;
				} else {
					appstate = 1;
				}
			}

			TaskInfo taskInfo = MyApplication.getInstance().getDownloadTask(app.address);
			if (taskInfo == null) {
				if (appstate == 1) {
					actionButtons[position].showOpen();
				} else if (appstate == 2) {
					actionButtons[position].showUpdate();
				} else {
					actionButtons[position].showInstall();
				}
			} else {
				switch (taskInfo.status) {
				case 1:
				case 2:
					int progress = AppUtils.getProgressPercent(taskInfo);
					actionButtons[position].setProgress(progress);
					break;
				case 0:
					if (appstate == 1) {
						actionButtons[position].showOpen();
					} else if (appstate == 2) {
						actionButtons[position].showUpdate();
					} else {
						actionButtons[position].showInstall();
					}
					break;
				case 3:
					int progress2 = AppUtils.getProgressPercent(taskInfo);
					actionButtons[position].showResume(progress2);
					break;
				case 4:
					actionButtons[position].showInstall();
					break;
				case 5:
					actionButtons[position].showRetry();
					break;
				case 7:
					actionButtons[position].showOpen();
					break;
				}
			}
		}
	}

	private int getViewIdByName(String name) {
		return getResources().getIdentifier(name, "id", getContext().getPackageName());
	}
	
	/**
	 * Row views, labels and listeners stay as they are; only the app slots and icons are reset, so
	 * the next setApps fills every row again.
	 */
	public final void clear() {
		for (int i = 0; i < rowCount; i++) {
			apps[i] = null;
			if (imageRequests[i] != null)
				imageRequests[i].cancelRequest();
			if (icons[i] != null) {
				icons[i].setImageDrawable(null);
			}
		}
	}

	public final void setRowClickListener(View.OnClickListener listener) {
		for (int i = 0; i < rowCount; i++)
			rows[i].setOnClickListener(listener);
	}

	public final void refreshApp(String key) {
		for (int i = 0; i < rowCount; i++) {
			GameInfo app = apps[i];
			// Only the first matching row is refreshed, and a key that matches no row does
			// nothing.
			if (app == null || !(app.address.equals(key) || app.packageName.equals(key)))
				continue;

			updateButtonState(i, apps[i]);
			break;
		}
	}

	public final void setApps(List<GameInfo> apps) {
		
		if(apps != null){
		dirty = false;
		pendingCount = 0;
		failedCount = 0;
		
		int size = apps.size();

		for (int i = 0; i < rowCount; ++i) {
			// A slot is filled only while it is empty, and a slot still holding an app from an
			// earlier call is set to null and its row hidden. Example: with three rows, a cleared
			// view and a two-item list, rows 0 and 1 show apps and row 2 is hidden.
			if (this.apps[i] == null && i <= size - 1) {
				this.apps[i] = apps.get(i);
			} else {
				this.apps[i] = null;
			}
			
			GameInfo app = this.apps[i];
			if (app != null) {
				this.rows[i].setVisibility(View.VISIBLE);
				this.rows[i].setEnabled(true);

				if (app.isGift) {
					this.badges[i].setVisibility(View.VISIBLE);
				}else{
					this.badges[i].setVisibility(View.GONE);	
				}
				
				// The icon URL goes into the tag before loading, and any earlier load for this row
				// is canceled first.
				this.icons[i].setTag(app.icon);
				if(imageRequests[i]!=null){
					imageRequests[i].cancelRequest();
				}
				imageRequests[i]=ImageRequestManager.getInstance(getContext()).loadImage(app.icon, icons[i], null);
				this.rows[i].setTag(app);

				// 每一行都有所有应用名称的标签，这里把第 i 个应用的名称写到每一行的第 i 个标签上
				for (int j = 0; j < rowCount; j++) {
					this.nameLabels[j][i].setText(app.gameName);
				}

				this.actionButtons[i].setTag(app);

				updateButtonState(i, app);
			} else {
				this.rows[i].setVisibility(View.INVISIBLE);
				this.rows[i].setEnabled(false);
			}
		}
		}
	}

	public final int indexOfApp(String key) {
		if (apps == null || apps.length <= 0)
			return -1;

		for (int i = 0; i < rowCount; i++) {
			GameInfo app = apps[i];
			if (app != null && (app.address.equals(key) || app.packageName.equals(key)))
				return i;
		}

		return -1;
	}

	public final void setButtonClickListener(View.OnClickListener listener) {
		for (int i = 0; i < rowCount; i++)
			actionButtons[i].setOnClickListener(listener);
	}

	/**
	 * Returns the live slot array, so later setApps or clear calls change what the caller holds.
	 */
	public final GameInfo[] getApps() {
		return this.apps;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Every direct child is taken as a row and found by the ids tablerow_1, tablerow_2 and so
		// on, so the layout must name its children that way.
		rowCount = this.getChildCount();

		rows = new View[rowCount];
		icons = new ImageView[rowCount];
		badges = new ImageView[rowCount];
		// Each row has room for six name labels, and the loop below fills rowCount of them.
		nameLabels = new TextView[rowCount][6];
		actionButtons = new ProgressButton[rowCount];
		imageRequests = new com.android.volley.toolbox.ImageLoader.ImageContainer[rowCount];
		apps = new GameInfo[rowCount];
		rowFlags = new int[rowCount];
		observers = new ViewTreeObserver[rowCount];

		View row = null;
		int childCount = getChildCount();
		for (int i = 0; i < rowCount; i++) {
			row = findViewById(getViewIdByName("tablerow_" + (i + 1)));
			rows[i] = row;
			icons[i] = (ImageView) row.findViewById(R.id.iv_gift_zoom_icon);
			badges[i] = (ImageView) row.findViewById(R.id.iv_gift_zoom_badge);

			// 只显示本行对应的名称标签，其余标签保持隐藏
			for (int j = 0; j < rowCount; j++) {
				nameLabels[i][j] = (TextView) row.findViewById(getViewIdByName("tv_app_name_hide_" + (j + 1)));
				if (i == j) {
					nameLabels[i][j].setVisibility(VISIBLE);
				}
			}

			actionButtons[i] = (ProgressButton) row.findViewById(R.id.item_bt);
		}
	}
	
}
