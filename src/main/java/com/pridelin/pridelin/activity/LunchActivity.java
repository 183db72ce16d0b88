/*
 * Decides at launch whether to show a three-page fullscreen welcome guide or to go straight to
 * MainActivity. A boolean in private preferences records that the guide was shown, and it is
 * written before the guide is built, so the guide appears only on the first launch. Each page is
 * inflated from the same layout and given its title and image by index. Only the last page shows
 * the tips area and an enter button handled by LunchEnterListener. MyAdapter serves the pages and
 * the indicator follows the pager.
 */
package com.pridelin.pridelin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridelin.pridelin.MainActivity;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.view.IndicatorLinearLayout;

import java.util.ArrayList;

public class LunchActivity extends Activity {
	Context context;
	ViewPager viewPager;
	IndicatorLinearLayout indicator;
	LayoutInflater inflater;
	
	ArrayList pages = new ArrayList();
	public static String[] guideTitles = {"精选推荐  优游自得", "详实攻略  所向披靡", "海量礼包   先人一步"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);   
		SharedPreferences shared = context.getSharedPreferences("_lunch", Context.MODE_PRIVATE);
		// A missing key reads as false, which is the first-launch case.
		boolean firstLunch = shared.getBoolean("_first", false);
		if (!firstLunch) {
			shared = context.getSharedPreferences("_lunch", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = shared.edit();
			editor.putBoolean("_first", true);
			// commit writes synchronously, so the flag is already stored even if the guide is left
			// without pressing enter.
			editor.commit();
			
			setContentView(R.layout.lunch_activity);
			viewPager = (ViewPager) findViewById(R.id.view_pager_lunch);
			indicator = (IndicatorLinearLayout) findViewById(R.id.layout_lunch_indicator);
			inflater = LayoutInflater.from(context);
			ArrayList<View> list = new ArrayList<View>();
			// The bound of 3 matches guideTitles; cases 0 and 1 hide the tips, and the default
			// case handles i == 2.
			for (int i = 0; i < 3; i++) {
				View v = inflater.inflate(R.layout.layout_lunch_guide, null);
				ImageView img = (ImageView) v.findViewById(R.id.img_guide);
				TextView title = (TextView) v.findViewById(R.id.text_guide_title);
				LinearLayout tipsArea = (LinearLayout) v.findViewById(R.id.layout_guide_tips);
				Button enable = (Button) v.findViewById(R.id.bnt_enter);
				switch (i) {
				case 0:
					title.setText(guideTitles[0]);
					tipsArea.setVisibility(View.GONE);
					img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.guide_1));
					break;
				case 1:
					tipsArea.setVisibility(View.GONE);
					title.setText(guideTitles[1]);
					img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.guide_2));
					break;
				default:
					tipsArea.setVisibility(View.VISIBLE);
					title.setText(guideTitles[2]);
					img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.guide_3));
					enable.setOnClickListener(new LunchEnterListener(this));
					break;
				}
				list.add(v);
			}

			MyAdapter adapter = new MyAdapter(this, list);
			viewPager.setAdapter(adapter);
			indicator.init();
			indicator.setViewPager(viewPager);
			
		} else {
			Intent intent = new Intent(context, MainActivity.class);
			this.startActivity(intent);
			// finish removes this activity, which has no content view on this path, so going back
			// from MainActivity does not return here.
			finish();
		}
		
	}
}
