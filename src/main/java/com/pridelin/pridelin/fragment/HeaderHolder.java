/*
 * Holds the sticky header's label; getHeaderView stores it as the header view's tag.
 */
package com.pridelin.pridelin.fragment;

import android.widget.TextView;

final class HeaderHolder {

    TextView label;
    final NativeGameAdapter owner;

    HeaderHolder(NativeGameAdapter owner)
    {
        this.owner = owner;
    }
}
