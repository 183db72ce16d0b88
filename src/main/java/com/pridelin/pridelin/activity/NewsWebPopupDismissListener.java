package com.pridelin.pridelin.activity;

import android.widget.PopupWindow;

/**
 * Runs however the popup closes, so comment input is always enabled again.
 */
final class NewsWebPopupDismissListener implements PopupWindow.OnDismissListener {
    /** The activity. */
    private final NewsWebActivity activity;
    
    /**
     * Creates listener for hide news detail popup menu.
     * 
     * @param a the activity
     */
    NewsWebPopupDismissListener(NewsWebActivity a) {
        activity = a;
    }

    @Override
    public void onDismiss() {
        activity.commentEditText.setInputActive(true);
    }
}
