/*
 * Shows GroupItem rows, each with a title and an icon chosen by the item's iconKey, and opens the
 * group list when a row is tapped. Icons come from the parallel arrays groupKeys and groupIcons,
 * joined by iconIndexMap in the constructor. Each row stores its position as a string tag, which
 * the shared GroupItemClickListener reads back. The last row is drawn 1dp shorter and without its
 * divider.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.pridelin.pridelin.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GroupGridAdapter extends RecyclerView.Adapter {
    final RaidersListFragment fragment;
    /**
     * Must keep the same order and length as groupIcons, since key i selects icon i. "default"
     * must stay in the array because unknown keys fall back to it.
     */
    String[] groupKeys = {
            "xwgg", "xsrm", "glxd",
            "xbdy", "hero", "job",
            "troops", "pet", "skill",
            "lineup", "equip", "default"
    };
    int[] groupIcons = {
            R.drawable.group_xwgg, R.drawable.group_xsrm, R.drawable.group_glxd,
            R.drawable.group_xbdy, R.drawable.group_zny, R.drawable.group_zy,
            R.drawable.group_sangb, R.drawable.group_cw, R.drawable.group_jn,
            R.drawable.group_zf, R.drawable.group_zb, R.drawable.group_default
    };
    /**
     * Maps each key to its array index; for example, "hero" maps to 4.
     */
    Map iconIndexMap;
    List items;
    View.OnClickListener clickListener;
    private int itemHeight;
    private int lastItemHeight;

    public GroupGridAdapter(RaidersListFragment owner, List dataList) {
        clickListener = new GroupItemClickListener(this);
        fragment = owner;
        iconIndexMap = new HashMap(groupKeys.length);
        for (int i = 0; i < groupKeys.length; i++) {
            iconIndexMap.put(groupKeys[i], i);
        }
        // The caller's list is kept, not copied, so addItems also grows the caller's list.
        items = dataList;

        DisplayMetrics metrics = fragment.context.getResources().getDisplayMetrics();
        // Converts 73dp and 72dp to pixels for this screen; only the last row uses the shorter
        // height.
        itemHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 73, metrics);
        lastItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, metrics);
    }

    public final void addItems(List dataList) {
        // No notify call happens here, so the caller must refresh the adapter after adding.
        items.addAll(dataList);
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder groupHolder = (GroupViewHolder)holder;
        groupHolder.position = position;
        // GroupItemClickListener parses this tag back to an index into items.
        groupHolder.rootView.setTag(String.valueOf(position));
        groupHolder.rootView.setOnClickListener(clickListener);
        // iconKey is looked up in groupKeys; a key that is not listed falls back to the
        // "default" icon.
        GroupItem groupItem = (GroupItem)items.get(position);
        groupHolder.titleText.setText(groupItem.title);
        // For example, iconKey "pet" gives index 7, while a key missing from the map, or null,
        // gives the index of "default", which is 11.
        int index = (int)(iconIndexMap.containsKey(groupItem.iconKey)
                ? iconIndexMap.get(groupItem.iconKey) : iconIndexMap.get("default"));
        groupHolder.icon.setImageResource(groupIcons[index]);

        //设置分隔线
        if (position == items.size() - 1) {
             groupHolder.itemView.findViewById(R.id.app_group_item_divider).setVisibility(View.INVISIBLE);
        } else {
             groupHolder.itemView.findViewById(R.id.app_group_item_divider).setVisibility(View.VISIBLE);
        }

        ViewGroup.LayoutParams lp = groupHolder.rootView.getLayoutParams();
        // A row inflated without a parent can lack layout params. New ones are created here, and
        // the lines below set the height for every row.
        if(lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            groupHolder.rootView.setLayoutParams(lp);
        }

        if (position == items.size() - 1) {
            lp.height = lastItemHeight;
            groupHolder.itemView.findViewById(R.id.app_group_item_divider).setVisibility(View.INVISIBLE);
        } else {
            lp.height = itemHeight;
            groupHolder.itemView.findViewById(R.id.app_group_item_divider).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = fragment.inflater.inflate(R.layout.app_detail_group_item, null);
        return new GroupViewHolder(this, layoutView);
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
