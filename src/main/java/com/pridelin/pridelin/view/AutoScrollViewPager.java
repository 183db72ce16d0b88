/*
 * Presents a caller's PagerAdapter through an InfinitePagerAdapter whose positions start at
 * 655340, and folds each position back onto the caller's adapter by modulo, so getCurrentItem and
 * setCurrentItem work in real indexes. Auto scrolling posts autoScrollTask on autoScrollHandler
 * after 5000 ms. A touch down or move cancels it, lifting or cancelling the touch posts it again,
 * and detaching from the window removes it. The listener installed in init stays on the
 * superclass, while callers' listeners are only stored in a field.
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class AutoScrollViewPager extends ViewPager {
	private static final int DEFAULT_INTERVAL = 5000;
	private InfinitePagerAdapter wrappedAdapter;
	PagerAdapter adapter;
	ViewPager.OnPageChangeListener userPageChangeListener;
	Handler autoScrollHandler = new Handler();
	private AutoScrollRunnable autoScrollTask = new AutoScrollRunnable(this);

	public AutoScrollViewPager(Context context) {
		super(context);
		init(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	// Maps a position of the wrapped adapter (starting at 655340) back onto the real adapter.
	int getRealPosition(int pos) {
		// Without an adapter, or with zero pages, the result is 0.
		int realPosition = 0;
		if (adapter != null && adapter.getCount() > 0) {
			// With 3 real pages, position 655345 gives 5 % 3 = 2; position 655338 gives -2, since
			// Java's remainder keeps the sign, so the next line adds 3 to reach 1.
			realPosition = (pos - 655340) % adapter.getCount();
			realPosition = (realPosition < 0) ? realPosition + adapter.getCount() : realPosition;
		}
		return realPosition;
	}

	private void init(Context context){
		// Installed on the superclass directly, because this class's own setOnPageChangeListener
		// only stores the listener.
		super.setOnPageChangeListener(new AutoScrollPageListener(this));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}
	public final void setAutoScrollEnabled(boolean enable) {
		if(enable){ // start auto scroll if enable is true
			// Removing first means repeated calls restart the 5000 ms wait instead of queuing a
			// second post.
			autoScrollHandler.removeCallbacks(autoScrollTask);
			autoScrollHandler.postDelayed(autoScrollTask, DEFAULT_INTERVAL);
		}else{ // stop auto scroll
			autoScrollHandler.removeCallbacks(autoScrollTask);
		}
	}

	/**
	 * Touch state for the pre-14 path in dispatchTouchEvent; touchSlop is read in init.
	 */
	private float downX, downY;
	private boolean isDragging;
	private int touchSlop;

	/**
	 * Below API 14 the parent is kept from intercepting the touch events
	 * until the gesture turns out to be a vertical drag.
	 * */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean returned = false;
		if (Build.VERSION.SDK_INT >= 14) {
			returned = super.dispatchTouchEvent(ev); // default strategies
		} else {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				isDragging = false;
				// Blocks the parent from intercepting until a move settles the direction.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isDragging) {
					float dx = Math.abs(ev.getX() - downX);
					float dy = Math.abs(ev.getY() - downY);
					// A drag counts as horizontal only when dx passes the slop and is more than
					// twice dy. With slop 10, dx 20 and dy 8 keep the parent blocked, while dx 20
					// and dy 12 fall through, and since dy passes 10 the parent may intercept.
					if (dx > touchSlop && dx * .5f > dy) {
						isDragging = true;
					} else if (dy > touchSlop) {
						getParent().requestDisallowInterceptTouchEvent(false);
						isDragging = true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				getParent().requestDisallowInterceptTouchEvent(false);
				break;

			}
			returned = super.dispatchTouchEvent(ev);
		}
		return returned;
	}

	@Override
	public PagerAdapter getAdapter() {
		// Returns the caller's adapter, not the wrapper handed to the superclass.
		return adapter;
	}

	@Override
	public int getCurrentItem() {
		int position = super.getCurrentItem();
		// Returns -1 when no adapter has been set, otherwise the real index.
		return (adapter == null) ? -1 : getRealPosition(position);
	}

	boolean attachedToWindow;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attachedToWindow = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops any pending auto scroll so the task does not run for a detached view.
		autoScrollHandler.removeCallbacks(autoScrollTask);
		attachedToWindow = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Lifting or cancelling the touch restarts the 5000 ms countdown; down and move cancel
			// it.
			setAutoScrollEnabled(true);
			break;
		case MotionEvent.ACTION_DOWN:
			setAutoScrollEnabled(false);
			break;
		case MotionEvent.ACTION_MOVE:
			setAutoScrollEnabled(false);
			break;
		default:
			// do nothing
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		// A null adapter is ignored and the previous adapter stays in place.
		if (adapter != null) {
			this.adapter = adapter;
			wrappedAdapter = new InfinitePagerAdapter(this);
			super.setAdapter(wrappedAdapter);
			// Starts at the offset, which getRealPosition maps to real index 0.
			super.setCurrentItem(655340, false);
		}
	}

	@Override
	public void setCurrentItem(int item) {
		// Real index 2 becomes wrapped position 655342.
		super.setCurrentItem(655340 + item);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(655340 + item, smoothScroll);
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		// Only stored; the listener set on the superclass in init is not replaced.
		this.userPageChangeListener = listener;
	}
}
