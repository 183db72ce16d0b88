/*
 * Draws a 1dp line under each row of a RecyclerView whose adapter ends with a footer row.
 * getItemOffsets reserves the same height below each row so the line has room. The last data row
 * and the footer get neither the space nor the line.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

final class DividerItemDecoration extends RecyclerView.ItemDecoration {
    int dividerHeight = 0;
    Paint dividerPaint;
    final RaidersListFragment fragment;

    public DividerItemDecoration(RaidersListFragment owner) {
        dividerPaint = new Paint();
        fragment = owner;
        dividerPaint.setColor(Color.parseColor("#e1e1e1"));
        // Converts 1dp to pixels for the current screen; for example, density 3.0 gives 3 px after
        // the int cast truncates.
        dividerHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, fragment.context.getResources().getDisplayMetrics());
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int count = adapter.getItemCount();
        int position = parent.getChildPosition(view);
        // The last two positions are the last data row and the footer. With 5 items plus a footer,
        // count is 6, so positions 4 and 5 get no offset.
        if(position >= count - 2) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, dividerHeight);
        }
    }

    @Override
    public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        int count = parent.getAdapter().getItemCount();
        for (int i = 0; i < childCount; i++) {
            View child =  parent.getChildAt(i);
            int pos = parent.getChildPosition(child);
            if(pos >= count - 2) continue; //折断按钮前面的分隔条不要绘制分隔线
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just below the child's bottom margin, inside the gap reserved by
            // getItemOffsets.
            int top = child.getBottom() + layoutParams.bottomMargin;
            int bottom = top + dividerHeight;
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }
}
