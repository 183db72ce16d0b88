/*
 * Lists the downloads recorded in LocalCacheManager in a ListView, with an empty-state message and
 * a blank footer. A RefreshReceiver listens for ACTION_PROGRESS and ACTION_REFRESH from onCreate
 * until onDestroy. showItemMenu opens a per-row popup, but only for rows tagged with an AppInfo.
 */
package com.pridelin.pridelin.sub;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.ctrl.ActionPopup;
import com.pridelin.pridelin.data.LocalCacheManager;
import com.pridelin.pridelin.gamedownload.HotFragment;
import com.pridelin.pridelin.member.AppInfo;

import java.util.ArrayList;

public class DownloadActivity extends ActionBarActivity implements AdapterView.OnItemClickListener {

	public static void start(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, DownloadActivity.class);
		activity.startActivity(intent);
	}
	
	ActionBarActivity activity;
	DownloadAdapter adapter;
	ListView listView;
	ArrayList downloadList;
	
	RefreshReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_download);
		
		activity = this;
		setTitle("下载管理");

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		adapter = new DownloadAdapter(this, this);
		listView = (ListView) findViewById(R.id.list_view);
		downloadList = LocalCacheManager.getInstance(activity).getDownloads();
		listView.setAdapter(adapter);
		// Image loading pauses while the list scrolls and while it flings.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		
		TextView emptyView = new TextView(activity);
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		emptyView.setTextColor(0xff999999);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setText("暂无下载记录");
		
		((ViewGroup) (listView.getParent())).addView(emptyView);
		listView.setEmptyView(emptyView);
		
		TextView footer = new TextView(activity);
		// A blank footer of footer_height leaves space after the last row.
		footer.setHeight(getResources().getDimensionPixelSize(R.dimen.footer_height));
		listView.addFooterView(footer);
		
		receiver = new RefreshReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_PROGRESS");
		intentFilter.addAction("ACTION_REFRESH");
		// Registered here and unregistered in onDestroy.
		activity.registerReceiver(receiver, intentFilter);
	}
	
    @Override
    public void onDestroy() {
    	activity.unregisterReceiver(receiver);
        super.onDestroy();
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView parent, View clicked, int pos, long id) {
	}
	
	ActionPopup popupMenu;

	final void showItemMenu(View contentView) {

        Object tag = contentView.getTag();

        // Rows whose tag is not an AppInfo get no popup.
        if(tag instanceof AppInfo){
            final AppInfo appInfo = ((AppInfo)tag);

            popupMenu = new ActionPopup(activity, contentView);

            // The popup hangs below the row, right-aligned, and is offset by one list item height.
            popupMenu.setAlignRight();
            popupMenu.setBelowAnchor();

            popupMenu.setOffset(getResources().getDimensionPixelOffset(R.dimen.list_item_height));

            // HotFragment supplies the menu items for this app.
            HotFragment.addMenuItems(activity, appInfo, popupMenu, true);

            popupMenu.show();
        }
    }
}
