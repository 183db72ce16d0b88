/*
 * Formats a label TextView: a fixed height and side padding from dimension resources, centered
 * grey text and the label background.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.view.TextViewFormatter;

final class TextStyler implements TextViewFormatter {
    final AppDetailFragment fragment;

    TextStyler(AppDetailFragment appDetailFragment) {
        this.fragment = appDetailFragment;
    }

    @Override
    public final void apply(TextView textView) {
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        // This edits the view's existing layout params, so the view must already have them; the
        // edited params are set back on the view below.
        layoutParams.height = this.fragment.context.getResources().getDimensionPixelOffset(R.dimen.detail_label_height);
        int dimensionPixelOffset = this.fragment.context.getResources().getDimensionPixelOffset(R.dimen.detail_label_padding);
        textView.setPadding(dimensionPixelOffset, 0, dimensionPixelOffset, 0);
        textView.setLayoutParams(layoutParams);
        // 17 is Gravity.CENTER, and unit 2 is COMPLEX_UNIT_SP, so the text follows the user's font
        // scale.
        textView.setGravity(17);
        textView.setTextSize(2, 12.0f);
        textView.setTextColor(Color.parseColor("#6d6d6d"));
        textView.setBackgroundResource(R.drawable.bg_detail_label);
    }
}
