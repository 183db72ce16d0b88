/*
 * Shows a list of apps loaded as JSON from a URL given by the caller, with an action popup for
 * each item. start passes a title and a URL. onCreate sets up the list with spacer header and
 * footer views and calls loadData, whose GridLoadCallback receives this activity. The landscape
 * flag is kept current on configuration changes, and the adapter, which was given this activity,
 * is notified each time.
 */
package com.pridelin.pridelin.sub;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.koushikdutta.ion.Ion;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.ctrl.ActionPopup;
import com.pridelin.pridelin.ctrl.XListView;
import com.pridelin.pridelin.gamedownload.HotFragment;
import com.pridelin.pridelin.member.AppInfo;

import java.util.ArrayList;

///////////////////////////////////////
// 分类别名称列表，需要传递的参数为名称，url
////////////////////////////////////////

public class GridActivity extends ActionBarActivity {


    String title;
    String url;
    LinearLayout loadingLayout;
    ProgressBar progressBar;
    Button retryButton;
    XListView listView;
    GridAdapter adapter;
    ArrayList<AppInfo> items;
    ActionBarActivity activity;

    //是否横屏
    boolean landscape = false;
    ActionPopup popup;

    public static void start(Activity context,String title,String url){
        Intent intent = new Intent();
        intent.setClass(context, GridActivity.class);
        intent.putExtra("EXTRA_TITLE",title);
        intent.putExtra("EXTRA_URL",url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        activity = this;
        // Records the initial orientation; onConfigurationChanged updates it later.
        landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        Intent intent = getIntent();
        if(intent==null)
            finish();

        title = intent.getStringExtra("EXTRA_TITLE");
        url = intent.getStringExtra("EXTRA_URL");
        setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        //读取网络内容；
        loadingLayout = (LinearLayout)findViewById(R.id.tablecontent_layout);
        progressBar = (ProgressBar)findViewById(R.id.loading_progress_bar);
        retryButton = (Button)findViewById(R.id.loading_retry);
        retryButton.setOnClickListener(new GridRetryClickListener(this));
        items = new ArrayList<AppInfo>();
        adapter = new GridAdapter(this,this);
        listView = (XListView)findViewById(R.id.content_listview);
        listView.stopRefresh();
        // Image loading is paused while the list scrolls and while it flings, and resumes when it
        // stops.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        // Empty TextViews with fixed heights act as top and bottom spacing inside the scrolling
        // list.
        TextView firstItem = new TextView(activity);
        firstItem.setHeight(getResources().getDimensionPixelSize(R.dimen.height_describe_background));
        listView.addHeaderView(firstItem);

        TextView lastItem = new TextView(activity);
        lastItem.setHeight(getResources().getDimensionPixelSize(R.dimen.height_listitem_main));
        listView.addFooterView(lastItem);
        listView.setAdapter(adapter);
        loadData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                //home按钮启动的界面，抛弃；
                finish();
                break;
        }
        // Always returns false, even after handling the home item by finishing.
        return false;
    }


    //加载数据内容；
    final void loadData(){
        loadingLayout.setVisibility(View.GONE);

        // The spinner replaces the list only when nothing has loaded yet, so a reload with
        // existing items keeps the list visible.
        if(adapter.getCount()==0){
            listView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        Log.e("tag", "tree this is  data url:" + url);
        Ion.with(activity).load(url).setTimeout(15000)
                .asJsonObject().setCallback(new GridLoadCallback(this));
    }

    /**
     * Views whose tag is not an AppInfo are ignored. Otherwise a new popup is built, styled,
     * filled with menu entries for that app and shown, replacing the reference to any earlier
     * popup.
     */
    final void showAppPopup(View v){
        Object tag = v.getTag();
            if(tag instanceof AppInfo) {
                AppInfo item = (AppInfo) tag;
                popup = new ActionPopup(activity, v);
                popup.initContent();
                popup.initStyle();
                popup.initListeners();
                popup.setMargin(getResources().getDimensionPixelOffset(R.dimen.margin_popup));
                HotFragment.addMenuItems(activity, item, popup,false);
                popup.show();
            }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Both branches notify the adapter after updating the flag.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
            adapter.notifyDataSetChanged();
        } else {
                landscape = false;
                adapter.notifyDataSetChanged();
        }
    }
}
