/*
 * Feeds AppCommentFragment's comment list into a RecyclerView, with one row per comment and a
 * single footer row after them. The fragment owns the list and the load flags, and the adapter
 * only reads them, so the fragment must notify the adapter after changing them. Comment rows load
 * their avatar through ImageRequestManager and keep the request on the holder so it can be
 * cancelled on rebind or recycle. The footer maps the fragment's flags to a loading, retry or end
 * state.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.member.Comment;
import com.pridelin.pridelin.util2.AppUtils;
import com.pridelin.pridelin.util2.ImageRequestManager;
import com.pridelin.pridelin.view.ListViewFooter;

final class CommentAdapter extends RecyclerView.Adapter {
    final AppCommentFragment fragment;
    /**
     * These are the values getItemViewType returns; onCreateViewHolder builds a comment row only
     * for TYPE_ITEM and a footer for anything else.
     */
    int TYPE_ITEM = 1;
    int TYPE_FOOTER = 2;

    CommentAdapter(AppCommentFragment owner) {
        fragment = owner;
    }

    @Override
    public final int getItemCount() {
        // A null or empty list gives zero rows, so no footer appears before the first comment.
        // Otherwise the count is size + 1; for example, 7 comments give 8 rows.
        if(fragment.comments == null || fragment.comments.size() == 0) return 0;
        int itemSize = fragment.comments.size();
        return itemSize + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        // The last position is always the footer, so with 7 comments position 7 is the footer and
        // positions 0 to 6 map straight onto list indexes.
        if(position == getItemCount() -1) return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(CommentViewHolder.class.isInstance(holder)) {
            CommentViewHolder itemHolder = (CommentViewHolder)holder;
            itemHolder.position = position;
            Comment comment = (Comment)fragment.comments.get(itemHolder.position);

            if (TextUtils.isEmpty(comment.face)) {
                itemHolder.avatar.setImageResource(R.drawable.app_gm_selected_item_pic_default_small);
            } else {
                // An earlier request held by this recycled holder gets cancelRequest() before the field is
                // replaced.
                if(itemHolder.imageRequest != null) {
                    itemHolder.imageRequest.cancelRequest();
                }
                itemHolder.imageRequest = ImageRequestManager.getInstance(fragment.context).loadImage(comment.face, itemHolder.avatar, null);
            }
            // The "" + concatenation turns a null from formatDate into the text "null" instead of
            // failing.
            itemHolder.timeText.setText("" + AppUtils.formatDate(comment.time));
            itemHolder.contentText.setText(comment.content);
            if (TextUtils.isEmpty(comment.nickname)) {
                itemHolder.nameText.setText(R.string.nickname);
            } else {
                itemHolder.nameText.setText(comment.nickname);
            }

            // getItemCount() - 2 equals size - 1, the index of the last comment. With 7 comments
            // that is index 6, and its divider is hidden because the footer comes next.
            int lastDataPosition = getItemCount() - 2;
            if (itemHolder.position == lastDataPosition) {
                itemHolder.divider.setVisibility(View.INVISIBLE);

            } else {
                itemHolder.divider.setVisibility(View.VISIBLE);
            }
        } else {
            CommentFooterViewHolder footerHolder = (CommentFooterViewHolder) holder;
            // The flags are checked in this order: isLoading wins over responded, and responded
            // wins over noMoreData. With none set the footer still shows its loading state.
            if (fragment.isLoading) {
                footerHolder.showLoadingState();
            } else if (fragment.responded) {
                footerHolder.showRetryState();
            } else if (fragment.noMoreData) {
                footerHolder.showEndState();
            } else {
                footerHolder.showLoadingState();
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(TYPE_ITEM == viewType) {
            View layoutView = fragment.inflater.inflate(R.layout.app_detail_comment_item, null);
            layoutView.setBackgroundColor(Color.parseColor("#fafafa"));
            return new CommentViewHolder(this, layoutView);
        } else {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ListViewFooter footer = new ListViewFooter(fragment.context);
            footer.setLayoutParams(lp);
            return new CommentFooterViewHolder(this, footer);
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only comment rows hold an image request, so footer holders need no cleanup.
        if(CommentViewHolder.class.isInstance(holder)) {
            ((CommentViewHolder)holder).recycleImage();
        }
    }
}
