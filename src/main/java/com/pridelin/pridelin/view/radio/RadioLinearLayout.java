/*
 * Single-choice LinearLayout whose children act as radio options, the first added child starting
 * out selected. A click on a RadioTextView child reaches setSelectedView through
 * RadioClickDispatcher; that finds the child's index and calls setSelectedIndex, which moves the
 * selected flag from the old child to the new one and reports both indices to the
 * OnRadioSelectedListener.
 */
package com.pridelin.pridelin.view.radio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RadioLinearLayout extends LinearLayout {

    @SuppressWarnings("rawtypes")
	private List items;
    /**
     * Starts at 0 to match the first child, which addView marks selected.
     */
    private int selectedIndex = 0;
    private OnRadioSelectedListener listener;

    public RadioLinearLayout(Context context) {
        super(context);
        initItems();
    }

    public RadioLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initItems();
    }

    @SuppressLint("NewApi")
	public RadioLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initItems();
    }

    @SuppressWarnings("rawtypes")
	private void initItems() {
        items = new ArrayList();
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Does nothing while disabled. The index must name an existing child; the listener is told
     * even when the index is unchanged, and then receives equal indices.
     */
    public final void setSelectedIndex(int index) {
        if (isEnabled()) {
            int oldSelectedIndex = selectedIndex;
            if (selectedIndex != index) {
                selectedIndex = index;
                getChildAt(selectedIndex).setSelected(true);
                getChildAt(oldSelectedIndex).setSelected(false);
            }
            if (listener != null) {
                listener.onSelectionChanged(selectedIndex, oldSelectedIndex);
            }
        }
    }

    public final void setSelectedView(View view) {
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            // A view that is not a child matches nothing, so no selection change or callback
            // follows.
            if (getChildAt(i).equals(view)) {
                setSelectedIndex(i);
                break;
            }
        }
    }

    public final void setOnRadioSelectedListener(OnRadioSelectedListener radioSelectedListener) {
        this.listener = radioSelectedListener;
    }

    @Override
    @SuppressWarnings("unchecked")
	public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        // Only the first child added is marked selected; every child passing through this overload
        // is also appended to items.
        if (getChildCount() == 1) {
            child.setSelected(true);
        }
        items.add(child);
    }
}
