/*
 * Holds the keyword label row. It finds the ClassifyTabGroup in the inflated layout and attaches
 * one ClassifyTabListener at construction. That listener later reads the holder's current
 * position, so it follows whatever row the holder is bound to.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.view.View;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.view.ClassifyTabGroup;
import com.pridelin.pridelin.view.OnIndexSelectedListener;

final class ClassifyHolder extends BaseHolder {
    final DetailAdapter detailAdapter;
    OnIndexSelectedListener tabListener = new ClassifyTabListener(this);
    ClassifyTabGroup tabGroup;

    public ClassifyHolder(DetailAdapter detailAdapter, View view) {
        super(detailAdapter, view);
        this.detailAdapter = detailAdapter;
        this.rootView = view;
        this.tabGroup = (ClassifyTabGroup) this.rootView.findViewById(R.id.group_label);
        this.tabGroup.setOnTabSelectListener(this.tabListener);
    }
}
