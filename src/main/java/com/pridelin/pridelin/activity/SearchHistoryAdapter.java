/*
 * Supplies the AppSearchActivity list with rows, reading the activity's presetCount to pick each
 * row's header, layout and holder. Holders are kept in view tags so that recycled views skip the
 * findViewById lookups. Hot rows show a title and load an icon through ImageRequestManager.
 * History rows show a title and a remove button. Every row gets a click listener bound to its
 * position.
 */
package com.pridelin.pridelin.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.member.ApiError;
import com.pridelin.pridelin.util2.ImageRequestManager;
import com.pridelin.pridelin.view.ItemStateProvider;

/**
 * A list in two sections. Rows with an index below activity.presetCount are hot searches, and the
 * rest are search history.
 */
final class SearchHistoryAdapter extends BaseAdapter implements SectionIndexer, ItemStateProvider {
    final AppSearchActivity activity;
    /**
     * RemoveHistoryClickListener removes entries from this list directly, and getCount and getView
     * read it.
     */
    List<ApiError> items;

    public SearchHistoryAdapter(AppSearchActivity appSearchActivity, List<ApiError> list) {
        this.activity = appSearchActivity;
        this.items = list;
    }

    @Override
    public final long getHeaderId(int i) {
        // For example, with presetCount 3, positions 0 to 2 get header id 1 and positions 3 and up
        // get 2, which groups the rows under two headers.
        if (i < this.activity.presetCount) {
            return 1;
        }
        return 2;
    }

    @Override
    public final View getHeaderView(int i, View view) {
        HeaderViewHolder headerViewHolder;
        if (view == null) {
            HeaderViewHolder headerViewHolder2 = new HeaderViewHolder(this);
            // Because the root is null, the header layout's own layout parameters are not applied
            // from a parent.
            view = this.activity.inflater.inflate(R.layout.searchitem__header_layout, null);
            headerViewHolder2.label = (TextView) view.findViewById(R.id.section);
            view.setTag(headerViewHolder2);
            headerViewHolder = headerViewHolder2;
        } else {
            headerViewHolder = (HeaderViewHolder) view.getTag();
        }
        // The title follows the same presetCount split as getHeaderId, so the id and the text
        // always agree.
        if (i < this.activity.presetCount) {
            headerViewHolder.label.setText("热门搜索");
        } else {
            headerViewHolder.label.setText("搜索历史");
        }
        return view;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Ids are plain positions, so a row's id changes when rows before it are removed.
        return (long) i;
    }

    @Override
    public final int getItemViewType(int i) {
        // The value chooses the layout and holder in getView, and it must stay below
        // getViewTypeCount, which is 2.
        if (i < this.activity.presetCount) {
            return 0;
        }
        return 1;
    }

    /**
     * Section indexing returns fixed values: every position maps to section 0, section 0 maps to
     * position 0, and getSections returns null.
     */
    @Override
    public final int getPositionForSection(int i) {
        return 0;
    }

    @Override
    public final int getSectionForPosition(int i) {
        return 0;
    }

    @Override
    public final Object[] getSections() {
        return null;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ApiError apiError = (ApiError) this.items.get(i);
        View view2;
        // The list recycles views only within one view type, so a non-null view here carries the
        // holder built by this same branch.
        if (getItemViewType(i) == 0) {
            ItemViewHolder itemViewHolder;
            if (view == null) {
                itemViewHolder = new ItemViewHolder(this);
                view2 = this.activity.inflater.inflate(R.layout.searchitem_child_hot, null);
                itemViewHolder.title = (TextView) view2.findViewById(R.id.tv_searchItemHot);
                itemViewHolder.icon = (ImageView) view2.findViewById(R.id.icon);
                view2.setTag(itemViewHolder);
            } else {
                itemViewHolder = (ItemViewHolder) view.getTag();
                view2 = view;
            }
            itemViewHolder.title.setText(apiError.detail);
            // The icon tag records the URL being loaded. The holder's earlier request goes through
            // cancelRequest() before a new request replaces it.
            if (apiError.message != null) {
                itemViewHolder.icon.setTag(apiError.message);
                if (itemViewHolder.imageRequest != null) {
                    itemViewHolder.imageRequest.cancelRequest();
                }
                itemViewHolder.imageRequest = ImageRequestManager.getInstance(this.activity.self).loadImage(apiError.message, itemViewHolder.icon, null);
            }
        } else {
            ItemViewHolder itemViewHolder2;
            if (view == null) {
                itemViewHolder2 = new ItemViewHolder(this);
                view2 = this.activity.inflater.inflate(R.layout.searchitem_child_layout, null);
                itemViewHolder2.title = (TextView) view2.findViewById(R.id.tv_searchItem);
                // In history rows the holder's icon field holds the remove button, not an image.
                itemViewHolder2.icon = (ImageView) view2.findViewById(R.id.remove);
                view2.setTag(itemViewHolder2);
            } else {
                itemViewHolder2 = (ItemViewHolder) view.getTag();
                view2 = view;
            }
            itemViewHolder2.title.setText(apiError.detail);
            // A new listener is set on each bind, so a recycled view always carries the item and
            // position it currently shows.
            itemViewHolder2.icon.setOnClickListener(new RemoveHistoryClickListener(this, apiError, i));
        }
        // As with the remove button, the click listener is replaced on every bind to match the
        // current position.
        view2.setOnClickListener(new SearchItemClickListener(this, i));
        return view2;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }
}
