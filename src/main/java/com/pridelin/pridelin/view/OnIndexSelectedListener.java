package com.pridelin.pridelin.view;

/**
 * Callback that receives the zero-based index of the selected item, as TabClickListener reports
 * it.
 */
public interface OnIndexSelectedListener {
    void onIndexSelected(int index);
}
