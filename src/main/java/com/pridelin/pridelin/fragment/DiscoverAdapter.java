/*
 * Feeds the discover screen's RecyclerView from the fragment's item list and adds one extra last
 * row for the loading footer. Rows are created per ViewType with explicit layout params. They are
 * then bound by turning the item's ViewType into a case number through a cached ordinal table, and
 * that number picks both the holder cast and the model cast. Binding records each game address's
 * row position in positionById, tags row views, and reads shared fragment state: the items, the
 * slider adapter, and the loading and failure flags. Holders are reset on recycle, and on detach
 * once the fragment is destroyed, which cancels their image loads.
 */
package com.pridelin.pridelin.fragment;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.util2.ImageRequestManager;
import com.pridelin.pridelin.view.ListViewFooter;
import com.pridelin.pridelin.view.item.AdItem;
import com.pridelin.pridelin.view.item.AppInfoItem;
import com.pridelin.pridelin.view.item.DiscoverItem;
import com.pridelin.pridelin.view.item.ViewType;

import java.util.HashMap;
import java.util.List;

final class DiscoverAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Cached table from ViewType ordinal to case number, built on first use by getViewTypeMap.
     */
    private static int[] viewTypeMap;

    final DiscoverFragment fragment;
    /**
     * View type returned for the extra last row added by getItemCount.
     */
    final int defaultViewType = 100;
    final int maxSpan = 6;
    /**
     * Slider page to restore on bind; -1 means the pager is left where it is.
     */
    int selectedPosition = -1;
    /**
     * Maps a game's address to the adapter position of the row showing it. Several addresses can
     * map to one multi-app row, and entries are added or overwritten on bind but not removed by
     * this adapter.
     */
    HashMap<String, Integer> positionById = new HashMap<String, Integer>();

    public DiscoverAdapter(DiscoverFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        // Stays null for any ViewType not handled below.
        RecyclerView.ViewHolder h = null;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (ViewType.fromValue(viewType)) {
        case VIEW_TYPE_SLIDER:
            // Inflated with a null parent, so the root's layout attributes from XML are dropped;
            // each branch therefore sets the outer view's MATCH_PARENT by WRAP_CONTENT params
            // itself.
            View v = fragment.inflater.inflate(R.layout.discover_slider, null);
            // 8dp is converted to pixels for the current density and truncated, e.g. 16px at
            // density 2.0.
            int footerPadding = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 8, fragment.displayMetrics);
            v.findViewById(R.id.container).setPadding(0, 0, 0, footerPadding);
            v.setLayoutParams(params);
            h = new AutoScrollBannerHolder(this, v);
            break;
        case VIEW_TYPE_THREE:
            v = fragment.inflater
                    .inflate(R.layout.discover_multiple_app, null);
            v.setLayoutParams(params);
            h = new MultipleAppHolder(this, v);
            break;
        case VIEW_TYPE_SINGLE:
            v = fragment.inflater.inflate(R.layout.discover_single_app, null);
            v.setLayoutParams(params);
            h = new SingleAppHolder(this, v);
            break;
        case VIEW_TYPE_OTHER:
            // Each footer holder gets its own View, as a View can be in one holder only.
            ListViewFooter footerView = new ListViewFooter(fragment.context);
            footerView.setLayoutParams(params);
            h = new FooterViewHolder(this, footerView);
            break;
        case VIEW_TYPE_AD:
            View item;
            v = fragment.inflater.inflate(R.layout.discover_single_banner, null);

            // 设置广告图片高度
            item = v.findViewById(R.id.item);
            View e = item.findViewById(R.id.banner_container);
            params = e.getLayoutParams();
            params.height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 106, fragment.displayMetrics);
            e.setLayoutParams(params);
            e = item.findViewById(R.id.subtitle);
            // The subtitle's parent must be a LinearLayout, or this cast throws
            // ClassCastException.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) e
                    .getLayoutParams();
            lp.setMargins(0, (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 2, fragment.displayMetrics), 0,
                    0);
            e.setLayoutParams(lp);
            // The item view gets the same 106dp height as the banner container, giving the ad row
            // a fixed height.
            params = item.getLayoutParams();
            params.height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 106, fragment.displayMetrics);
            item.setLayoutParams(params);

            v.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            h = new AdViewHolder(this, v);
            break;
        case VIEW_TYPE_APPINFO:
            v = fragment.inflater.inflate(R.layout.discover_app, null);
            v.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            h = new DiscoverAppViewHolder(this, v);
            break;
        case VIEW_TYPE_UPDATE:
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            v = fragment.inflater.inflate(R.layout.discover_update, null);
            v.setLayoutParams(params);
            h = new UpdateViewHolder(this, v);
            break;
        }
        return h;
    }

    @Override
    public final int getItemCount() {
        // A null or empty list gives 0 rows, so no footer appears either. Otherwise one extra row
        // follows the items, e.g. 5 items give 6 rows with the footer at position 5.
        if (fragment.items == null || fragment.items.isEmpty())
            return 0;
        else
            return fragment.items.size() + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        // Both branches choose the same way: the last position gets defaultViewType (100) and
        // every other position gets the stored viewType of its item.
        if (fragment.endReached) {
            return position == getItemCount() - 1 ? defaultViewType
                    : fragment.items.get(position).viewType;
        } else {
            return position == getItemCount() - 1 ? defaultViewType
                    : fragment.items.get(position).viewType;
        }
    }

    /**
     * Lazily fills a table indexed by ViewType ordinal with the case numbers 1 to 7 used by
     * onBindViewHolder's switch. Each assignment has its own catch, so if an enum constant is
     * absent at run time only that slot stays 0, which the switch sends to default.
     */
    private static int[] getViewTypeMap() {
        int[] map = DiscoverAdapter.viewTypeMap;
        if (map == null) {
            map = new int[ViewType.values().length];
            try {
                map[ViewType.VIEW_TYPE_AD.ordinal()] = 4;
            } catch (NoSuchFieldError e) {
            }
            try {
                map[ViewType.VIEW_TYPE_APPINFO.ordinal()] = 5;
            } catch (NoSuchFieldError e) {
            }
            try {
                map[ViewType.VIEW_TYPE_OTHER.ordinal()] = 6;
            } catch (NoSuchFieldError e) {
            }
            try {
                map[ViewType.VIEW_TYPE_SINGLE.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
                map[ViewType.VIEW_TYPE_SLIDER.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                map[ViewType.VIEW_TYPE_THREE.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
            }
            try {
                map[ViewType.VIEW_TYPE_UPDATE.ordinal()] = 7;
            } catch (NoSuchFieldError e) {
            }
            // Cached so later binds skip rebuilding the table.
            DiscoverAdapter.viewTypeMap = map;
        }
        return map;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (BaseViewHolder.class.isInstance(holder)) {
            BaseViewHolder h = (BaseViewHolder) holder;
            // Requires position to be below items.size(), since the item is fetched before its
            // type is looked at.
            DiscoverItem item = fragment.items.get(position);
            h.viewType = position;
            ViewType type = ViewType.fromValue(item.viewType);
            // For example, a VIEW_TYPE_AD item looks up its ordinal, finds 4 and takes the ad
            // branch; a type whose slot is 0 binds nothing.
            switch (getViewTypeMap()[type.ordinal()]) {
            case 1:
                final AutoScrollBannerHolder holder1 = (AutoScrollBannerHolder) holder;
                BannerGroupModel model = (BannerGroupModel) item.item;
                List items = model.banners;
                // The slider adapter is built once, from the first banner list bound, and kept on
                // the fragment, so later binds reuse it and its banners.
                if (fragment.sliderAdapter == null) {
                    fragment.sliderAdapter = fragment.new SliderApater(items);
                }
                // A reused slider holder keeps its pager adapter, so the first page, the indicator
                // wiring and the count are set only the first time.
                if (holder1.pager.getAdapter() == null) {
                    holder1.pager.setAdapter(fragment.sliderAdapter);
                    holder1.pager.setCurrentItem(0, false);
                    holder1.indicator.setViewPager(holder1.pager);
                    holder1.indicator.setCount(fragment.sliderAdapter.getCount());
                }
                if (selectedPosition != -1) {
                    holder1.pager.setCurrentItem(selectedPosition, false);
                }
                // The pager's current index is reduced modulo the banner count so any index maps
                // onto an indicator, e.g. index 9 with 4 banners selects indicator 1; the count
                // must be nonzero.
                holder1.indicator.selectIndicator(holder1.pager.getCurrentItem()
                        % fragment.sliderAdapter.getCount());
                holder1.pager.setAutoScrollEnabled(true);
                break;
            case 2:
                SingleAppHolder holder2 = (SingleAppHolder) holder;
                AppItemModel model2 = (AppItemModel) item.item;
                ViewGroup.LayoutParams fl0 = holder2.infoLayout.getLayoutParams();
                // Rows without a title use the shorter height dimension, and their title view is
                // hidden further down.
                if(TextUtils.isEmpty(model2.getTitle())){
                	fl0.height = fragment.context.getResources().getDimensionPixelOffset(R.dimen.discover_banner_without_title_single_height);
                }else{
                	fl0.height = fragment.context.getResources().getDimensionPixelOffset(R.dimen.discover_banner_single_height);
                }
                GameInfo info = model2.getApp();
                // Later lookups by this game's address find this row.
                positionById.put(info.address, position);
                holder2.moreText.setText(model2.getIcon());
                holder2.subtitleText.setText(model2.getContent());
                holder2.appView.setTag(info);
                if(TextUtils.isEmpty(model2.getTitle())){
                	holder2.titleText.setVisibility(View.GONE);
                }else{
                	holder2.titleText.setText(model2.getTitle());
                	holder2.titleText.setVisibility(View.VISIBLE);
                }
                holder2.appView.setAppInfo(info);
                int viewType = ViewType.VIEW_TYPE_SINGLE.getValue();
                holder2.actionButton.setTag(info);
                // The row tag is the string "viewType,position", built from VIEW_TYPE_SINGLE's
                // value and this position.
                holder2.itemView.setTag(viewType + "," + position);
                ImageView iconView = (ImageView) holder2.appView
                        .findViewById(R.id.iv_appinfo_icon);
                // The icon view is tagged with the icon URL it is about to load.
                iconView.setTag(info.icon);
                // The holder's previous request gets cancelRequest() before being replaced, so a reused holder
                // does not carry its old request on.
                if (holder2.imageRequest != null) {
                    holder2.imageRequest.cancelRequest();
                }
                holder2.imageRequest = ImageRequestManager.getInstance(
                        fragment.context).loadImage(info.icon, iconView,
                        null);
                break;
            case 3:
                AppListModel model1 = (AppListModel) item.item;
                List<GameInfo> list = model1.getItems();
                int s = list.size();
                // Every game in the list maps to this same row, so a lookup by any of their
                // addresses returns it; an empty list adds nothing.
                for (int i = 0; i < s; i++) {
                    positionById.put(list.get(i).address, position);
                }
                MultipleAppHolder holder3 = (MultipleAppHolder) holder;
                ViewGroup.LayoutParams fl1 = holder3.infoLayout.getLayoutParams();
                if(TextUtils.isEmpty(model1.getTitle())){
                	fl1.height = fragment.context.getResources().getDimensionPixelOffset(R.dimen.discover_banner_without_title_single_height);
                }else{
                	fl1.height = fragment.context.getResources().getDimensionPixelOffset(R.dimen.discover_banner_single_height);
                }
                holder3.moreText.setText(model1.getIcon());
                holder3.subtitleText.setText(model1.getContent());
                if(TextUtils.isEmpty(model1.getTitle())){
                	holder3.titleText.setVisibility(View.GONE);
                }else{
                	holder3.titleText.setText(model1.getTitle());
                	holder3.titleText.setVisibility(View.VISIBLE);
                }
                int viewType2 = ViewType.VIEW_TYPE_THREE.getValue();
                holder3.itemView.setTag(viewType2 + "," + position);
                holder3.multiView.setApps(list);
                break;
            case 4:
                AdViewHolder holder4 = (AdViewHolder) holder;
                BannerItem item1 = (BannerItem) item.item;
                AdItem adItem = item1.getItem();
                int viewType3 = ViewType.VIEW_TYPE_AD.getValue();
                // The ad's type serves as the third tag field, giving "viewType,position,type".
                String recordId = adItem.type;
                holder4.itemView.setTag(viewType3 + "," + position + ","
                        + recordId);
                if (holder4.imageRequest != null) {
                    holder4.imageRequest.cancelRequest();
                }
                // Passes the discover_banner_height dimension, in pixels, as the load size.
                holder4.imageRequest = ImageRequestManager.getInstance(
                        fragment.context).loadImageWithSize(adItem.imageUrl,
                        holder4.image, null,
                        fragment.context.getResources().getDimensionPixelOffset(R.dimen.discover_banner_height));
                // Color.parseColor throws IllegalArgumentException for a string it can't parse, so
                // backgroundColor must be a valid color such as a #RRGGBB value.
                holder4.imageContainer.setBackgroundColor(Color
                        .parseColor(adItem.backgroundColor));

                // Only the exact theme "light" gets white and light gray text; null or any other
                // theme gets black and dark gray.
                if (adItem.theme != null && adItem.theme.equals("light")) {
                    holder4.title.setTextColor(Color.parseColor("#ffffff"));
                    holder4.subtitle.setTextColor(Color.parseColor("#f1f1f1"));
                } else {
                    holder4.title.setTextColor(Color.parseColor("#000000"));
                    holder4.subtitle.setTextColor(Color.parseColor("#333333"));
                }

                holder4.title.setText(adItem.title);
                holder4.subtitle.setText(adItem.subtitle);
                break;
            case 5:
                AppInfoItem apps = (AppInfoItem) item.item;
                GameInfo info0 = apps.getApp();
                positionById.put(info0.address, position);
                DiscoverAppViewHolder holder7 = (DiscoverAppViewHolder) holder;
                holder7.actionButton.setTag(info0);
                // Unlike the other rows, this row's tag is the GameInfo object itself, not a
                // position string.
                holder7.itemView.setTag(info0);
                holder7.icon.setTag(info0.icon);
                if (holder7.imageRequest != null) {
                    holder7.imageRequest.cancelRequest();
                }
                holder7.imageRequest = ImageRequestManager.getInstance(
                        fragment.context).loadImage(info0.icon, holder7.icon,
                        null);
                holder7.itemView.setAppInfo(info0);
                break;
            default:
                break;
            }
        } else if (UpdateViewHolder.class.isInstance(holder)) {
            UpdateViewHolder holder10 = (UpdateViewHolder) holder;
            holder10.updateView.refresh();
            // Both listener slots receive the same fragment listener.
            holder10.updateView.setListeners(fragment.installConfirmListener, fragment.installConfirmListener);
        } else if (FooterViewHolder.class.isInstance(holder)) {
            FooterViewHolder holder8 = (FooterViewHolder) holder;
            // While loading, the footer always shows loading. After a failure it shows the failed
            // view only when footerState is 1, passing whether errorType is 1, and shows loading
            // otherwise. With no failure it shows no-more once the end is reached, and loading
            // before that.
            if(!fragment.loading){
                if (fragment.loadFailed) {
                    if(fragment.footerState == 1){
                        holder8.showLoadFailed(fragment.errorType == 1);
                    }else {
                        holder8.showLoading();
                    }
                } else {
                    if (fragment.endReached) {
                        holder8.showNoMore();
                    } else {
                        holder8.showLoading();
                    }
                }
            }else{
                holder8.showLoading();
            }
        }
        BaseViewHolder.class.isInstance(holder);
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Detached holders are reset only after the fragment is destroyed, which cancels their
        // pending image loads; while the fragment is alive, detached views keep their content.
        if (fragment.destroyed && BaseViewHolder.class.isInstance(holder)) {
            BaseViewHolder bvh = (BaseViewHolder) holder;
            bvh.reset();
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Every recycled BaseViewHolder is reset before reuse; for an ad row this cancels its
        // image load and clears its picture.
        if (BaseViewHolder.class.isInstance(holder)) {
            BaseViewHolder bvh = (BaseViewHolder) holder;
            bvh.reset();
        }
    }
}
