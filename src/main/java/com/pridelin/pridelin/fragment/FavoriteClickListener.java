/*
 * Flips an item's checked flag from its favorite label, relabels the label, re-sorts the
 * fragment's list with the saved sort method and saves the item through RecordStore.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.member.AppItem;
import com.pridelin.pridelin.util2.AppUtils;

final class FavoriteClickListener implements View.OnClickListener {
    final NativeGameAdapter owner;
    private final AppItem item;
    private final GameItemHolder holder;

    FavoriteClickListener(NativeGameAdapter owner, AppItem item, GameItemHolder holder)
    {
        this.owner = owner;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view)
    {
        // The list is re-sorted after the flag changes, so under sort method 1001 the item moves
        // to the header group that matches its new checked state; the item is saved after the sort
        // in both branches.
        if (!item.checked) {
            item.checked=true;
            holder.favoriteLabel.setText(owner.fragment.context.getText(R.string.btn_cancle_check));
            owner.fragment.sortBy(AppUtils.getSortMethod(owner.fragment.context));
            RecordStore.getInstance(owner.fragment.context).saveItem(item);
        } else {
            holder.favoriteLabel.setText(owner.fragment.context.getText(R.string.check_activity));
            item.checked=false;
            owner.fragment.sortBy(AppUtils.getSortMethod(owner.fragment.context));
            RecordStore.getInstance(owner.fragment.context).saveItem(item);
        }
    }
}
