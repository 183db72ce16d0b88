/*
 * List adapter for the user's gifts. The activity fills it through setItems for a fresh load or
 * addItems for a further page. getView binds each GiftInfo to a recycled row through a
 * GiftViewHolder kept in the row's tag. For each row it cancels the previous icon load, starts one
 * for the new gift, sets the name and code text, attaches a click listener for that gift and hides
 * the divider on the last row.
 */
package com.pridelin.pridelin.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.member.GiftInfo;
import com.pridelin.pridelin.util2.ImageRequestManager;

import java.util.ArrayList;

public final class MyGiftAdapter extends BaseAdapter {

    final MyGiftActivity activity;
    /**
     * Must hold only GiftInfo objects, because getGift casts each element when a row is bound.
     */
    ArrayList items = new ArrayList();

    public MyGiftAdapter(MyGiftActivity activity) {
        this.activity = activity;
    }

    private GiftInfo getGift(int position) {
        return (GiftInfo) this.items.get(position);
    }

    public final void setItems(ArrayList data) {
        // The current list object is emptied before the field is pointed at the caller's list.
        this.items.clear();
        this.items = data;
    }

    public final void addItems(ArrayList data) {
        this.items.addAll(data);
    }

    @Override
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return getGift(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(this.activity.self, R.layout.item_gift, null);
            holder = new GiftViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.gift_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.gift_name);
            holder.clickArea = convertView.findViewById(R.id.gift_click_area);
            holder.countView = (TextView) convertView.findViewById(R.id.gift_count);
            holder.divider = convertView.findViewById(R.id.item_divider);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }

        GiftInfo gift = getGift(position);
        if (holder.imageRequest != null) {
            // Without this cancel, a slow load for the row's earlier gift could finish later and
            // overwrite the new icon.
            holder.imageRequest.cancelRequest();
        }
        holder.imageRequest = ImageRequestManager.getInstance(this.activity.self).loadImage(gift.icon, holder.icon, null);
        holder.nameView.setText("" + gift.name);
        holder.countView.setText("" + gift.code);

        holder.clickArea.setOnClickListener(new GiftClickListener(this, gift));

        // With 5 gifts, only position 4 hides its divider.
        boolean lastItem = (getCount() - 1 == position);
        if (lastItem) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public final boolean isEmpty() {
        return getCount() == 0;
    }
}
