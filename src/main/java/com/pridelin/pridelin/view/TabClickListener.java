/*
 * Click listener for a ClassifyTabGroup's tabs. It finds the clicked view's index among the
 * group's children and passes it to the group's tabSelectListener, if one is set.
 */
package com.pridelin.pridelin.view;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    final ClassifyTabGroup tabGroup;

    TabClickListener(final ClassifyTabGroup classifyTabGroup) {
        this.tabGroup = classifyTabGroup;
    }

    @Override
    public final void onClick(final View view) {
        // Linear search by equals: with children A, B and C, a click on C gives index 2.
        final int childCount = this.tabGroup.getChildCount();
        int n = 0;
        while (true) {
            // Falls back to the first tab when the clicked view is not a child
            if (n >= childCount) {
                n = 0;
                break;
            }
            if (view.equals(this.tabGroup.getChildAt(n))) {
                break;
            }
            n++;
        }
        if (this.tabGroup.tabSelectListener != null) {
            this.tabGroup.tabSelectListener.onIndexSelected(n);
        }
    }
}
