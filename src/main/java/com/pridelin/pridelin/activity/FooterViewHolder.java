package com.pridelin.pridelin.activity;

import android.support.v7.widget.RecyclerView;

import com.pridelin.pridelin.view.ListViewFooter;

/**
 * Holds the load-more footer row of NewsCommentAdapter. State values are passed straight to
 * ListViewFooter.
 */
final class FooterViewHolder extends RecyclerView.ViewHolder {
	/** Owner. */
	private final NewsCommentActivity activity;
    /** The view. */
    private ListViewFooter footer;
    
    /**
     * Creates a view holder with given view.
     * 
     * @param a the activity
     * @param v the view
     */
    public FooterViewHolder(NewsCommentActivity a,ListViewFooter v) {
        super(v);
        activity = a;
        footer = v;
    }

	/**
	 * Takes the adapter's current footer state on every bind.
	 */
	public void setState(int state) {
		footer.setState(state);
	}
}
