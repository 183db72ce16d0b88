/*
 * Shows the favourites screen: a ViewPager of pages from MyFavPagerAdapter under a styled
 * PagerSlidingTabStrip, plus a toolbar whose manage button reflects download state.
 * createToolbarView and createContentView fill manageButton, tabStrip and viewPager, and onCreate
 * styles them right after super.onCreate, so it relies on the base class having called both
 * builders by then. onCreate also picks the opening page from RecordStore, reads download state
 * once into hasActiveDownload, and registers a receiver for the app's download broadcast. onResume
 * combines that flag with RecordStore's pending count to set the manage button's mode, and
 * onDestroy unregisters the receiver.
 */
package com.pridelin.pridelin.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.view.ActionbarMangerView;
import com.pridelin.pridelin.view.indicator.PagerSlidingTabStrip;

import java.util.Iterator;
import java.util.Map;

public class MyFavActivity extends ToolBarActivity {
    @Override
    public final View createToolbarView() {
        // The close, search and manage taps and a tap on the bar itself each go to a listener that
        // holds this activity.
        View v = inflater.inflate(R.layout.toolbar_my_fav, null);
        v.findViewById(R.id.close).setOnClickListener(new MyFavCloseListener(this));
        View mysearchview = v.findViewById(R.id.myfav_search);

        mysearchview.setOnClickListener(new MyFavSearchListener(this));

        // Kept in a field because updateActionBar later finds the ActionbarMangerView inside it.
        manageButton = v.findViewById(R.id.mymanage);

        manageButton.setOnClickListener(new MyFavManageListener(this));

        TextView tv = (TextView)v.findViewById(R.id.texttitle);
        tv.setText("我的收藏");
        v.setOnClickListener(new MyFavRefreshListener(this));
        return v;
    }

    @Override
    public final View createContentView() {
        View v = inflater.inflate(R.layout.content_my_fav, null);
        tabStrip = (PagerSlidingTabStrip)v.findViewById(R.id.tabstrip);
		viewPager = (ViewPager)v.findViewById(R.id.pager);
        return v;
    }

    MyFavPagerAdapter adapter = null;
    ViewPager viewPager;


	/**
	 * Picks one of three modes in priority order: an active download outranks pending records, and
	 * only mode 3 shows a count. For example, hasActiveDownload false with pending 4 gives mode 3
	 * and count 4. It needs createToolbarView to have set manageButton first.
	 */
	public final void updateActionBar(boolean hasActiveDownload, int pending) {
		ActionbarMangerView mActionbarMangerView = (ActionbarMangerView) this.manageButton.findViewById(R.id.action_manager);
		if(hasActiveDownload){
			mActionbarMangerView.setMode(2);
		}else if(pending > 0){
			mActionbarMangerView.setMode(3);
			mActionbarMangerView.setCount(pending);
		}else{
			mActionbarMangerView.setMode(1);
			mActionbarMangerView.setBackgroundResource(R.drawable.download_manager);
		}
	}

	private View manageButton;

    private PagerSlidingTabStrip tabStrip;

    private MyFavReceiver receiver;

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Assigned before super.onCreate, so it is non-null when the RecordStore lookups and
    	// receiver registration below use it.
    	context = this;
        super.onCreate(savedInstanceState);
        Resources resource = getResources();
        int myfavtabbackground = resource.getColor(R.color.myfav_tab_background);
        int myfavtabindicator = resource.getColor(R.color.myfav_tab_indicator);
        int myfavtabtext = resource.getColor(R.color.myfav_tab_text);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Underline and indicator share one colour, but the underline is then given a height of
        // 0dip, so only the 2dip indicator is drawn.
        tabStrip.setUnderlineColor(myfavtabindicator);
        tabStrip.setIndicatorColor(myfavtabindicator);
        tabStrip.resetStyle();
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
        tabStrip.setIndicatorHeight(height);
        int hpadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm);
        tabStrip.setUnderlineHeight(hpadding);
        tabStrip.setShouldExpand(false);
        tabStrip.setTextColor(myfavtabtext);

        // 14sp is converted to pixels with the scaled density, so the tab text follows the user's
        // font-size setting.
        int ts = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm);
        tabStrip.setTextSize(ts);
        tabStrip.setAllCaps(true);
		int pageMargin = getResources().getDimensionPixelSize(R.dimen.page_margin_width);
		viewPager.setPageMargin(pageMargin);
		adapter = new MyFavPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
		// Bound after setAdapter so the strip sees the adapter's pages.
		tabStrip.setViewPager(viewPager);
		// Read only here; onResume itself reuses this stored value instead of scanning the tasks
		// again.
		hasActiveDownload = checkActiveDownload();

		// Page 1 opens only when isEntryEmpty is true and isNewsEmpty is false; every other
		// combination opens page 0.
		boolean newsEmpty = RecordStore.getInstance(context).isEntryEmpty();
		if (newsEmpty) {
			boolean entryEmpty = RecordStore.getInstance(context).isNewsEmpty();
			if (!entryEmpty) {
				viewPager.setCurrentItem(1);
			}else {
				viewPager.setCurrentItem(0);
			}
		}else{
			viewPager.setCurrentItem(0);
		}


		// Registered on context, and onDestroy unregisters through the same context.
		receiver = new MyFavReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.pridelin.games.Download");
		context.registerReceiver(receiver, intentFilter);

    }

	/**
	 * Walks the application's download map and stops at the first task whose status is 1, 2, 3 or
	 * 5. A null or empty map returns false.
	 */
	public static boolean checkActiveDownload() {
		boolean hasActiveDownload = false;
		Map downLoadTasks = MyApplication.getInstance().getDownloadTasks();
		if(downLoadTasks != null) {
			Iterator iterator = downLoadTasks.keySet().iterator();
			while (iterator.hasNext()) {
				Object next = iterator.next();
				// Each value is cast to TaskInfo, so the map may hold only TaskInfo values.
				TaskInfo taskInfo = (TaskInfo) downLoadTasks.get(next);
				int status = taskInfo.status;
				// a task in any of these states counts as active
				if (status == 1 || status == 2 || status == 5 || status == 3) {
					hasActiveDownload = true;
					break;
				}
			}
		}
		return hasActiveDownload;
	}

	boolean hasActiveDownload = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(receiver);
    }


    @Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume so the analytics SDK can bound each
		// visit.
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		// The pending count is re-read on every resume and passed with the stored download flag.
		int pending = RecordStore.getInstance(context).countPending();
		updateActionBar(hasActiveDownload, pending);
	}
    
}
