/*
 * appRow builds or reuses an icon-title-subtitle row and keeps its three child views in a View
 * array under tag R.id.content, so bind can reach them without findViewById. bind fills the row
 * and puts the AppInfo in the plain tag. textRow makes a padded single text row, and dp converts
 * dp to pixels for all of them.
 */
package com.pridelin.pridelin.gamedownload;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.ctrl.AppUtils;
import com.pridelin.pridelin.member.AppInfo;

/**
 * The rows of the other version's app lists: icon, name and a second line; the row's tag is the AppInfo.
 */
public final class AppRowViews {

	public static View appRow(Context context, View convertView) {
		// the lists pause image loading while they scroll (PauseOnScrollListener): the loader must be set up
		AppUtils.initImageLoader(context);
		// A recycled view is reused only if it carries the views array; a TextView from textRow,
		// or any other view, gets a fresh row.
		if (convertView instanceof LinearLayout && convertView.getTag(R.id.content) != null) {
			return convertView;
		}
		int pad = dp(context, 8);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(pad, pad, pad, pad);
		row.setBackgroundColor(0xffffffff);
		ImageView icon = new ImageView(context);
		icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		row.addView(icon, new LinearLayout.LayoutParams(dp(context, 48), dp(context, 48)));
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setPadding(pad, 0, 0, 0);
		TextView title = new TextView(context);
		title.setTextColor(0xff333333);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		TextView subtitle = new TextView(context);
		subtitle.setTextColor(0xff999999);
		texts.addView(title);
		texts.addView(subtitle);
		// Zero width with weight 1 lets the text column take all the width left after the 48 dp
		// icon.
		row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		// The array order icon, title, subtitle is what bind reads as indexes 0, 1 and 2.
		row.setTag(R.id.content, new View[] { icon, title, subtitle });
		return row;
	}

	public static void bind(Context context, View row, AppInfo app, String subtitle) {
		// The row must come from appRow; any other view has no array here, and the casts below
		// fail.
		View[] views = (View[]) row.getTag(R.id.content);
		((TextView) views[1]).setText(app.title != null ? app.title : app.name);
		((TextView) views[2]).setText(subtitle);
		// a null thumbnail cancels the row's pending load and clears the icon
		AppUtils.loadImage(context, (ImageView) views[0], app.thumbnail);
		// The plain tag is separate from the R.id.content key, so storing the app here keeps the
		// views array intact for the next bind.
		row.setTag(app);
	}

	public static TextView textRow(Context context, View convertView, String text) {
		// Any TextView passed in is reused, and padding, colours and text are set again every
		// time.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		int pad = dp(context, 10);
		view.setPadding(pad, pad, pad, pad);
		view.setTextColor(0xff333333);
		view.setBackgroundColor(0xffffffff);
		view.setText(text);
		return view;
	}

	static int dp(Context context, int dp) {
		// At density 2.0, 8 dp gives 16 px; the int cast drops any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
}
