/*
 * Feeds a RecyclerView from parallel arrays held by AppClassifyFragment. The length of titles sets
 * the row count, and icons supplies the image at the same index. The fragment's inflater, click
 * listener and two size fields shape each row. The last row gets iconHeight and an invisible
 * lastLine divider, and every other row gets iconWidth and a visible one.
 */
package com.pridelin.pridelin.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pridelin.pridelin.R;

final class AppClassifyAdapter extends RecyclerView.Adapter {
    final AppClassifyFragment fragment;

    AppClassifyAdapter(final AppClassifyFragment appClassifyFragment) {
        super();
        this.fragment = appClassifyFragment;
    }

    @Override
    public final int getItemCount() {
        // A null titles array yields zero rows, so no row is bound until the fragment fills it.
        int length;
        if (this.fragment.titles != null) {
            length = this.fragment.titles.length;
        } else {
            length = 0;
        }
        return length;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int index) {
        final ClassifyViewHolder holder = (ClassifyViewHolder) viewHolder;
        holder.index = index;
        // The index is stored as a string tag on the row view, which every row shares with the
        // same click listener.
        holder.itemView.setTag(String.valueOf(index));
        holder.itemView.setOnClickListener(this.fragment.clickListener);
        holder.title.setText(this.fragment.titles[index]);
        // icons is read at the same position as titles, so it must be at least as long as titles.
        holder.icon.setImageResource(this.fragment.icons[index]);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams == null) {
            // A row inflated without a parent has no layout params, so they are created here. The
            // -1 is MATCH_PARENT for the width, and the height is overwritten just below.
            layoutParams = new ViewGroup.LayoutParams(-1, this.fragment.iconWidth);
            holder.itemView.setLayoutParams(layoutParams);
        }
        if (index == this.fragment.titles.length - 1) {
            layoutParams.height = this.fragment.iconHeight;
            holder.itemView.findViewById(R.id.lastLine).setVisibility(View.INVISIBLE);
        } else {
            layoutParams.height = this.fragment.iconWidth;
            holder.itemView.findViewById(R.id.lastLine).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        final View view = this.fragment.inflater.inflate(R.layout.list_item_app_classify_new, null);
        return new ClassifyViewHolder(this, view);
    }
}
