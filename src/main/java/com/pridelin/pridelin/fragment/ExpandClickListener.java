/*
 * Toggles a row's expandable description and sets the detail panel's visibility from the item's
 * installed flag.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

import com.pridelin.pridelin.member.AppItem;

final class ExpandClickListener implements View.OnClickListener {
    final NativeGameAdapter owner;
    private final GameItemHolder holder;
    private final AppItem item;

    ExpandClickListener(NativeGameAdapter owner, GameItemHolder holder, AppItem item)
    {
        this.owner = owner;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view)
    {
        // Both branches keep the detail panel visible for installed items and fall through to hide
        // it otherwise, so the panel follows item.installed whichever way the layout toggles.
        if (!holder.expandLayout.isExpanded()) {
            holder.expandLayout.expand();
            if (item.installed) {
                holder.detailPanel.setVisibility(View.VISIBLE);
                return;
            }
        } else {
            holder.expandLayout.collapse();
            if (item.installed) {
                holder.detailPanel.setVisibility(View.VISIBLE);
                return;
            }
        }
        holder.detailPanel.setVisibility(View.GONE);
    }
}
