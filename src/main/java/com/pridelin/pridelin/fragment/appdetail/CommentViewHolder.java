/*
 * Caches the views of one comment row together with the request that loads its avatar, so
 * CommentAdapter can rebind the row and cancel a pending load.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.pridelin.pridelin.R;

class CommentViewHolder extends RecyclerView.ViewHolder {
    final CommentAdapter adapter;
    /**
     * Set on each bind to the adapter position this row shows.
     */
    int position;
    ImageView avatar;
    TextView nameText;
    TextView timeText;
    TextView contentText;
    View divider;
    /**
     * Holds the last avatar request started for this row. It stays set after cancellation and is
     * replaced on the next bind that has a face URL.
     */
    ImageContainer imageRequest;

    public CommentViewHolder(CommentAdapter commentAdapter, View view) {
        super(view);
        adapter = commentAdapter;
        avatar = (ImageView)itemView.findViewById(R.id.comment_item_avatar);
        nameText = (TextView)itemView.findViewById(R.id.comment_item_name);
        timeText = (TextView)itemView.findViewById(R.id.comment_item_time);
        contentText = (TextView)itemView.findViewById(R.id.comment_item_content);
        divider = itemView.findViewById(R.id.comment_item_divider);
    }

    /**
     * Called from CommentAdapter.onViewRecycled; it only cancels the request and leaves the avatar
     * image as it is.
     */
    public final void recycleImage() {
        if(imageRequest != null) {
            imageRequest.cancelRequest();
        }
    }
}
