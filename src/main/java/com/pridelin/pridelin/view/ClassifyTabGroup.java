/*
 * Turns an array of titles into tab views, each inflated from tab_item_circle and cached by index.
 * It places them left to right and starts a new row when the next tab would pass the width.
 * setTabs rebuilds the children and gives each the shared tabClickListener. onMeasure walks the
 * tabs to count rows and derive the height, and onLayout applies the same wrapping rule to place
 * them. Spacing setters request a new layout.
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridelin.pridelin.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Lays out text tabs left to right, wrapping into new rows.
 */
public class ClassifyTabGroup extends ViewGroup{
	private Context context;
	private LayoutInflater inflater;
	private String[] tabTitles;
	private int initialRows = 2;
	private int horizontalSpacing = 0;
	private int verticalSpacing = 0;
	private int rowCount=0;
	/**
	 * Maps a tab index to its inflated view, so measuring can fetch a child again without
	 * inflating.
	 */
	private Map viewCache;
	private TextViewFormatter tabStyler;
	OnIndexSelectedListener tabSelectListener;
	
	public ClassifyTabGroup(Context context) {
		super(context);
		init(context);
	}

	public ClassifyTabGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public ClassifyTabGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	private void init(Context context){
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		Resources res = getResources();
		horizontalSpacing = res.getDimensionPixelOffset(R.dimen.spacing_s);
		verticalSpacing = res.getDimensionPixelOffset(R.dimen.spacing_t);
		viewCache = new HashMap();
	}
	private View createTabView(int index){
		// Reuses the cached view for this index; the text and styling are applied again on every
		// call, including each measure pass.
		View root = (View) viewCache.get(index);
		if(root==null){
			// Inflated without a parent, so the root has no layout params until the wrap-content
			// ones set below.
			root = inflater.inflate(R.layout.tab_item_circle, null);
			viewCache.put(index, root);
		}
		TextView tab = (TextView) root.findViewById(R.id.text);
		tab.setText(tabTitles[index]);
		// styling with caller.
		if(tabStyler!=null){
			tabStyler.apply(tab);
		}
		// wrap content unless layout params are already set.
		if(root.getLayoutParams()==null)
			root.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return root;
	}
	public final void setVerticalSpacing(int spacing){
		this.verticalSpacing = spacing;
		requestLayout();
	}
	public final void setTabStyler(TextViewFormatter fmt){
		this.tabStyler = fmt;
	}
	public final void setOnTabSelectListener(OnIndexSelectedListener listener){
		this.tabSelectListener = listener;
	}
	public final void setTabs(String[] data){
		// Arrays compare by identity here, so only the very same array instance is skipped; a new
		// array with equal titles still rebuilds.
		if(data==null || data.equals(tabTitles)) return;
		this.tabTitles = data;
		// Cleared first so createTabView inflates fresh views for the new titles.
		viewCache.clear();
		removeAllViews();
		for(int i=0,count=data.length; i<count; i++){
			View v = createTabView(i);
			if(v==null) continue;
			addView(v, v.getLayoutParams());
			v.setOnClickListener(tabClickListener);
		}
	}
	public final String[] getTabs(){return tabTitles;}
	public final void setHorizontalSpacing(int spacing){
		this.horizontalSpacing = spacing;
		requestLayout();
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int childLeft = this.getPaddingLeft() + getHorizontalFadingEdgeLength();
		int childTop = this.getPaddingTop();
		// Uses the full width r - l as the limit; right padding is not subtracted.
		int usableWidth = r-l;
		int lastX = childLeft;
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = this.getChildAt(i);
			if (child == null || child.getVisibility() == GONE)
				continue;
			final int childWidth = child.getMeasuredWidth();
			final int childHeight = child.getMeasuredHeight();
			// With width 300, spacing 10 and 120 px tabs starting at 0, the second tab fits (130 +
			// 120 + 10 = 260). The third does not (260 + 130 = 390), so it moves down one tab
			// height plus verticalSpacing.
			if(lastX+childWidth+horizontalSpacing>usableWidth){
				childTop += (childHeight + verticalSpacing);
				lastX = childLeft; // Back to left margin.
			}
			child.layout(lastX, childTop, lastX + childWidth, childTop + childHeight);
			lastX += childWidth + horizontalSpacing;
		}
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		rowCount=0;
		// After super.onMeasure this is the width the parent allowed; an unspecified mode lifts
		// the limit so every tab lands in one row.
		int availableUsableWidth = this.getMeasuredWidth();
		int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
		int totalHeight = MeasureSpec.getSize(heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		if(widthMode==MeasureSpec.UNSPECIFIED) availableUsableWidth = Integer.MAX_VALUE;
		final int rowStart = this.getPaddingLeft() + getHorizontalFadingEdgeLength();
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int usedHeight = 0;
		int usedWidth = rowStart;
		final int count = getChildCount();
		if(count>0){
			rowCount=1; //initial has a row for one view at least.
			for (int i = 0; i < count; i++) {
				// Fetches children through createTabView rather than getChildAt, which relies on
				// the children being exactly the cached tabs in index order.
				View child = createTabView(i);
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
				usedHeight = child.getMeasuredHeight();
				int childWidth = child.getMeasuredWidth();
				if(usedWidth+childWidth+horizontalSpacing>availableUsableWidth){
					rowCount++;
					// A wrapped tab opens the new row, so the row width restarts from its own
					// width.
					usedWidth=rowStart+childWidth+horizontalSpacing;
				}else{
					usedWidth+=childWidth+horizontalSpacing;
				}
			}
		}
		// Every row takes the last measured child's height. For 3 rows of 40 px with spacing 8,
		// the height is 3*40 + 2*8 = 136 plus the vertical padding. The width is the spec size,
		// or the single row's width when the mode is unspecified.
		final int tall = (rowCount > 0) ? (verticalSpacing*(rowCount-1))+rowCount*usedHeight : 0;
		// usedWidth ends as the width of the last row, which in this mode is the only row.
		if(widthMode==MeasureSpec.UNSPECIFIED) totalWidth = usedWidth + getPaddingRight();
		this.setMeasuredDimension(totalWidth, tall + getPaddingTop() + getPaddingBottom());
	
	}
	View.OnClickListener tabClickListener = new TabClickListener(this);
}
