/*
 * Opens the gift group list for a tagged view. The tag's string form becomes the list address, the
 * title comes from the txt_libao string resource and the type is "gift". A view with no tag is
 * ignored.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.view.View;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.activity.GroupListActivity;

final class GiftClickListener implements View.OnClickListener {
    final AppDetailFragment fragment;

    GiftClickListener(AppDetailFragment appDetailFragment) {
        this.fragment = appDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        if (view.getTag() != null) {
            String charSequence = view.getTag().toString();
            String string = this.fragment.context.getResources().getString(R.string.txt_libao);
            GroupListActivity.startGroupList(this.fragment.context, string, charSequence, "gift");
        }
    }
}
