package com.pridelin.pridelin.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.adapter.Logger;
import com.pridelin.pridelin.member.Comment;
import com.pridelin.pridelin.util2.AppUtils;
import com.pridelin.pridelin.util2.ImageRequestManager;
import com.pridelin.pridelin.view.NewCommentHeadView;

/**
 * Binds one Comment into a row inflated from recycle_view_item.
 */
final class CommentViewHolder extends RecyclerView.ViewHolder {
	/** Owner. */
	private final NewsCommentActivity activity;
    /** The head view. */
    private NewCommentHeadView headView;
    /** The name text view. */
    private TextView nameText;
    /** The time text view. */
    private TextView timeText;
    /** The content text view. */
    private TextView contentText;
    /**The  divider. */
    private View divider;
    
    /**
     * Creates a view holder with given view.
     * 
     * @param a the activity
     * @param v the view
     */
    public CommentViewHolder(NewsCommentActivity a,View v) {
        super(v);
        activity = a;
        headView = (NewCommentHeadView)v.findViewById(R.id.recycle_view_item_user_face);
        nameText = (TextView)v.findViewById(R.id.recycle_view_item_user_name);
        timeText = (TextView)v.findViewById(R.id.recycle_view_item_time);
        contentText = (TextView)v.findViewById(R.id.recycle_view_item_context);
        divider = v.findViewById(R.id.recycle_view_item_divider);
    }

    /**
     * Sets face, name, time and content.
     *
     * @param comment the {@link Comment}
     */
    public void bind(Comment comment) {
        // A null comment is only logged, and the row keeps what it showed before.
        if (comment != null) {
            // No image request is made without a face url.
            if (!TextUtils.isEmpty(comment.face)) {
            	ImageRequestManager.getInstance(activity.self).loadImage(comment.face, headView, null);
            }
            if (TextUtils.isEmpty(comment.nickname)) {
            	// Writes the fallback name into the Comment itself, so the model changes too.
            	comment.nickname = "匿名";
            }
            nameText.setText(comment.nickname);
            // The "" prefix turns a null value into the text "null" instead of throwing.
            timeText.setText("" + AppUtils.formatDate(comment.time));
            contentText.setText("" + comment.content);
            divider.setVisibility(View.VISIBLE);
        }else{
        	Logger.log("Error", "tree this is onBindViewHolder happen error ");
        }
    }
}
