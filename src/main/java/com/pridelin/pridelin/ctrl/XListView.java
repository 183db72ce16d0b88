/*
 * A ListView with a pull-to-refresh header and a load-more footer. Vertical drags at the top of
 * the list grow the header by the drag divided by 1.8. The header switches between normal and
 * ready states around refreshHeight, and a release above that height starts a refresh through
 * OnLoadListener. resetHeader and startRefresh start a Scroller, and computeScroll applies its
 * value to the header or footer on each frame. When scrolling stops with the final row visible,
 * load-more starts. The footer is added once, at the first setAdapter.
 */
package com.pridelin.pridelin.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.pridelin.pridelin.R;

public class XListView extends ListView implements OnScrollListener {
	/**
	 * The value -1 means no earlier touch position is known for the current gesture.
	 */
	private float lastY = -1;
	private Scroller scroller;
	/**
	 * Outside listener. The view registers itself with super and forwards events here.
	 */
	private OnScrollListener scrollListener;
	private OnLoadListener refreshListener;

	private boolean pullLoadEnabled;
	private boolean pullRefreshEnabled = true;
	private boolean isLoadingMore;
	private boolean isRefreshing = false;
	private boolean footerAdded = false;

	private XListViewHeader header;
	private XListViewFooter footer;

	private int totalItemCount;

	/**
	 * 0 makes computeScroll animate the header height; any other value animates the footer's
	 * bottom margin.
	 */
	private int scrollTarget;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Makes onPullStart fire only once per gesture.
	 */
	boolean startPull = false;

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// super is called directly because the override below only stores the listener.
		super.setOnScrollListener(this);
		header = new XListViewHeader(context);
		headerContent = (RelativeLayout) header
				.findViewById(R.id.content);
		headerTimeText = (TextView) header
				.findViewById(R.id.header_hint_text_time);
		addHeaderView(header);
		footer = new XListViewFooter(context);
		header.getViewTreeObserver().addOnGlobalLayoutListener(
				new HeaderLayoutListener(this));
	}

	private void dispatchScroll() {
		if (scrollListener instanceof XScrollListener) {
			OnScrollListener listener = scrollListener;
		}
	}

	/**
	 * Animates the header from height i down to 0, or to refreshHeight when refreshing and taller.
	 * While refreshing at or below that height it does nothing. Example: refreshing, i 300 and
	 * refreshHeight 120 start a scroll of -180 over 400 ms, ending at 120.
	 */
	private void resetHeader() {
		int i = header.getVisibleHeight();
		if ((i != 0) && ((!isRefreshing) || (i > this.refreshHeight))) {
			int j = 0;
			int k = 400;
			if ((isRefreshing) && (i > this.refreshHeight))
				j = this.refreshHeight;
			scrollTarget = 0;
			scroller.startScroll(0, i, 0, j - i, k);
			invalidate();
		}
	}

	/**
	 * Footer state 2 shows its loading view.
	 */
	final void startLoadMore() {
		isLoadingMore = true;
		footer.setState(2);
		if (this.refreshListener != null)
			this.refreshListener.onLoadMore();
	}

	int refreshHeight;

	/**
	 * Turns pull refresh off and hides the header content.
	 */
	public final void hideHeaderContent() {
		this.pullRefreshEnabled = false;
		if (!pullRefreshEnabled) {
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	public final void setRefreshListener(OnLoadListener listener) {
		this.refreshListener = listener;
	}

	RelativeLayout headerContent;

	public final void setLastRefreshTime(String paramString) {
		lastRefreshTime = paramString;
	}

	String lastRefreshTime = "";

	public final void setPullLoadEnabled(boolean paramBoolean) {
		this.pullLoadEnabled = paramBoolean;
		if (!this.pullLoadEnabled) {
			this.footer.hideFooter();
			this.footer.setOnClickListener(null);
		} else {
			this.isLoadingMore = false;
			this.footer.showFooter();
			this.footer.setState(0);
			this.footer.setOnClickListener(new FooterClickListener(this));
		}
	}

	/**
	 * Disables both pull refresh and load-more.
	 */
	public final void stopRefresh() {
		hideHeaderContent();
		setPullLoadEnabled(false);
	}

	/**
	 * Ends a refresh and animates the header back.
	 */
	public final void resetHeaderState() {
		if (isRefreshing) {
			isRefreshing = false;
			resetHeader();
		} else {
			header.getVisibleHeight();
		}
	}

	@Override
	public void computeScroll() {
		// Each frame applies the scroller's y and posts another invalidate until the animation
		// ends.
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == 0)
				header.setVisibleHeight(scroller.getCurrY());
			else {
				footer.setBottomMargin(scroller.getCurrY());
			}

			postInvalidate();
			dispatchScroll();
		}

		super.computeScroll();
	}

	public final void stopLoadingMore() {
		if (isLoadingMore) {
			isLoadingMore = false;
			footer.setState(0);
		}
	}

	public final void updateRefreshTime() {
		headerTimeText.setText(AppUtils.formatTime(lastRefreshTime));
	}

	boolean isScrolling = false;
	private TextView headerTimeText;

	/**
	 * Programmatic refresh, skipped while refreshing or while the list scrolls. It jumps to the
	 * top and opens the header from 0 to refreshHeight over 400 ms. Exceptions are printed and
	 * swallowed.
	 */
	public final void startRefresh() {
		try {
			if (!isRefreshing && !isScrolling) {
				updateRefreshTime();
				isRefreshing = true;
				header.setState(2);
				if (refreshListener != null)
					refreshListener.onRefresh();
				setSelection(0);
				header.setState(2);
				int j = refreshHeight;
				short k = 400;
				scrollTarget = 0;
				scroller.startScroll(0, 0, 0, j, k);
				invalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Kept for the load-more check in onScrollStateChanged.
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (this.scrollListener != null) {
			this.scrollListener.onScrollStateChanged(view, scrollState);
		}
		// 代表停止滚动
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			isScrolling = false;
		} else {
			isScrolling = true;
		}
		// A last visible position above total - 2 means the final row is shown. With 22 rows,
		// position 21 triggers it.
		if (getLastVisiblePosition() > this.totalItemCount - 2
				&& !isLoadingMore
				&& scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& this.pullLoadEnabled) {
			startLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a gesture whose first event reaches this view without a down event.
		if (this.lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		// The cases are MotionEvent action codes: 0 is down, 2 is move and 1 is up.
		case 0:
			lastY = ev.getRawY();
			startPull = true;
			break;
		case 2:
			float f = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Acts only at the top of the list, and only when the header is already open or the
			// finger moves down.
			if (this.getFirstVisiblePosition() == 0
					&& (header.getVisibleHeight() > 0 || f > 0.0F)
					&& this.pullRefreshEnabled) {
				if (startPull) {
					startPull = false;
					if (this.refreshListener != null) {
						refreshListener.onPullStart();
					}
				}
				// A 90 px drag grows the header by 50 px.
				float g = f / 1.8F;
				this.header.setVisibleHeight((int) g
						+ this.header.getVisibleHeight());
				if ((this.pullRefreshEnabled) && (!this.isRefreshing)) {
					if (this.header.getVisibleHeight() > this.refreshHeight) {
						this.header.setState(1);
					} else {
						this.header.setState(0);
					}
				}
				// Keeps the list pinned at the top while the header grows.
				this.setSelection(0);
				dispatchScroll();
			}
			break;
		case 1:
		// Up and every other action end the gesture and clear lastY.
		default:
			startPull = true;
			this.lastY = -1.0F;
			DebugLog.log("star", "" + (this.getFirstVisiblePosition()));
			if (this.getFirstVisiblePosition() == 0) {
				int i = header.getVisibleHeight();
				// A release above refreshHeight starts the refresh before the header settles.
				if ((this.pullRefreshEnabled) && (i > this.refreshHeight)
						&& !this.isRefreshing) {
					this.isRefreshing = true;
					this.header.setState(2);
					if (this.refreshListener != null) {
						refreshListener.onRefresh();
					}
				}
				resetHeader();
			}
			break;

		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added only once, before the adapter is set.
		if (!this.footerAdded) {
			this.footerAdded = true;
			addFooterView(this.footer);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stored and forwarded, not passed to super, so this view keeps receiving scroll events.
		this.scrollListener = l;
	}
}
