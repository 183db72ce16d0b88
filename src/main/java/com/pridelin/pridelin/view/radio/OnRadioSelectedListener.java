package com.pridelin.pridelin.view.radio;

/**
 * @see RadioLinearLayout
 *
 */
public interface OnRadioSelectedListener {

    /**
     * 点击选项的监听，返回的是position
     */
    void onSelectionChanged(int index, int oldSelectedIndex);
}
