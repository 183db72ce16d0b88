package com.pridelin.pridelin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.view.MyViewPage;

/**
 * Download and local-game manager: page 0 is the download queue, page 1 the local games. Extras:
 * page (int), target ("down_manager") and is_down open the download page.
 */
public class AppMangerActivity extends ToolBarActivity implements View.OnClickListener {
	ActionBarActivity host;
	MyViewPage viewPager;
	View moreButton;
	Dialog popup;
	LinearLayout popupMenu;
	AppMangerPagerAdapter pagerAdapter;
	private View contentView;

	@Override
	public final View createToolbarView() {
		host = this;
		// The toolbar row and the pager share one layout; the row goes into the toolbar.
		contentView = inflater.inflate(R.layout.activity_manger, null);
		View v = contentView.findViewById(R.id.title_container);
		((ViewGroup) contentView).removeView(v);
		v.findViewById(R.id.action_back).setOnClickListener(this);
		moreButton = v.findViewById(R.id.more);
		moreButton.setOnClickListener(this);
		v.setOnClickListener(new RefreshClickListener(this));
		return v;
	}

	@Override
	public final View createContentView() {
		viewPager = (MyViewPage) contentView.findViewById(R.id.viewpager);
		pagerAdapter = new AppMangerPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		Intent intent = getIntent();
		int page = intent.getIntExtra("page", MyFavActivity.checkActiveDownload() ? 0 : 1);
		if ("down_manager".equals(intent.getStringExtra("target")) || intent.getBooleanExtra("is_down", false)) {
			page = 0;
		}
		viewPager.setCurrentItem(page);
		return contentView;
	}

	/** Called by the pages when they load: whether the page has items. An empty page has no menu. */
	public final void updateTabState(boolean hasItems, int page) {
		pagerAdapter.hasItems[page] = hasItems;
		if (viewPager.getCurrentItem() == page) {
			moreButton.setEnabled(hasItems);
		}
	}

	public final void updateActionBar(boolean hasItems, int page) {
		updateTabState(hasItems, page);
	}

	// While the local games are in multi-select, the pager stays on its page.
	public final void setSelectionActive(boolean active) {
		viewPager.setLocked(active);
	}

	// The menu is off while the local games are in multi-select.
	public final void setDownloadAllowed(boolean selecting) {
		moreButton.setEnabled(!selecting);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.action_back) {
			finish();
		} else if (v.getId() == R.id.more) {
			showMenu();
		}
	}

	private void showMenu() {
		if (popup != null) {
			popup.dismiss();
		}
		popupMenu = new LinearLayout(this);
		popupMenu.setOrientation(LinearLayout.VERTICAL);
		if (viewPager.getCurrentItem() == 0) {
			addMenuItem("按优先级排序", new Mode1001ClickListener(this));
			addMenuItem("按时间排序", new Mode1002ClickListener(this));
			addMenuItem("全部开始", new SelectAllClickListener(this));
			addMenuItem("全部暂停", new ResetClickListener(this));
			addMenuItem("清除已完成", new ClearCacheClickListener(this));
		} else {
			addMenuItem("按名称排序", new Mode1001ItemClickListener(this));
			addMenuItem("按更新排序", new Mode1003ClickListener(this));
			addMenuItem("按大小排序", new Mode1004ClickListener(this));
			addMenuItem("按安装时间排序", new Mode1005ClickListener(this));
			addMenuItem("批量卸载", new DeleteClickListener(this));
		}
		popup = new Dialog(this);
		popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popup.setContentView(popupMenu);
		popup.setCanceledOnTouchOutside(true);
		popup.show();
	}

	private void addMenuItem(String title, View.OnClickListener listener) {
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		TextView item = new TextView(this);
		item.setText(title);
		item.setPadding(pad, pad, pad, pad);
		item.setOnClickListener(listener);
		popupMenu.addView(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (popup != null) {
			popup.dismiss();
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
		MobclickAgent.onResume(this);
	}
}
