/*
 * Inflates the app row layout into itself and fills it from a GameInfo. setAppInfo picks the
 * download button's state from two lookups in the application object: the download task by the
 * app's address and the installed app by package name. A task status of 1 to 5 decides the button
 * first; otherwise a missing install gives state 7, a newer versionCode gives 7 with the update
 * text, and anything else gives 6. The progress row shows only for statuses 1 to 3.
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.member.AppItem;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.util.AppUtils;

/**
 * One app row (appinfo_item_layout): icon, rank, name, downloads, size, summary, and the download
 * button with its progress, drawn from the app's download task and install state.
 */
public class SingleAppItemView extends FrameLayout {
	ImageView iconView;
	View giftBadge;
	TextView positionText;
	TextView nameText;
	TextView countText;
	TextView sizeText;
	TextView descriptionText;
	View descriptionLayout;
	View progressLayout;
	ProgressBar progressBar;
	StateButton actionButton;

	public SingleAppItemView(Context context) {
		this(context, null);
	}

	public SingleAppItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.appinfo_item_layout, this, true);
		iconView = (ImageView) findViewById(R.id.iv_appinfo_icon);
		giftBadge = findViewById(R.id.iv_gift);
		positionText = (TextView) findViewById(R.id.tv_app_pos);
		nameText = (TextView) findViewById(R.id.tv_app_name);
		countText = (TextView) findViewById(R.id.tv_install_count);
		sizeText = (TextView) findViewById(R.id.tv_size);
		descriptionLayout = findViewById(R.id.rv_app_description);
		descriptionText = (TextView) findViewById(R.id.tv_app_description);
		progressLayout = findViewById(R.id.rv_progress);
		progressBar = (ProgressBar) findViewById(R.id.pb_progress);
		actionButton = (StateButton) findViewById(R.id.btn_download);
	}

	public ImageView getIconView() {
		return iconView;
	}

	public void setAppInfo(GameInfo info) {
		nameText.setText(info.gameName);
		countText.setText(getContext().getString(R.string.installed_count, String.valueOf(info.installCount)));
		sizeText.setText(info.sizeString);
		descriptionText.setText(info.summary);
		giftBadge.setVisibility(info.isGift ? View.VISIBLE : View.GONE);
		AppItem installed = MyApplication.getInstance().getAppInfo(info.packageName);
		TaskInfo task = MyApplication.getInstance().getDownloadTask(info.address);
		// No task counts as status 0, which falls through to the install checks.
		int status = task == null ? 0 : task.status;
		// Statuses 4 and 5 keep their button state but hide the progress row.
		progressLayout.setVisibility(status >= 1 && status <= 3 ? View.VISIBLE : View.GONE);
		if (status >= 1 && status <= 5) {
			progressBar.setProgress(AppUtils.getProgressPercent(task));
			actionButton.setState(status);
		} else if (installed == null) {
			actionButton.setState(7);
		} else if (info.versionCode > installed.progress) {
			actionButton.setState(7);
			actionButton.setText(R.string.download_btn_state_update_str);
		} else {
			actionButton.setState(6);
		}
	}

	public void setSummaryEmpty(boolean empty) {
		descriptionLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
	}

	/** Shows the rank index + 1; -1 hides it. */
	public void setPosition(int index) {
		positionText.setVisibility(index < 0 ? View.GONE : View.VISIBLE);
		// The text is set even when hidden: index 0 shows 1, and -1 leaves 0 in the hidden view.
		positionText.setText(String.valueOf(index + 1));
	}
}
