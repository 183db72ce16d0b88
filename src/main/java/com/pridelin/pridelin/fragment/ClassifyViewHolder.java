/*
 * Caches the icon, name and tab-group views of one classify row so a RecyclerView adapter can
 * rebind the row without repeated lookups, and keeps the owning AppClassifyAdapter.
 */
package com.pridelin.pridelin.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.view.ClassifyTabGroup;

final class ClassifyViewHolder extends RecyclerView.ViewHolder {

    ImageView icon;
    int index;
    View itemView;
    final AppClassifyAdapter owner;
    TextView title;
    ClassifyTabGroup tabGroup;

    /**
     * The three lookups expect the row layout to hold classify_icon, classify_name and tab_holder;
     * if an id is missing, its field stays null.
     */
    public ClassifyViewHolder(AppClassifyAdapter owner, View itemView)
    {
        super(itemView);
        this.owner=owner;
        this.itemView = itemView;
        icon = (ImageView) this.itemView.findViewById(R.id.classify_icon);
        title = (TextView) this.itemView.findViewById(R.id.classify_name);
        tabGroup = (ClassifyTabGroup) this.itemView.findViewById(R.id.tab_holder);
    }
}
