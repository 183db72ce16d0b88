package com.pridelin.pridelin.fragment;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.util2.ImageRequestManager;

import java.util.ArrayList;

/**
 * Pager adapter for the banner header. Every element of items must be a GameInfo.
 */
public class DynamicFragment$SldeApater extends PagerAdapter {
	final DynamicFragment fragment;
	ArrayList items = null;

	public DynamicFragment$SldeApater(DynamicFragment fragment, ArrayList items) {
		super();
		this.fragment = fragment;
		this.items = items;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return this.items != null ? this.items.size() : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View itemView = LayoutInflater.from(this.fragment.context).inflate(R.layout.banner_item, null);
		// The same view is added here, returned as the page key, matched by identity in
		// isViewFromObject and removed in destroyItem.
		container.addView(itemView, 0);
		itemView.setBackgroundColor(0);

		final GameInfo gameInfo = (GameInfo) this.items.get(position);
		final ImageView imageView = (ImageView)itemView.findViewById(R.id.bannersImage);
		ImageRequestManager.getInstance(fragment.context).loadImageWithSize(gameInfo.icon,imageView,null,this.fragment.context.getResources().getDimensionPixelOffset(R.dimen.size_200dp));

		TextView titleView = (TextView) itemView
				.findViewById(R.id.tv_recomm_item_title);
		TextView summaryView = (TextView) itemView
				.findViewById(R.id.tv_recomm_item_summary);
		summaryView.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		// author must hold a color string such as "#336699". Color.parseColor throws
		// IllegalArgumentException for any other text.
		itemView.setBackgroundColor(Color.parseColor(gameInfo.author));
		// Appending "" turns a null field into the text "null".
		titleView.setText(gameInfo.tag + "");
		summaryView.setText(gameInfo.summary + "");
		// Only tags equal to "dark" give dark text. Null or any other value gives light text.
		if (gameInfo.tags != null && gameInfo.tags.equals("dark")) {
			titleView.setTextColor(Color.parseColor("#000000"));
			summaryView.setTextColor(Color.parseColor("#333333"));
		} else {
			titleView.setTextColor(Color.parseColor("#ffffff"));
			summaryView.setTextColor(Color.parseColor("#f1f1f1"));
		}
		itemView.setOnClickListener(new SlideItemClickListener(this, gameInfo));

		return itemView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
