package com.pridelin.pridelin.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.member.Comment;
import com.pridelin.pridelin.view.ListViewFooter;

import java.util.ArrayList;

/**
 * The adapter class with {@link Comment}s and footer view as data source.
 *
 */
public final class NewsCommentAdapter extends RecyclerView.Adapter {

    /** The items. */
    ArrayList items = null;
    /** The item view type. */
    private int itemViewType = 1;
    /** The footer view type. */
    private int footerViewType = itemViewType + 1;
    /** The footer state. */
    private int footerState = 1;
    /**Owner.  */
    private final NewsCommentActivity activity;
    /** Show footer or not. */
    int footerCount = 0;

    /**
     * Starts with no items, so the count stays 0 until items are set.
     */
    public NewsCommentAdapter(NewsCommentActivity a) {
		activity = a;
	}

	/**
     * Clears items.
     */
    public void clearItems() {
        // With no list yet there is nothing to clear and no change is announced.
        if (items != null) {
            items.clear();
            activity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets new items to adapter.
     *
     * @param list all items, not include footer
     */
    public void setItems(ArrayList list) {
        // Keeps the given list itself, so later clears and appends change the caller's list too.
        items = list;
    }

    /**
     * Shows footer. If adapter is empty, do not shows footer.
     */
    public void showFooter() {
        // Never shows a footer under an empty or missing list. The footer goes right after the
        // last comment, at index items.size(); one already shown is only changed.
        if (getItemCount() != 0) {
            footerState = 1;
            if (footerCount == 0) {
                footerCount = 1;
                notifyItemInserted(items.size());
            } else {
                notifyItemChanged(items.size());
            }
        }
    }

    /**
     * Adds new items to the end.
     *
     * @param list new items
     */
    public void addItems(ArrayList list) {
        // Appends in place. Neither this nor setItems notifies, so the caller must refresh.
        if (items != null) {
            items.addAll(list);
        } else {
            items = list;
        }
    }

    /**
     * Hides footer.
     */
    public void hideFooter() {
        // Announces a removal only if the footer was shown, so the event always matches a real
        // row.
        if (footerCount != 0) {
            footerCount = 0;
            notifyItemRemoved(items.size());
        }
    }

    /**
     * Marks load complete to change footer state to the completed state.
     */
    public void markLoadComplete() {
        // No notify here. The new state reaches the footer on its next bind.
        footerState = 2;
    }

    /**
     * Shows the error state (5) in the footer.
     */
    public void showLoadMoreError() {
        footerState = 5;
        notifyItemChanged(items.size());
    }

    /**
     * Gets item count.
     *
     * @return the item count
     */
    @Override
    public int getItemCount() {
        // Comments plus 0 or 1 footer, and 0 while the list is null.
        return items != null ? items.size() + footerCount : 0;
    }

    /**
     * Gets item view type by item position.
     *
     * @param position the item position
     * @return the item view type
     */
    @Override
    public int getItemViewType(int position) {
        // A row counts as the footer when it is past the last comment. For example, with 25
        // comments, position 25 is the footer; with 10 comments, position 10 is the footer.
        return position >= items.size() ? footerViewType : itemViewType;
    }

    /**
     * Uses {@link CommentViewHolder} or {@link FooterViewHolder} to populate item views.
     *
     * @param holder the view holder
     * @param position the data position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommentViewHolder) {
            Comment comment = (Comment) (items.get(position));
            ((CommentViewHolder) holder).bind(comment);
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).setState(footerState);
        }
    }

    /**
     * Creates {@link CommentViewHolder} for normal item view
     * or {@link FooterViewHolder} for footer view.
     *
     * @param parent the parent view
     * @param viewType item view type
     * @return new view holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
            // A new footer starts in state 1. Binding then applies footerState.
            if (viewType == footerViewType) {
            	ListViewFooter footer = new ListViewFooter(activity.self);
            	footer.setState(1);
            	holder = new FooterViewHolder(activity,footer);
            } else {
            	View v = View.inflate(activity.self, R.layout.recycle_view_item, null);
            	holder = new CommentViewHolder(activity,v);
            }
        return holder;
    }
}
