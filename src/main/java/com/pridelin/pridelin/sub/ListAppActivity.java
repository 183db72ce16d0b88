/*
 * Shows the app category whose id is passed in, titled from the application's category name map,
 * as tabbed pages supplied by MyPagerAdapter and linked to a sliding tab strip. start puts the id
 * in the intent and onCreate reads it before building the pager.
 */
package com.pridelin.pridelin.sub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.R;

public class ListAppActivity extends ActionBarActivity {

    long appId;
    LinearLayout container;
    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;
    MyPagerAdapter pagerAdapter;

    public static void start(Activity context,long appId){
        Intent intent = new Intent();
        intent.setClass(context, ListAppActivity.class);
        intent.putExtra("EXTRA_APPINFO",appId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_app);

        Intent intent = getIntent();
        // A missing extra gives 0, and the title lookup then uses 0 as the key.
        appId = intent.getLongExtra("EXTRA_APPINFO",0);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        String title = (String) MyApplication.getInstance(this).getCategoryNames().get(appId);
        getSupportActionBar().setTitle(title);

        container = (LinearLayout)findViewById(R.id.container);
        tabStrip = (PagerSlidingTabStrip)findViewById(R.id.pagerslidingtabstrip);
        tabStrip.setShouldExpand(true);
        viewPager = (ViewPager)findViewById(R.id.pager);
        pagerAdapter  = new MyPagerAdapter(this,getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so every page stays alive when switching
        // tabs.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabStrip.setViewPager(viewPager);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity and counts as handled; other items go to the default
        // handling.
        boolean handled=true;
        switch (item.getItemId()){
            case android.R.id.home:
                //home按钮启动的界面，抛弃；
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
