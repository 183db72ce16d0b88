/*
 * Receives an image list and a start index through intent extras and shows one ImageFragment per
 * entry in a swipeable pager. start packs both extras, onCreate unpacks them into images, and the
 * inner adapter reads that list for its page count and for each page's item.
 */
package com.pridelin.pridelin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.pridelin.pridelin.sub.ImageFragment;

import java.util.ArrayList;

/**
 * This activity shows the image URLs passed in EXTRA_IMAGES in a pager,
 * starting at the position passed in EXTRA_INDEX.
 */
public class ImageDetailActivity extends FragmentActivity {
  ArrayList images;

  public static void start(Activity activity, ArrayList imageList,
      int index) {
    Intent intent = new Intent();
    intent.setClass(activity, ImageDetailActivity.class);
    intent.putExtra("EXTRA_IMAGES", imageList);
    intent.putExtra("EXTRA_INDEX", index);
    activity.startActivity(intent);
  }

  @Override
  protected void onCreate(android.os.Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    // With no intent or extras there is nothing to show, so the activity closes before inflating
    // any layout.
    if (intent == null) {
      finish();
      return;
    }
    Bundle extras = intent.getExtras();
    if (extras == null) {
      finish();
      return;
    }
    this.images = extras.getStringArrayList("EXTRA_IMAGES");
    // getInt yields 0 when the index extra is absent, so the pager then opens at the first image.
    int index = extras.getInt("EXTRA_INDEX");
    setContentView(R.layout.detail_head);
    ViewPager pager = (ViewPager) findViewById(R.raw.image_pager);
    pager
        .setAdapter(new ImagePagerAdapter(this, getSupportFragmentManager()));
    pager.setCurrentItem(index);
  }

  public class ImagePagerAdapter extends FragmentStatePagerAdapter {
    final ImageDetailActivity activity;

    public ImagePagerAdapter(ImageDetailActivity activity, FragmentManager fm) {
      super(fm);
      this.activity = activity;
    }

    @Override
    public int getCount() {
      // A missing list extra gives a count of 0 and therefore an empty pager.
      if (this.activity.images == null) {
        return 0;
      }
      return this.activity.images.size();
    }

    @Override
    public Fragment getItem(int i) {
      return ImageFragment.newInstance((String) this.activity.images.get(i));
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return "11";
    }
  }
}
