/*
 * Keeps a row of tab titles in step with a ViewPager. setViewPager installs the strip's own
 * PageChangeListener on the pager, and notifyDataSetChanged builds one TextView per page; tapping
 * a tab sets the pager's current item. onDraw paints the indicator under currentPosition, slid
 * toward the next tab by currentPositionOffset, plus an underline. access$5200 scrolls the strip
 * to bring a tab into view. Style setters store a value, then restyle the tabs or redraw.
 */
package com.pridelin.pridelin.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tab titles for a ViewPager, with a sliding indicator under the current tab and an
 * underline across the strip. Tapping a tab selects its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	ViewPager viewPager;
	/**
	 * Extra listener kept by setOnPageChangeListener; the pager itself is given only pageListener.
	 */
	ViewPager.OnPageChangeListener delegatePageListener;
	final LinearLayout tabsContainer;
	private final PageChangeListener pageListener = new PageChangeListener(this, (byte) 0);
	private final Paint rectPaint = new Paint();
	int tabCount;
	/**
	 * currentPosition and currentPositionOffset place the indicator in onDraw, and
	 * selectedPosition picks the tab that gets selectedTextColor.
	 */
	int currentPosition;
	float currentPositionOffset;
	int selectedPosition;
	int scrollState;
	/**
	 * Last X passed to scrollTo, so repeated calls with the same target do nothing.
	 */
	private int lastScrollX;
	int indicatorColor = 0xFF666666;
	int underlineColor = 0x1A000000;
	int indicatorHeight;
	int underlineHeight;
	int textColor = 0xFF666666;
	int selectedTextColor = 0xFF666666;
	int textSize;
	boolean shouldExpand;
	boolean textAllCaps = true;
	private final int scrollOffset;
	private final int tabPadding;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport stretches the tab row to the strip's width when the tabs are narrower.
		// setWillNotDraw(false) lets onDraw run for the indicator and underline.
		setFillViewport(true);
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);
		float density = getResources().getDisplayMetrics().density;
		// Sizes are dp scaled by density. At density 2 the scroll offset is 104px, tab padding
		// 48px, indicator 16px and underline 4px.
		scrollOffset = (int) (52 * density);
		tabPadding = (int) (24 * density);
		indicatorHeight = (int) (8 * density);
		underlineHeight = (int) (2 * density);
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// This replaces any listener already set on the pager. The pager must already have an
		// adapter, because notifyDataSetChanged reads its count and titles.
		pager.setOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	/** The listener also gets the pager's events. */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegatePageListener = listener;
	}

	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		tabCount = viewPager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(viewPager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setFocusable(true);
			tab.setOnClickListener(new TabClick(i));
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			// Layout params are chosen here, so setShouldExpand affects tabs only after the next
			// call to this method. Expanded tabs share the width by equal weight.
			tabsContainer.addView(tab, i, shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		resetStyle();
		// Both positions restart at the pager's current page, and the listener is told of that
		// page as if it had just been selected.
		currentPosition = selectedPosition = viewPager.getCurrentItem();
		pageListener.onPageSelected(selectedPosition);
	}

	/** Applies the current text size, colour and caps to every tab. */
	public void resetStyle() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
			tab.setAllCaps(textAllCaps);
		}
	}

	static void access$5200(PagerSlidingTabStrip strip, int position, int offset) {
		// The tab's left edge plus offset is placed scrollOffset from the strip's left edge.
		// Example: tab left 300, offset 0, position 2 and scrollOffset 104 scroll to 196, while
		// the first tab with no offset scrolls to 0. The tabCount check keeps getChildAt from
		// returning null on an empty strip.
		if (strip.tabCount == 0)
			return;
		int newScrollX = strip.tabsContainer.getChildAt(position).getLeft() + offset;
		if (position > 0 || offset > 0)
			newScrollX -= strip.scrollOffset;
		if (newScrollX != strip.lastScrollX) {
			strip.lastScrollX = newScrollX;
			strip.scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0)
			return;
		int height = getHeight();
		rectPaint.setColor(indicatorColor);
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float left = currentTab.getLeft();
		float right = currentTab.getRight();
		// Interpolates toward the next tab. With offset 0.25, current tab 0..100 and next tab
		// 100..250, the indicator spans 25..137.5.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
			right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
		}
		canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);
		rectPaint.setColor(underlineColor);
		// The underline spans the whole tab row width, which can be wider than the visible strip.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
	}

	public void setIndicatorColor(int color) {
		indicatorColor = color;
		invalidate();
	}

	public void setUnderlineColor(int color) {
		underlineColor = color;
		invalidate();
	}

	public void setIndicatorHeight(int px) {
		indicatorHeight = px;
		invalidate();
	}

	public void setUnderlineHeight(int px) {
		underlineHeight = px;
		invalidate();
	}

	public void setShouldExpand(boolean expand) {
		shouldExpand = expand;
		requestLayout();
	}

	public void setTextColor(int color) {
		textColor = color;
		// This sets the selected colour too, so setSelectedTextColor must be called after it for
		// the two to differ.
		selectedTextColor = color;
		resetStyle();
	}

	public void setSelectedTextColor(int color) {
		selectedTextColor = color;
		resetStyle();
	}

	public void setTextSize(int px) {
		textSize = px;
		resetStyle();
	}

	public void setAllCaps(boolean allCaps) {
		textAllCaps = allCaps;
		resetStyle();
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Expects the SavedState made by onSaveInstanceState; only currentPosition is restored.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		currentPosition = savedState.currentPosition;
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState savedState = new SavedState(super.onSaveInstanceState());
		savedState.currentPosition = currentPosition;
		return savedState;
	}

	final class TabClick implements View.OnClickListener {
		final int position;

		TabClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Only moves the pager; the strip is not updated here.
			viewPager.setCurrentItem(position);
		}
	}

	static class SavedState extends BaseSavedState {
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();
		int currentPosition;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in, byte b) {
			super(in);
			// Reads back in the order writeToParcel writes: the superclass state, then
			// currentPosition.
			currentPosition = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(currentPosition);
		}
	}
}
