package com.pridelin.pridelin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.util2.AppUtils;

/**
 * Update reminder row of the discover list: a button (txt_update) that updates to the new version,
 * or installs it once it is downloaded, and a close button (txt_update3).
 */
public class UpdateCustomView extends LinearLayout {

	public UpdateCustomView(Context context) {
		super(context);
	}

	public UpdateCustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void refresh() {
		((TextView) findViewById(R.id.txt_update)).setText((AppUtils.isUpdateDownloaded(getContext()) ? "立即安装 v" : "立即更新 v")
				+ AppUtils.getUpdateInfo(getContext()).versionName);
	}

	public void setListeners(View.OnClickListener updateListener, View.OnClickListener closeListener) {
		findViewById(R.id.txt_update).setOnClickListener(updateListener);
		findViewById(R.id.txt_update3).setOnClickListener(closeListener);
	}
}
