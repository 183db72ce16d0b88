/*
 * Applies fixed styling to a tag TextView: 14sp text (unit 2 is TypedValue.COMPLEX_UNIT_SP),
 * colour #737373 and the bg_classify_tag background.
 */
package com.pridelin.pridelin.fragment;

import android.graphics.Color;
import android.widget.TextView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.view.TextViewFormatter;

final class TextViewStyler implements TextViewFormatter {
   final AppClassifyFragment fragment;

   TextViewStyler(AppClassifyFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void apply(TextView textView) {
      textView.setTextSize(2, 14.0F);
      textView.setTextColor(Color.parseColor("#737373"));
      textView.setBackgroundResource(R.drawable.bg_classify_tag);
   }
}
