/*
 * Scrolls itself vertically between 0 and maxScrollY, the header height less overlapOffset, so a
 * header child slides away above a content child until overlapOffset pixels of it remain. Both
 * children are found by id in onMeasure; without a header, touch handling falls back to ViewGroup.
 * onInterceptTouchEvent claims vertical drags that no child should have, onTouchEvent moves
 * scrollY by the drag, and on release settleOrFling starts the Scroller, which computeScroll steps
 * frame by frame through scrollTo, where OnScrollListener is told.
 */
package com.pridelin.pridelin.view.scroll;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.view.expand.CustomTextView;

public class ScrollerLayout extends ViewGroup {
	private View headerView;
	private View contentView;
	private View shadowView;

	private int headerHeight = 0;
	/**
	 * Set in onMeasure to headerHeight minus overlapOffset: a 300px header with a 48px overlap
	 * gives 252.
	 */
	private int maxScrollY = 0;
	private int shadowOffset = 0;
	/**
	 * Height of the header strip left showing at full scroll; it also shrinks the content's height
	 * spec and sets the shadow band's height.
	 */
	private int overlapOffset = 0;

	private int touchSlop;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	private float velocityScale = 1.0F;
	private boolean isDragging = false;
	private int activePointerId = -1;

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private OnScrollListener scrollListener;

	/**
	 * Set after the first damped move of a drag, so only that move is scaled down; up and cancel
	 * clear it.
	 */
	boolean isEdgeDamped = false;
	private float downX;
	private float downY;
	private float lastY;
	private float startX;
	int lastScrollY = 0;

	public ScrollerLayout(Context context) {
		super(context);
		initView();
	}

	public ScrollerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ScrollerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Hit-tests the children under (x, y), given in scrollingView's coordinates, recursing with
	 * the point shifted by the parent's scroll and the child's position. Recursive calls pass isV
	 * true, so any hit descendant that can scroll horizontally against dx answers yes; the root's
	 * own scrolling is not counted.
	 */
	private boolean canScrollRecursive(View scrollingView, boolean isV,
			int dx, int x, int y) {
		if (scrollingView instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) scrollingView;
			final int scrollX = scrollingView.getScrollX();
			final int scrollY = scrollingView.getScrollY();
			final int count = group.getChildCount();
			for (int i = 0; i < count; i++) {
				final View child = group.getChildAt(i);
				if (x + scrollX >= child.getLeft()
						&& x + scrollX < child.getRight()
						&& y + scrollY >= child.getTop()
						&& y + scrollY < child.getBottom()
						&& canScrollRecursive(child, true, dx, x + scrollX
								- child.getLeft(), y + scrollY - child.getTop())) {
					return true;
				}
			}
		}
		return isV && ViewCompat.canScrollHorizontally(scrollingView, -dx);
	}

	/**
	 * Twice the distance to maxScrollY in milliseconds, capped at 600: scrollY 100 with maxScrollY
	 * 252 gives 304, whichever way the animation runs.
	 */
	private int computeFlingDuration(int scrollY) {
		int scrollDis = Math.abs(scrollY - maxScrollY);
		int duration = scrollDis * 2;
		return Math.min(duration, 600);
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void initView() {
		final Context context = getContext();
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		this.touchSlop = configuration.getScaledTouchSlop();
		this.scroller = new Scroller(getContext());
		Resources res = getResources();
		shadowOffset = res.getDimensionPixelOffset(R.dimen.normal_margin);
		shadowView = new View(getContext());
		shadowView.setBackgroundResource(R.drawable.shadow);
		final float density = res.getDisplayMetrics().density;
		this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		// 400 dp per second in pixels: at density 2.0, 800 px/s caps every velocity read from the
		// tracker.
		this.maxFlingVelocity = (int) (400.0F * density);
	}

	private void releaseVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * Above the minimum speed the scroll snaps to an edge: a positive yVel, finger moving down,
	 * animates to 0, a negative one to maxScrollY, skipped when already there. Slower,
	 * Scroller.fling runs with y clamped to 0..maxScrollY.
	 */
	private void settleOrFling(int xVel, int yVel) {
		int oldScrollY = getScrollY();
		if (Math.abs(yVel) > minFlingVelocity) {
			if (yVel > 0) {
				if (oldScrollY > 0) {
					final int duration = computeFlingDuration(oldScrollY);
					scroller.startScroll(0, oldScrollY, 0, -oldScrollY,
							duration);
					invalidate();
				}
			} else {
				if (oldScrollY < maxScrollY) {
					final int duration = computeFlingDuration(oldScrollY);
					scroller.startScroll(0, oldScrollY, 0, maxScrollY
							- oldScrollY, duration);
					invalidate();
				}
			}
		} else {
			scroller.fling(0, getScrollY(), xVel, yVel, 0, 0, 0, maxScrollY);
			postInvalidate();
		}
	}

	public final int getMaxScrollY() {
		return maxScrollY;
	}

	public final void setOverlapOffset(int overlapOffset) {
		this.overlapOffset = overlapOffset;
	}

	public final void setOnScrollListener(OnScrollListener scrollListener2) {
		scrollListener = scrollListener2;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void computeScroll() {

		// While the Scroller is running, apply its current y and request another frame; once it
		// finishes nothing more is scheduled.
		if (this.scroller.computeScrollOffset()) {
			int y = this.scroller.getCurrY();

			scrollTo(0, y);
			if (Build.VERSION.SDK_INT >= 16) {
				postInvalidateOnAnimation();
			} else {
				postInvalidate();
			}
		}

		super.computeScroll();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
		boolean isIntercept = false;
		try {
			if (headerView != null) {
				int act = motionEvent.getAction();
				switch (act) {
				case MotionEvent.ACTION_DOWN: {
					if (!scroller.isFinished()) {
						scroller.abortAnimation();
					}
					activePointerId = MotionEventCompat.getPointerId(
							motionEvent, 0);
					if (velocityTracker == null) {
						velocityTracker = VelocityTracker.obtain();
					} else {
						velocityTracker.clear();
					}
					velocityTracker.addMovement(motionEvent);
					startX = (downX = motionEvent.getX() + 0.5F);
					lastY = (downY = motionEvent.getY() + 0.5F);
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					int mActivePointerId = activePointerId;
					if (mActivePointerId != -1) {
						int pointerIndex = MotionEventCompat.findPointerIndex(
								motionEvent, mActivePointerId);
						float xx = MotionEventCompat.getX(motionEvent,
								pointerIndex) + 0.5F;
						float yy = MotionEventCompat.getY(motionEvent,
								pointerIndex) + 0.5F;
						// dx is measured from the down point; dy from lastY, which this method
						// sets only on down, so it too runs from the down point.
						float dx = xx - downX;
						float dy = yy - lastY;

						float absDx = Math.abs(dx);
						float absDy = Math.abs(dy);
						// A mostly horizontal move past the slop is left to the content's children
						// when one under the finger can scroll that way; the point is shifted into
						// content coordinates first.
						if (absDx > touchSlop && absDx > absDy) {
							if (canScrollRecursive(contentView, false, (int) dx,
									(int) xx + getScrollX() - contentView.getLeft(),
									(int) yy + getScrollY() - contentView.getTop())) {
								return false;
							}
						}
						if (absDy > touchSlop) {
							// 初始化VelocityTracker
							if (velocityTracker == null)
								velocityTracker = VelocityTracker.obtain();

							velocityTracker.addMovement(motionEvent);
							int disY = (int) dy;
							int x32 = (int) xx;
							int y32 = (int) yy;

							boolean stopScroll = false;
							boolean isAtTop = false;
							if (contentView != null) {
								// At the upper limit the header is as far away as it goes.
								isAtTop = Math.abs(getScrollY()) == maxScrollY;
							}
							if (isAtTop) {
								// Dragging up there has nothing left to scroll; dragging down goes
								// to the content while any of its children, checked last to first,
								// is not at its top. contentView must be a ViewGroup, else the
								// catch below returns false.
								if (disY < 0) {
									stopScroll = true;
								} else {
									if (disY > 0) {
										ViewGroup viewGroup = (ViewGroup) contentView;
										int childCount = viewGroup
												.getChildCount();
										for (int childIndex = childCount - 1; childIndex >= 0; childIndex--) {
											View childView = viewGroup
													.getChildAt(childIndex);
											if (childView != null) {
												boolean canChildViewScrollUp = canViewScrollUp(
														childView, disY, x32,
														y32);
												if (!canChildViewScrollUp) {
													stopScroll = true;
													break;
												}
											}
										}
									}
								}
							}
							// Claiming the gesture routes the rest of it to onTouchEvent.
							if (!stopScroll) {
								isDragging = true;
								return isDragging;
							} else {
								return false;
							}
						}
					}
					break;
				}
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: {
					isDragging = false;
					isEdgeDamped = false;
					VelocityTracker velocityTracker = this.velocityTracker;
					velocityTracker.computeCurrentVelocity(1000,
							maxFlingVelocity);
					int yVel = (int) (velocityTracker.getYVelocity() * velocityScale);
					int xVel = (int) (velocityTracker.getXVelocity() * velocityScale);
					if (Math.abs(yVel) > minFlingVelocity) {
						settleOrFling(xVel, yVel);
					}
					releaseVelocityTracker();
					break;
				}
				}
				isIntercept = super.onInterceptTouchEvent(motionEvent);
			} else {
				isIntercept = super.onInterceptTouchEvent(motionEvent);
			}
		} catch (Exception e) {
			// Any exception, such as a pointer index of -1 or a failed cast, leaves the event to
			// the children.
			isIntercept = false;
		}
		return isIntercept;
	}

	@Override
	protected void onLayout(boolean isChanged, int l, int t, int r, int b) {

		int startX = 0;

		int width = r - l;

		if (headerView != null) {
			headerView.layout(0, 0, width, startX + headerHeight);
			startX += headerHeight;
		}

		// The shadow covers the bottom overlapOffset pixels of the header: with a 300px header and
		// a 48px overlap, y 252 to 300.
		if (shadowView != null && overlapOffset > 0) {
			shadowView.layout(0, startX - overlapOffset, width, startX);
		}

		if (contentView != null) {

			int childHeight = contentView.getMeasuredHeight();

			// The content starts below the header at its measured height, reaching past this
			// view's bottom until scrolled.
			contentView.layout(0, startX, width, startX + childHeight);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int mChildCount = getChildCount();
		for (int i = 0; i < mChildCount; i++) {

			View view = getChildAt(i);

			// 设置宽高
			if (view.getId() == R.id.content_view) {
				// Subtracting from the spec lowers its size, mode unchanged, when the size exceeds
				// overlapOffset; fully scrolled, the content's top sits overlapOffset below this
				// view's top, so it then fills the rest exactly.
				measureChild(view, widthMeasureSpec, heightMeasureSpec
						- overlapOffset);
			} else {
				measureChild(view, widthMeasureSpec, heightMeasureSpec);
			}

			// Only the first child with each id is kept, and the references survive later measure
			// passes.
			if (contentView == null && view.getId() == R.id.content_view) {
				contentView = view;
			}
			if (headerView == null && view.getId() == R.id.header_view) {
				headerView = view;
			}
			if (headerView != null) {
				headerHeight = headerView.getMeasuredHeight();
				maxScrollY = headerHeight - overlapOffset;
			}
		}

		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {

		boolean mFinish = true;

		try {
			if (headerView != null) {
				if (velocityTracker == null)
					velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(motionEvent);

				switch (motionEvent.getAction()) {

				case MotionEvent.ACTION_DOWN: {

					downX = motionEvent.getX();
					downY = motionEvent.getY() + 0.5f;
					lastY = downY;

					activePointerId = MotionEventCompat.getPointerId(
							motionEvent, 0);

					break;
				}
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: {
					isEdgeDamped = false;
					if (isDragging) {
						isDragging = false;
					}

					VelocityTracker velocityTracker = this.velocityTracker;
					velocityTracker.computeCurrentVelocity(1000,
							maxFlingVelocity);
					float velocityY = velocityTracker.getYVelocity()
							* velocityScale;
					float velocityX = velocityTracker.getXVelocity()
							* velocityScale;

					final int yVel = (int) velocityY;
					final int xVel = (int) velocityX;
					if (Math.abs(yVel) > minFlingVelocity) {
						settleOrFling(xVel, yVel);
					}

					releaseVelocityTracker();

					return mFinish;
				}
				case MotionEvent.ACTION_MOVE: {
					final float y = MotionEventCompat.getY(motionEvent,
							MotionEventCompat.findPointerIndex(motionEvent,
									this.activePointerId)) + 0.5f;
					// Positive when the finger moves up, which raises scrollY and moves the
					// content up.
					float dy = lastY - y;

					velocityTracker.computeCurrentVelocity(1000,
							maxFlingVelocity);

					if (!isDragging) {
						// 判断滑动的距离是否过小
						if (Math.abs(dy) > touchSlop) {
							final ViewParent parent = getParent();
							if (parent != null) {
								parent.requestDisallowInterceptTouchEvent(true);
							}
							isDragging = true;
							if (dy > 0) {
								dy -= touchSlop;
							} else {
								dy += touchSlop;
							}
						}
					}

					if (isDragging) {
						lastY = y;

						int oldY = getScrollY();
						int range = maxScrollY;

						// 拖动后的第一次位移按比例减小
						if (!isEdgeDamped) {
							isEdgeDamped = true;
							// A fifth of the step: 12px becomes 2.4, and (int)(0 + 2.4) moves
							// scrollY to 2.
							dy *= 0.2f;
						}
						int offset = (int) (oldY + dy);
						// Clamped to 0..maxScrollY: at scrollY 250 a 10px step with maxScrollY 252
						// lands on 252.
						if (offset > range) {
							offset = range;
						}
						if (offset < 0) {
							offset = 0;
						}
						scrollTo(0, offset);
					}

					break;
				}
				default:
					break;
				}

				// A down is kept even where no child takes it, so the drag that follows reaches here.
				mFinish = super.onTouchEvent(motionEvent)
						|| motionEvent.getAction() == MotionEvent.ACTION_DOWN;
			} else {
				mFinish = super.onTouchEvent(motionEvent);
			}
		} catch (Exception e) {
			mFinish = false;
		}

		return mFinish;
	}

	@Override
	public void scrollTo(int x, int y) {

		// Every scroll, from drags or the Scroller, passes through here, so the listener hears of
		// it before the view moves; this class never reassigns lastScrollY, so from its initial 0
		// the reported change is the target y itself.
		int dy = y - lastScrollY;

		if (scrollListener != null) {
			scrollListener.onScrolled(dy);
		}

		super.scrollTo(x, y);
	}

	/**
	 * Returns true when childView counts as at its top, descending through it: a ViewPager into
	 * its shown page; a RecyclerView with a linear or grid manager, or an AbsListView, by being
	 * empty or having its first item's top at or below the top padding; a ScrollView by scrollY 0;
	 * another ViewGroup only if every child passes; a leaf CustomTextView always, other leaves by
	 * scrollY 0.
	 */
	private boolean canViewScrollUp(View childView, int disY, int screenX,
			int screenY) {
		View parentView = childView;
		int childCount;
		ViewGroup parentViewGroup;
		while (parentView instanceof ViewGroup) {
			parentViewGroup = (ViewGroup) parentView;
			childCount = parentViewGroup.getChildCount();
			if (parentView instanceof ViewPager) {
				// Pages are children in the order they were added, not by item: the current page
				// is the one the pager is scrolled to.
				final int pageX = parentView.getScrollX() + parentView.getPaddingLeft();
				// If no page spans the scroll position, parentView stays null and the answer is
				// true.
				parentView = null;
				for (int i = 0; i < childCount; i++) {
					final View page = parentViewGroup.getChildAt(i);
					if (!((ViewPager.LayoutParams) page.getLayoutParams()).isDecor
							&& page.getLeft() <= pageX && pageX < page.getRight()) {
						parentView = page;
					}
				}
			} else {
				if (RecyclerView.class.isInstance(parentView)) {
					RecyclerView recyclerView = (RecyclerView) parentView;
					RecyclerView.LayoutManager layoutManager = recyclerView
							.getLayoutManager();
					// An empty manager has nothing to scroll, so it counts as at its top.
					if (layoutManager.getChildCount() == 0)
						return true;

					if (LinearLayoutManager.class.isInstance(layoutManager)) {
						// Past position 1 the list is scrolled; otherwise item 0 must be laid out
						// and not above the padding, so item 1 showing without item 0 answers
						// false.
						if (((LinearLayoutManager) layoutManager)
								.findFirstVisibleItemPosition() > 1)
							return false;
						View firstChildView = ((LinearLayoutManager) layoutManager)
								.findViewByPosition(0);
						if (firstChildView == null) {
							return false;
						}
						return firstChildView.getTop() >= recyclerView.getPaddingTop();
					} else if (GridLayoutManager.class.isInstance(layoutManager)) {
						if (((GridLayoutManager) layoutManager)
								.findFirstVisibleItemPosition() > 1)
							return false;
						View firstChildView = ((GridLayoutManager) layoutManager)
								.findViewByPosition(0);
						if (firstChildView == null) {
							return false;
						} else {
							return firstChildView.getTop() >= recyclerView
									.getPaddingTop();
						}
					} else {
						return false;
					}
				} else {
					if (parentView instanceof AbsListView) {
						AbsListView absListView = (AbsListView) parentView;
						if (absListView.getAdapter() == null
								|| absListView.getAdapter().isEmpty())
							return true;
						if (absListView.getFirstVisiblePosition() > 1)
							return false;
						View firstChildView = absListView.getChildAt(0);
						if (firstChildView == null) {
							return false;
						} else {
							return firstChildView.getTop() >= absListView
									.getPaddingTop();
						}
					} else if (parentView instanceof ScrollView) {
						if (parentView.getScrollY() == 0)
							return true;
						return false;
					} else {
						// Children are checked last to first; one failing answers false at once,
						// and if all pass the loop ends and the group's own scrollY decides.
						int i = childCount - 1;
						while (i >= 0) {
							final View childView2 = parentViewGroup
									.getChildAt(i);
							if (childView2 == null
									|| canViewScrollUp(childView2, disY,
											screenX, screenY)) {
								i--;
								continue;
							} else {
								return false;
							}
						}
						break;
					}
				}
			}

		}
		if (parentView == null) {
			return true;
		}
		if (CustomTextView.class.isInstance(parentView)) {
			return true;
		}
		if (parentView.getScrollY() == 0) {
			return true;
		} else {
			return false;
		}
	}
}
