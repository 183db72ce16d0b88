/*
 * Shows the fragment's GameInfo list in a RecyclerView, with one row per item and one trailing
 * footer row that reflects the fragment's load and error flags. Binding stores each row's position
 * as a string tag, which the click listeners parse back to index fragment.items. It also records
 * each item's address in idToPosition and starts the icon load, cancelling the holder's earlier
 * request first. Recycling undoes both steps. The static helpers let the fragment refresh a single
 * row or play the icon animation.
 */
package com.pridelin.pridelin.fragment;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.recycle.RecyclingImageView;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.util2.ImageRequestManager;
import com.pridelin.pridelin.view.AnimateImageView;
import com.pridelin.pridelin.view.ListViewFooter;

import java.util.HashMap;

final class AppListAdapter extends RecyclerView.Adapter {

	final SampleAppListFragment fragment;
	public AppListAdapter(SampleAppListFragment sampleAppListFragment) {
		fragment = sampleAppListFragment;
		idToPosition = new HashMap<String, Integer>();
		typeItem = 1;
		typeLoadMore = 2;
		typeFooter = 3;
	}

	AnimateImageView animImage;
	/**
	 * Maps an item's address to the adapter position it was last bound at. Entries are added in
	 * onBindViewHolder and removed when the row is recycled, or when it is detached after the
	 * fragment is destroyed.
	 */
	HashMap idToPosition;
	/**
	 * View type codes: rows get typeItem and the last position gets typeFooter; getItemViewType
	 * never returns typeLoadMore.
	 */
	private final int typeItem;
	private final int typeLoadMore;
	private final int typeFooter;

	// Refreshes the row at the given position, using the stored item when none is passed.
	static void updateItem(AppListAdapter adapter, int position, GameInfo info) {
		// findViewHolderForPosition returns null when the row is not laid out. In that case
		// notifyItemChanged defers the update to the next bind instead of touching a view.
		AppViewHolder holder = (AppViewHolder) adapter.fragment.recyclerView
				.findViewHolderForPosition(position);
		GameInfo item;
		if (info == null)
			item = (GameInfo) adapter.fragment.items.get(position);
		else
			item = info;
		if (item != null) {
			if (holder == null)
				adapter.fragment.adapter.notifyItemChanged(position);
			else
				holder.appItemView.setAppInfo(item);
		}
	}

	// Plays the icon animation and hides it again shortly afterwards.
	static void startInstallAnimation(AppListAdapter adapter, ImageView view) {
		if (view != null && view.getDrawable() != null) {
			// One AnimateImageView is created on first use and reused afterwards, with only its
			// drawable swapped and made visible again.
			if (adapter.animImage == null) {
				adapter.animImage = new AnimateImageView(adapter.fragment.context,
						view.getDrawable());
				adapter.animImage.updatePosition();
			} else {
				adapter.animImage.setVisibility(View.VISIBLE);
				adapter.animImage.setDrawable(view.getDrawable());
			}
			adapter.animImage.show();
			// HideAnimImageRunnable sets the image to GONE 100 ms after it is shown.
			adapter.animImage.postDelayed(new HideAnimImageRunnable(adapter), 100L);
		}
	}

	@Override
	public final int getItemCount() {
		// The extra slot is the footer: 5 items give a count of 6, with position 5 as the footer.
		// An empty or null list gives 0, so no footer is shown either.
		if (fragment.items == null || fragment.items.size() == 0)
			return 0;
		else
			return fragment.items.size() + 1;
	}

	@Override
	public final int getItemViewType(int i) {
		if (i == -1 + getItemCount())
			return typeFooter;
		else
			return typeItem;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
			int pos) {
		if (AppViewHolder.class.isInstance(viewHolder)) {
			AppViewHolder holder = (AppViewHolder) viewHolder;
			holder.position = pos;
			// The position is stored as a string because DetailClickListener and
			// InstallClickListener read it back with Integer.valueOf(getTag().toString()).
			holder.appItemView.setTag(String.valueOf(pos));
			holder.actionButton.setTag(String.valueOf(pos));
			holder.actionButton.setOnClickListener(fragment.installClickListener);
			GameInfo item = (GameInfo) fragment.items.get(holder.position);
			if (TextUtils.isEmpty(item.summary))
				holder.appItemView.setSummaryEmpty(true);
			else
				holder.appItemView.setSummaryEmpty(false);
			idToPosition.put(item.address, Integer.valueOf(pos));
			holder.icon.setTag(item.icon);

			ImageContainer ic = holder.imageRequest;

			ImageRequestManager.getInstance(fragment.context);
			ImageListener listener = ImageRequestManager
					.loadImageContainer(holder.icon,
							R.drawable.app_icon_default,
							R.drawable.app_icon_default, true, null);

			// Cancelling the holder's previous request keeps a late response for the row's earlier
			// item from landing in this reused icon.
			if (ic != null)
				ic.cancelRequest();

			holder.imageRequest = ImageRequestManager.getInstance(fragment.context)
					.loadImage(item.icon,
							holder.icon, listener);
			holder.appItemView.setAppInfo(item);
			// Without showNumber, -1 is passed.
			if (fragment.showNumber)
				holder.appItemView.setPosition(holder.position);
			else
				holder.appItemView.setPosition(-1);
		} else {
			AppListFooterViewHolder holder = (AppListFooterViewHolder) viewHolder;
			// Footer state: while loading, or with no error and no scroll listener attached, it
			// shows loading. With no error and a listener attached, reachedEnd chooses empty over
			// error. With an error, errorState 1 shows finished, flagged by errorKind == 1, and
			// anything else shows loading.
			if (fragment.loading
					|| (!fragment.hasError && !fragment.scrollListenerAttached)) {
				holder.showLoading();
				return;
			}
			if (!fragment.hasError) {
				if (fragment.reachedEnd)
					holder.showEmpty();
				else
					holder.showError();
			} else if (fragment.errorState == 1) {
				holder.showFinished(fragment.errorKind == 1);
			} else
				holder.showLoading();
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
			int viewType) {
		if (viewType == typeItem) {
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The params are set by hand because the
			// row is inflated with a null root.
			android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
					-1, -2);
			View view = fragment.inflater.inflate(
					R.layout.sample_item_view_new, null);
			view.setLayoutParams(params);
			return new AppViewHolder(this, view);
		} else {
			android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
					-1, -2);
			ListViewFooter view = new ListViewFooter(fragment.context);
			view.setLayoutParams(params);
			return new AppListFooterViewHolder(this, view);
		}
	}

	@Override
	public final void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
		super.onViewDetachedFromWindow(viewHolder);
		// This cleanup runs only once the fragment is destroyed; before that, detached rows keep
		// their images.
		if (!fragment.destroyed || !AppViewHolder.class.isInstance(viewHolder))
			return;
		AppViewHolder holder = (AppViewHolder) viewHolder;
		// The size check skips the map removal when the list has shrunk below the holder's last
		// bound position.
		if (fragment.items.size() > holder.position)
			idToPosition.remove(((GameInfo) fragment.items.get(holder.position)).address);
		ImageContainer ic = holder.imageRequest;
		if (ic != null)
			ic.cancelRequest();
		if (holder.icon != null) {
			holder.icon.setImageDrawable(null);
			if (RecyclingImageView.class.isInstance(holder.icon))
				((RecyclingImageView) holder.icon).b();
		}
	}

	@Override
	public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
		super.onViewRecycled(viewHolder);
		// Footer holders hold no image request or map entry, so only app rows are cleaned up.
		if (!AppViewHolder.class.isInstance(viewHolder))
			return;
		AppViewHolder holder = (AppViewHolder) viewHolder;
		if (fragment.items.size() > holder.position)
			idToPosition.remove(((GameInfo) fragment.items.get(holder.position)).address);
		ImageContainer ic = holder.imageRequest;
		if (ic != null)
			ic.cancelRequest();
		if (holder.icon != null) {
			holder.icon.setImageDrawable(null);
			if (RecyclingImageView.class.isInstance(holder.icon))
				((RecyclingImageView) holder.icon).b();
		}
	}
}
