/*
 * Shows recently used apps in a popup over an otherwise empty activity. onCreate builds the popup
 * from the grid layout and wires the two "more" views. The first time the window gains focus,
 * recent package keys from RecordStore become AppInfo entries in the grid, or the empty view shows
 * if none resolve. Launching an app or dismissing the popup finishes the activity, while "more"
 * opens MainActivity instead.
 */
package com.pridelin.pridelin.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.pridelin.pridelin.MainActivity;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.RecordStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("InflateParams")
public class AppWidgetActivity extends Activity implements OnClickListener {

	GridView gridView;
	RelativeLayout emptyView;
	PopupWindow popupWindow;
	LayoutInflater inflater;
	List apps;
	AppAdapter adapter;
	/**
	 * Makes the list load and the popup open only on the first focus gain, not on later ones.
	 */
	boolean loadPending = true;

	/**
	 * Returns null for a package the PackageManager cannot find, so the caller drops it.
	 */
	private AppInfo loadAppInfo(String pkgname) {
		PackageManager manager = this.getPackageManager();

		AppInfo ainfo;
		try {
			ApplicationInfo appInfo = manager.getApplicationInfo(pkgname, PackageManager.GET_META_DATA);
			ainfo = new AppInfo();
			ainfo.label = manager.getApplicationLabel(appInfo).toString();
			ainfo.packageName = pkgname;
			ainfo.icon = manager.getApplicationIcon(appInfo);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			ainfo = null;
		}
		return ainfo;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both views open MainActivity and close this activity.
		case R.id.more:
		case R.id.more_root:
			Intent i = new Intent(AppWidgetActivity.this, MainActivity.class);
			startActivity(i);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View root = new View(this);
		// A blank view is the content; the visible UI lives in the popup.
		setContentView(root);
		inflater = LayoutInflater.from(this);
		View v = View.inflate(this, R.layout.grid, null);
		gridView = (GridView) v.findViewById(R.id.recent);
		v.findViewById(R.id.more_root).setOnClickListener(this);
		emptyView = (RelativeLayout) v.findViewById(R.id.empty);
		v.findViewById(R.id.more).setOnClickListener(this);
		popupWindow = new PopupWindow(this);
		popupWindow.setContentView(v);

		WindowManager wm = this.getWindowManager();
		DisplayMetrics display_metrics = this.getResources().getDisplayMetrics();
		// The popup width is the screen width less 8dp; for example, 1080 px at density 3 gives
		// 1080 - 24 = 1056 px.
		int width = (int) (wm.getDefaultDisplay().getWidth() - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, display_metrics));
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(width);

		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// With outside touches enabled, a tap outside dismisses the popup, and DismissListener
		// then finishes the activity.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new DismissListener(this));

		apps = new ArrayList();

		// Makes the status and navigation bars translucent from API 19 on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The popup is shown here rather than in onCreate because showAtLocation needs the decor
		// view attached to a window, which holds once focus arrives.
		if (hasFocus && loadPending && popupWindow != null) {
			loadPending = false;
			// At most 16 recent keys are read, and packages that fail to resolve are skipped, so
			// the grid may hold fewer.
			List names = RecordStore.getInstance(this).listRecentKeys(16);
			List infos = new ArrayList();
			if (names != null) {
				Iterator iterator = names.iterator();
				while (iterator.hasNext()) {
					String pkgname = (String) iterator.next();
					AppInfo appInfo = loadAppInfo(pkgname);
					if (appInfo != null) {
						infos.add(appInfo);
					}
				}
			}

			if (infos.size() > 0) {
				// apps is the same list the adapter reads, so it is filled before the adapter is
				// created.
				apps.addAll(infos);
				adapter = new AppAdapter(this, apps);
				gridView.setAdapter(adapter);
			} else {
				gridView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}

			popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
	}
}
