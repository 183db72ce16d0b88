package com.pridelin.pridelin.ctrl;

import android.view.View;
import android.widget.AbsListView;

/**
 * A scroll listener of XListView that also hears the header and footer scrolling back.
 */
public interface XScrollListener extends AbsListView.OnScrollListener {

	void onXScrolling(View view);
}
