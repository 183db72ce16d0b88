package com.pridelin.pridelin.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * Listens for comment image button long click.
 * 
 */
final class NewsWebCommentLongClickListener implements View.OnLongClickListener {
    /** The activity. */
    private final NewsWebActivity activity;
    
    /**
     * Creates listener for show comment image button title.
     * 
     * @param a the activity
     */
    NewsWebCommentLongClickListener(NewsWebActivity a) {
        activity = a;
    }

    @Override
    public boolean onLongClick(View view) {
        Toast toast = Toast.makeText(activity.context, "评论", Toast.LENGTH_SHORT);
        // Shows the hint near the top right, offset by half the button width and its full height.
        toast.setGravity(Gravity.TOP | Gravity.RIGHT, view.getWidth()/2, view.getHeight());
        toast.show();
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
