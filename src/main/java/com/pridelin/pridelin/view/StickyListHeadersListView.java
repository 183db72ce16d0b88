/*
 * Each section header appears in two places. It is drawn inline above the section's first row, and
 * it is pinned, painted over the top of the list after the rows. setAdapter wraps an
 * ItemStateProvider adapter in SectionAdapter, which adds or hides a header in each row.
 * dispatchDraw asks the same provider for the header of the first visible row and keeps it until
 * the header id changes. A null provider turns sectioning off.
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows are grouped in sections by an ItemStateProvider adapter: the first row of a
 * section carries the section header above it, and the header of the top section stays pinned at
 * the top of the list while its rows scroll under it. Rows keep their adapter positions.
 */
public class StickyListHeadersListView extends ListView {
	/**
	 * Set only by setAdapter. isSectionStart and SectionAdapter.getView need it to be non-null,
	 * which holds whenever SectionAdapter is the adapter in use.
	 */
	ItemStateProvider provider;
	private View stickyHeader;
	/**
	 * Header id of the view held in stickyHeader; -1 means none is built.
	 */
	private long stickyHeaderId = -1;

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Drops the pinned header so it is built again on the next draw. */
	public void prepareLayout() {
		stickyHeader = null;
		stickyHeaderId = -1;
	}

	public void refresh() {
		prepareLayout();
		invalidate();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Cleared before the swap so a header view built by the previous adapter is not drawn for
		// the new one.
		prepareLayout();
		if (adapter instanceof ItemStateProvider) {
			provider = (ItemStateProvider) adapter;
			adapter = new SectionAdapter(adapter);
		} else {
			provider = null;
		}
		super.setAdapter(adapter);
	}

	boolean isSectionStart(int position) {
		// Example: header ids 4, 4, 7 make positions 0 and 2 section starts.
		return position == 0 || provider.getHeaderId(position) != provider.getHeaderId(position - 1);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Positions here exclude the ListView's own header views, which matches the provider's
		// positions. A negative value means a list header view is at the top, so nothing is
		// pinned.
		int position = getFirstVisiblePosition() - getHeaderViewsCount();
		int count = getAdapter() == null ? 0 : getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
		if (provider == null || position < 0 || position >= count)
			return;
		long headerId = provider.getHeaderId(position);
		// The old view is passed back to the provider for reuse, and a new header is asked for
		// only when the top section changes.
		if (stickyHeader == null || headerId != stickyHeaderId) {
			stickyHeader = provider.getHeaderView(position, stickyHeader);
			stickyHeader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			stickyHeaderId = headerId;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		stickyHeader.layout(0, 0, width, stickyHeader.getMeasuredHeight());
		// The next section's header pushes the pinned one up.
		int top = 0;
		if (getChildCount() > 1 && position + 1 < count && isSectionStart(position + 1))
			top = Math.min(0, getChildAt(1).getTop() - stickyHeader.getMeasuredHeight());
		canvas.save();
		canvas.translate(getPaddingLeft(), top);
		stickyHeader.draw(canvas);
		canvas.restore();
	}

	/** Row of the list: the section header (shown on a section's first row) above the item. */
	static final class SectionRow extends LinearLayout {
		View header;
		View item;

		SectionRow(Context context) {
			super(context);
			setOrientation(VERTICAL);
		}
	}

	final class SectionAdapter extends BaseAdapter {
		final ListAdapter adapter;

		SectionAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers go straight to the wrapped adapter, so its change notifications reach the
			// list.
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SectionRow row = convertView instanceof SectionRow ? (SectionRow) convertView
					: new SectionRow(getContext());
			// The row's previous item view is passed as convertView so the wrapped adapter can
			// recycle it. The child is replaced only when the adapter returns a different view.
			View item = adapter.getView(position, row.item, row);
			if (item != row.item) {
				if (row.item != null)
					row.removeView(row.item);
				row.item = item;
				row.addView(item);
			}
			if (isSectionStart(position)) {
				View header = provider.getHeaderView(position, row.header);
				if (header != row.header) {
					if (row.header != null)
						row.removeView(row.header);
					row.header = header;
					row.addView(header, 0);
				}
				header.setVisibility(View.VISIBLE);
			} else if (row.header != null) {
				row.header.setVisibility(View.GONE);
			}
			return row;
		}
	}
}
