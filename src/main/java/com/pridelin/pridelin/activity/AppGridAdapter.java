/*
 * Backs the AKeyInstall app grid by packing three entries of activity.items into each list row.
 * getView recycles row views through an AppGridRowHolder stored as the row's tag. It then fills
 * each of the three slots from the activity's items, its selected flags and its installed-app
 * lookup. Each slot view's tag carries the slot's absolute item index as a string, so the
 * activity's shared click listener can map a tap back to items and selected.
 */
package com.pridelin.pridelin.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.member.GameInfo;

final class AppGridAdapter extends BaseAdapter {
    final AKeyInstall activity;

    AppGridAdapter(AKeyInstall activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // A null list yields an empty grid instead of failing in the division below.
        if (activity.items == null) {
            return 0;
        }
        // Three apps per row, rounded up.
        return ((activity.items.size() + 3) - 1) / 3;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AppGridRowHolder holder;
        // New rows are inflated once and wired to the activity's single click listener, while
        // recycled rows reuse the holder from their tag, so listeners are never added twice.
        if (convertView == null) {
            holder = new AppGridRowHolder();
            convertView = activity.inflater.inflate(R.layout.a_key_install_item_layout, null);
            AKeyInstall.fillHolder(convertView, holder);
            holder.itemViews[0].setOnClickListener(activity.clickListener);
            holder.itemViews[1].setOnClickListener(activity.clickListener);
            holder.itemViews[2].setOnClickListener(activity.clickListener);
            convertView.setTag(holder);
        } else {
            holder = (AppGridRowHolder) convertView.getTag();
        }
        for (int i = 0; i < 3; i++) {
            // For example, row 2 slot 1 maps to item 2 * 3 + 1 = 7.
            int itemId = (position * 3) + i;
            holder.itemViews[i].setTag(String.valueOf(itemId));
            // Slots past the end of items in the last row are hidden with INVISIBLE, which keeps
            // their space so the row stays aligned.
            if (itemId >= activity.items.size()) {
                holder.itemViews[i].setVisibility(View.INVISIBLE);
            } else {
                GameInfo info = (GameInfo) activity.items.get(itemId);
                if (info == null) {
                    holder.itemViews[i].setVisibility(View.INVISIBLE);
                } else {
                    holder.itemViews[i].setVisibility(View.VISIBLE);
                    holder.titles[i].setText(info.gameName);
                    // A recycled slot may still have an image load in flight for its previous
                    // item, and cancelling it stops the old icon from landing on the new one.
                    if (holder.loadRequests[i] != null) {
                        holder.loadRequests[i].cancelRequest();
                    }
                    holder.thumbs[i].setTag(info.icon);
                    holder.loadRequests[i] = activity.dataManager.loadImage(info.icon, holder.thumbs[i], null);
                    // An installed app, found through its package name, gets the installed badge
                    // and the selected background whatever its selection flag says.
                    if (activity.application.getAppInfo(info.packageName) != null) {
                        holder.checkMarks[i].setVisibility(View.INVISIBLE);
                        holder.installedBadges[i].setVisibility(View.VISIBLE);
                        holder.titles[i].setTextColor(Color.parseColor("#232323"));
                        holder.backgrounds[i].setBackgroundResource(R.drawable.a_key_install_item_bg_selected);
                    } else {
                        // For apps that are not installed, a value of 1 in selected marks the slot
                        // as checked. selected must be at least as long as items, and
                        // AppListLoadTask sizes it to match each loaded list.
                        if (activity.selected[itemId] == 1) {
                            holder.checkMarks[i].setVisibility(View.VISIBLE);
                            holder.titles[i].setTextColor(Color.parseColor("#232323"));
                            holder.backgrounds[i].setBackgroundResource(R.drawable.a_key_install_item_bg_selected);
                        } else {
                            holder.checkMarks[i].setVisibility(View.GONE);
                            holder.titles[i].setTextColor(Color.parseColor("#a0a0a0"));
                            holder.backgrounds[i].setBackgroundResource(R.drawable.a_key_install_item_bg_normal);
                        }
                        holder.installedBadges[i].setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        return convertView;
    }
}
