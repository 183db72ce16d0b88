/*
 * Handles a click on a row's selected mark: it drops the row's item from the fragment's selection
 * and brings the row and the action-mode bar into line with that.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

import com.pridelin.pridelin.member.AppItem;

final class DeselectClickListener implements View.OnClickListener {
    final NativeGameAdapter owner;
    private final AppItem item;
    private final GameItemHolder holder;
    private final View itemView;

    DeselectClickListener(NativeGameAdapter owner, AppItem item, GameItemHolder holder, View itemView)
    {
        this.owner = owner;
        this.item = item;
        this.holder = holder;
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View view)
    {
        owner.fragment.selectedItems.remove(item);
        holder.selectedMark.setVisibility(View.GONE);
        itemView.setSelected(false);
        // Runs last so the count and the select-all label reflect the removal; removing the last
        // selected item finishes the action mode.
        SelectionActionCallback.updateSelection(owner.fragment.actionModeCallback);
    }
}
