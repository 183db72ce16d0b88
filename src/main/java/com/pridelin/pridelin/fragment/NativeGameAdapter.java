/*
 * Shows the fragment's games as one row per AppItem in fragment.gameList, with version text, an
 * expandable update note, a favorite label, a selection mark and a download button whose look
 * follows the item's download task. getView binds a GameItemHolder and wires four click listeners
 * that call back into this adapter and the fragment. updateStatus turns a task's status into the
 * button state, progress bar and status text, and is shared by getView, refreshItem and
 * DownloadClickListener. Sticky headers group rows by the installed and checked flags, but only
 * under sort method 1001.
 */
package com.pridelin.pridelin.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridelin.pridelin.MainActivity;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.member.AppItem;
import com.pridelin.pridelin.util2.AppUtils;
import com.pridelin.pridelin.view.ExpandLinearLayout;
import com.pridelin.pridelin.view.ItemStateProvider;
import com.pridelin.pridelin.view.ProgressBar;
import com.pridelin.pridelin.view.StateButton;

public final class NativeGameAdapter extends BaseAdapter implements
		ItemStateProvider {

	final NativeGameMangerFragment fragment;

	public NativeGameAdapter(final NativeGameMangerFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Looks up every row view by id and returns a new holder with the progress container and
	 * selection mark hidden and both version labels shown. getView calls it on newly inflated rows
	 * and refreshItem on live rows, so these defaults are applied again before updateStatus sets
	 * the final state.
	 */
	private GameItemHolder bindHolder(final View convertView) {
		GameItemHolder holder = new GameItemHolder(this);
		holder.rootLayout = (LinearLayout) convertView
				.findViewById(R.id.lay_item_manager);
		holder.title = (TextView) convertView.findViewById(R.id.tv_name);
		holder.versionCurrent = (TextView) convertView
				.findViewById(R.id.bar_ver_current);

		holder.versionLatest = (TextView) convertView
				.findViewById(R.id.bar_ver_latest);

		holder.actionButton = (StateButton) convertView
				.findViewById(R.id.image_arrow);

		holder.icon = (ImageView) convertView.findViewById(R.id.image_logo);

		holder.expandLayout = (ExpandLinearLayout) convertView
				.findViewById(R.id.tv_description);

		holder.expandButton = convertView.findViewById(R.id.linear_arrow);

		holder.description = (TextView) convertView
				.findViewById(R.id.tv_description_details);

		holder.favoriteLabel = (TextView) convertView
				.findViewById(R.id.mark_progress);

		holder.progressBar = (ProgressBar) convertView
				.findViewById(R.id.progressBar);

		holder.progressContainer = (RelativeLayout) convertView
				.findViewById(R.id.rl_progressBar);
		holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
		holder.selectedMark = convertView.findViewById(R.id.selected_mark);

		holder.detailPanel = convertView
				.findViewById(R.id.update_layout);
		holder.progressContainer.setVisibility(View.GONE);
		holder.versionCurrent.setVisibility(View.VISIBLE);
		holder.versionLatest.setVisibility(View.VISIBLE);
		holder.selectedMark.setVisibility(View.GONE);

		return holder;
	}

	@Override
	public final long getHeaderId(final int position) {
		// Rows with the same id share a header. Under sort method 1001, items that are not
		// installed get 0, installed checked items 1 and installed unchecked items 2, so an
		// installed, unchecked item yields 2; any other sort method returns -1 for every row.
		long type = -1;
		if (AppUtils.getSortMethod(fragment.context) == 1001) {
			AppItem app = (AppItem) fragment.gameList.get(position);
			if (app.installed) {
				if (app.checked)
					type = 1;
				else
					type = 2;
			} else {
				type = 0;
			}
		}
		return type;
	}

	@Override
	public final View getHeaderView(final int position, final View convertView) {
		View retView = convertView;
		HeaderHolder headerHolder = null;
		// A new header view starts hidden and is shown only in the 1001 branch below; a recycled
		// one takes its holder from the tag.
		if (convertView == null) {
			headerHolder = new HeaderHolder(this);
			retView = View.inflate(fragment.context,
					R.layout.item_stick_head_track_view, null);
			headerHolder.label = ((TextView) retView.findViewById(R.id.date));
			retView.setTag(headerHolder);
			retView.setVisibility(View.GONE);
		} else {
			headerHolder = (HeaderHolder) retView.getTag();
		}
		if (headerHolder != null) {
			// The label follows the same three groups as getHeaderId, so each header's text
			// matches the id it heads.
			if (AppUtils.getSortMethod(fragment.context) == 1001) {
				retView.setVisibility(View.VISIBLE);
				retView.findViewById(R.id.head_layout).setVisibility(
						View.VISIBLE);
				AppItem item = (AppItem) fragment.gameList.get(position);
				if (item.installed) {
					if (item.checked) {
						headerHolder.label.setText(""
								+ fragment.context.getText(R.string.my_check));
					} else {
						headerHolder.label.setText(""
								+ fragment.context
										.getText(R.string.my_uncheck));
					}
				} else {
					headerHolder.label.setText(""
							+ fragment.context.getText(R.string.not_install));
				}
			} else {
				retView.findViewById(R.id.head_layout).setVisibility(
						View.GONE);
				retView.setVisibility(View.GONE);
			}
		}
		return retView;
	}

	/**
	 * Redraws the status of one visible row without rebinding the list. The child index is the
	 * position minus the first visible position plus the list's header count, so position 12 with
	 * 10 first visible and one header gives child 3; a row that is off screen yields null and is
	 * skipped.
	 */
	public final void refreshItem(final int position, final String key) {
		int firstPosition = fragment.listView.getFirstVisiblePosition();
		View view = fragment.listView.getChildAt(position - firstPosition
				+ fragment.listView.getHeaderViewsCount());
		if (view != null && view.findViewById(R.id.item_container) != null) {
			GameItemHolder holder = bindHolder(view);
			// The mark is only shown here, never hidden, because bindHolder has just hidden it.
			if (fragment.selectedItems.contains(fragment.gameList.get(position)))
				holder.selectedMark.setVisibility(View.VISIBLE);
			// The task is looked up by the given key; getView uses item.detail.updateUrl as this
			// key.
			TaskInfo task = fragment.application
					.getDownloadTask(key);
			updateStatus(task, holder, position);
		}
	}

	@Override
	public final int getCount() {
		return fragment.gameList != null ? fragment.gameList.size() : 0;
	}

	@Override
	public final Object getItem(final int position) {
		return fragment.gameList != null ? fragment.gameList.get(position)
				: null;
	}

	@Override
	public final long getItemId(final int position) {
		return 0;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View view = convertView;
		GameItemHolder holder = null;
		if (convertView == null) {
			view = View.inflate(fragment.context,
					R.layout.item_list_manager_materail, null);
			holder = bindHolder(view);
			view.setTag(holder);
		} else {
			holder = (GameItemHolder) view.getTag();
		}

		if (holder != null) {
			// The selected state, button state and label are reset first because a recycled row
			// keeps whatever the previous item left.
			view.setSelected(false);
			holder.actionButton.setState(7);
			holder.actionButton.setText(fragment.context
					.getText(R.string.rl_download));

			AppItem item = (AppItem) fragment.gameList.get(position);
			holder.title.setText(item.appId + "");

			// Collapsing on every bind stops an expanded note from carrying over to a recycled
			// row.
			holder.expandLayout.collapse();
			// The icon is loaded by name once and cached on the AppItem; a null result clears the
			// image so a recycled row does not show the previous item's icon.
			if (item.icon == null)
				item.icon = AppUtils
						.getAppIcon(fragment.context, item.name);
			if (item.icon != null)
				holder.icon.setImageDrawable(item.icon);
			else
				holder.icon.setImageDrawable(null);

			// Installed items show the detail panel, the expand arrow, the current and latest
			// versions and an expandable note; other items hide the panel and arrow and show
			// item.version and item.title.
			if (item.installed) {
				holder.detailPanel.setVisibility(View.VISIBLE);
				holder.expandButton.setVisibility(View.VISIBLE);
				String description = "";
				// With no update info, the note is the formatted update date plus a suffix, or
				// placeholder text when the formatted date contains the epoch year, as an
				// updateTime of 0 gives in time zones at or east of UTC.
				if (TextUtils.isEmpty(item.detail.updateInfo)) {
					long updateAt = item.detail.updateTime;
					String timeFormat = AppUtils.formatDateWithPattern(updateAt, "yyyy年MM月dd日");
					if (timeFormat.contains("1970年"))
						description = "暂无说明";
					else
						description = timeFormat + "更新";
				} else {
					// With update info, the note is the info, a line break, then the formatted
					// date and suffix.
					long updateAt = item.detail.updateTime;
					String timeFormat = AppUtils.formatDateWithPattern(updateAt, "yyyy年MM月dd日");
					description = item.detail.updateInfo + "\r\n" + timeFormat
							+ "更新";
				}

				holder.description.setText(item.detail.updateInfo + "");
				holder.expandLayout.setContent(description);
				holder.actionButton.setState(6);
				holder.versionCurrent.setText("当前 v" + item.title);
				holder.versionLatest.setText("v" + item.detail.versionString);

			} else {
				holder.detailPanel.setVisibility(View.GONE);
				holder.expandButton.setVisibility(View.GONE);
				holder.actionButton.setState(7);
				holder.actionButton.setText(fragment.context
						.getText(R.string.rl_download));
				holder.versionCurrent.setText(item.version + "");
				holder.versionLatest.setText("v" + item.title);
			}

			// The favorite label offers the opposite action, so checked items show the cancel
			// text.
			if (item.checked) {
				holder.favoriteLabel
						.setText(fragment.context
								.getText(R.string.btn_cancle_check));
			} else
				holder.favoriteLabel.setText(fragment.context
						.getText(R.string.check_activity));

			// updateStatus sets the final button, progress and version visibility from the task
			// stored under the item's update URL, overriding the defaults set above.
			TaskInfo task = fragment.application
					.getDownloadTask(item.detail.updateUrl);
			updateStatus(task, holder, position);

			if (fragment.selectedItems.contains(item)) {
				holder.selectedMark.setVisibility(View.VISIBLE);
				view.setSelected(true);
			} else {
				view.setSelected(false);
				holder.selectedMark.setVisibility(View.GONE);
			}

			// New listeners are made on each bind so that they capture this position's item and
			// holder; listeners kept from a recycled row would act on the previous item.
			holder.actionButton.setOnClickListener(new DownloadClickListener(
					this, item, holder, position));

			holder.expandButton.setOnClickListener(new ExpandClickListener(this,
					holder, item));

			holder.favoriteLabel.setOnClickListener(new FavoriteClickListener(
					this, item, holder));

			holder.selectedMark.setOnClickListener(new DeselectClickListener(
					this, item, holder, view));
		}

		return view;
	}

	/**
	 * Sets a row's button state, version labels, progress area and status text from a download
	 * task. A null task or status 7 shows the update button for installed items and the download
	 * button for the rest; statuses 1 to 5 hide the version labels and show the progress area; any
	 * other status falls back to the download button. The item is read from gameList by position,
	 * so the position must be that of the holder's row.
	 */
	final void updateStatus(final TaskInfo task, final GameItemHolder holder,
			final int position) {
		AppItem item = (AppItem) fragment.gameList.get(position);
		if (task == null || task.status == 7) {
			if (item != null && item.installed) {
				holder.actionButton.setState(6);
				holder.versionLatest
						.setVisibility(View.VISIBLE);
				holder.versionCurrent
						.setVisibility(View.VISIBLE);
				holder.progressContainer
						.setVisibility(View.GONE);
				holder.actionButton.setState(4);
				holder.actionButton.setText(fragment.context.getText(R.string.download_btn_state_update_str));
				return;
			} else {
				holder.actionButton.setState(7);
				holder.versionLatest
						.setVisibility(View.VISIBLE);
				holder.versionCurrent
						.setVisibility(View.VISIBLE);
				holder.progressContainer
						.setVisibility(View.GONE);
				holder.actionButton.setText(fragment.context
						.getText(R.string.rl_download));
				return;
			}
		}
		switch (task.status) {
		case 1:
			holder.versionLatest.setVisibility(View.GONE);
			holder.versionCurrent.setVisibility(View.GONE);
			holder.progressContainer.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.progressBar.applyProgress(0);
			String statusDes = fragment.context.getString(R.string.item_status_downloaded);
			// Status 1 starts the bar at 0; the text is the downloaded label when
			// MainActivity.getStatusBarHeight() returns true, and otherwise one of two labels
			// picked by MainActivity.isDownloadAllowed().
			holder.statusText.setText(!MainActivity.getStatusBarHeight() ? (MainActivity
					.isDownloadAllowed() ? fragment.context
					.getString(R.string.apple_insured)
					: fragment.context
							.getString(R.string.item_status_download_paused))
					: statusDes);
			holder.actionButton.setState(1);
			holder.statusText.setEnabled(true);
			holder.progressBar.resetColor();
			break;

		case 2:
			holder.versionLatest.setVisibility(View.GONE);
			holder.versionCurrent.setVisibility(View.GONE);
			holder.progressContainer.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.progressBar.applyProgress(AppUtils.getDownloadPercent(task));
			holder.actionButton.setState(2);
			holder.statusText.setEnabled(false);
			// The rate text is resumeSize per second once resumeSize is positive or any bytes are
			// downloaded; resumeSize 0 with downloadedBytes 500 still takes this branch, with a
			// rate of 0. Otherwise the plain downloading label shows.
			if (task.resumeSize > 0 || task.downloadedBytes != 0) {
				holder.statusText.setText(AppUtils.formatFileSize(task.resumeSize) + "/s");
			} else
				holder.statusText.setText(fragment.context.getText(R.string.btn_downloading));
			break;
		case 3:
			holder.versionLatest.setVisibility(View.GONE);
			holder.versionCurrent.setVisibility(View.GONE);
			holder.progressContainer.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.progressBar.applyProgress(AppUtils.getDownloadPercent(task));
			holder.statusText.setEnabled(true);
			holder.statusText
					.setText(fragment.context.getText(R.string.btn_pause));
			holder.actionButton.setState(3);
			holder.progressBar.resetColor();
			break;

		case 4:
			holder.versionLatest.setVisibility(View.GONE);
			holder.versionCurrent.setVisibility(View.GONE);
			holder.progressContainer.setVisibility(View.VISIBLE);
			// Status 4 hides the bar after setting it to 100 and shows the finished label in the
			// progress area.
			holder.progressBar.setVisibility(View.GONE);
			holder.progressBar.applyProgress(100);
			holder.statusText.setVisibility(View.VISIBLE);
			holder.statusText.setEnabled(true);
			holder.statusText.setText(fragment.context.getText(R.string.item_status_finished));
			holder.actionButton.setState(4);
			break;

		case 5:
			holder.versionLatest.setVisibility(View.GONE);
			holder.versionCurrent.setVisibility(View.GONE);
			holder.progressContainer.setVisibility(View.VISIBLE);
			holder.statusText.setEnabled(true);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.progressBar.applyProgress(AppUtils.getDownloadPercent(task));
			holder.actionButton.setState(5);

			// With error code 10036 the text depends on the network: offline shows waiting when
			// downloads are allowed and paused otherwise; online shows waiting only when downloads
			// are allowed and Wi-Fi is not connected, and the downloading label otherwise. Any
			// other error code shows the retry label and hides the bar.
			if (task.state.errorCode == 10036) {
				if (!com.pridelin.pridelin.util.AppUtils.isNetworkAvailable(fragment.context)) {
					if (MainActivity.isDownloadAllowed()) {
						holder.statusText.setText(fragment.context
								.getText(R.string.item_status_waiting));
					} else {
						holder.statusText
								.setText(fragment.context
										.getText(R.string.item_status_download_paused));
					}
				} else {
					if (MainActivity.isDownloadAllowed() && !com.pridelin.pridelin.util.AppUtils.isWifiConnected(fragment.context)) {
						holder.statusText.setText(fragment.context
								.getText(R.string.item_status_waiting));
					} else {
						holder.statusText.setText(fragment.context
								.getText(R.string.btn_downloading));
					}
				}

			} else {
				holder.statusText.setText(fragment.context
						.getText(R.string.fast_retry));

				holder.progressBar.setVisibility(View.GONE);
			}
			break;

		default:
			holder.statusText.setEnabled(true);
			holder.actionButton.setState(7);
			holder.versionLatest.setVisibility(View.VISIBLE);
			holder.versionCurrent.setVisibility(View.VISIBLE);
			holder.progressContainer.setVisibility(View.GONE);
			holder.actionButton.setText(fragment.context
					.getText(R.string.rl_download));
			break;
		}
	}
}
