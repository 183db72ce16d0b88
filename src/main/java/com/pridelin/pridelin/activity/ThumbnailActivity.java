/*
 * Full-screen swipeable preview of a list of image URLs, opened at a given index. start packs the
 * URL list and the index into the intent; onCreate reads them back, attaches an
 * AppThumbnailPagerAdapter built with this activity and wires up a page indicator. The inflater
 * and viewCache fields are package-private and are set before the adapter is created, and the
 * cache is emptied on destroy.
 */
package com.pridelin.pridelin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.view.IndicatorLinearLayout;

import java.util.ArrayList;
import java.util.LinkedList;

public class ThumbnailActivity extends Activity {

    ViewPager pager;

    IndicatorLinearLayout indicator;

    ArrayList<String> thumbUrls;

    int currentIndex;

    LayoutInflater inflater;

    LinkedList viewCache;

    AppThumbnailPagerAdapter adapter;

    public static void start(Context context, int index, ArrayList<String> thumb) {
        Intent intent = new Intent();
        // CLEAR_TOP removes any activities stacked above an existing instance of this screen in
        // the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("index", index);
        intent.putStringArrayListExtra("thumb", thumb);
        intent.setClass(context, ThumbnailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, since requesting a window feature after content is set
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thumbnail_preview);

        if (getIntent() != null) {
            thumbUrls = getIntent().getStringArrayListExtra("thumb");
            currentIndex = getIntent().getIntExtra("index", 0);
        }
        pager = (ViewPager) findViewById(R.id.view_pager);
        indicator = (IndicatorLinearLayout) findViewById(R.id.indicator);
        pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.object_separator_size));

        inflater = LayoutInflater.from(this);
        viewCache = new LinkedList();
        // Without a URL list no adapter is set and the pager stays empty.
        if (thumbUrls != null) {
            adapter = new AppThumbnailPagerAdapter(this);
            pager.setAdapter(adapter);
            // Up to 30 images get an indicator tied to the pager; longer lists hide the indicator
            // entirely.
            if (thumbUrls.size() <= 30) {
                indicator.setViewPager(pager);
                indicator.setCount(thumbUrls.size());
                indicator.selectIndicator(currentIndex);
            } else {
                indicator.setVisibility(View.GONE);
            }
            // An index at or past the end of the list is ignored, leaving the pager on its first
            // page.
            if (currentIndex < thumbUrls.size()) {
                pager.setCurrentItem(currentIndex);
            }
        }
    }

    @Override
    protected void onDestroy() {
        viewCache.clear();
        super.onDestroy();
    }
}
