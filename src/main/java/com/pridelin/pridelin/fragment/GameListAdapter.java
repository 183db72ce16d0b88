/*
 * Drives SpecialSubjectGamesFragment's game list, reading items, flags and view settings directly
 * from the fragment. The rows are an optional header at position 0 when imageUrl is set, one row
 * per entry in items, and a footer as the last row; SpecialSubjectGamesFragment.toItemIndex maps
 * positions to item indexes. Binding loads icons through ImageRequestManager and keeps
 * positionById current. Recycling and detaching cancel image requests and clear drawables.
 * updateItem refreshes one row, and startIconAnimation shows a floating copy of an icon.
 */
package com.pridelin.pridelin.fragment;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.recycle.RecyclingImageView;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.util2.ImageRequestManager;
import com.pridelin.pridelin.view.AnimateImageView;
import com.pridelin.pridelin.view.ListViewFooter;

import java.util.HashMap;

final class GameListAdapter extends RecyclerView.Adapter {
    AnimateImageView animateImage;
    final SpecialSubjectGamesFragment fragment;
    /**
     * Maps a game's address to the adapter position it was last bound at. An entry is dropped when
     * its row is recycled.
     */
    HashMap  positionById;
    /**
     * View type codes: 1 builds an AppItemViewHolder, 4 builds a DescriptionViewHolder, and any
     * other code builds a footer holder.
     */
    private final int typeItem;
    private final int typeFooter;
    private final int typeDescription;
    private final int typeLoading;

    public GameListAdapter(SpecialSubjectGamesFragment fragment) {
        super();
        this.fragment = fragment;
        this.typeItem = 1;
        this.typeFooter = 2;
        this.typeDescription = 3;
        this.typeLoading = 4;
        this.positionById = new HashMap();
    }

    // Refreshes the item at the given adapter position, rebinding directly when its holder is attached.
    void updateItem(int position, GameInfo info) {
        if (position != 0) {
            // findViewHolderForPosition returns null when the row is not currently laid out.
            AppItemViewHolder itemHolder = (AppItemViewHolder) this.fragment.recyclerView.findViewHolderForPosition(position);
            GameInfo game;
            if (info == null) {
                game = (GameInfo) this.fragment.items.get(SpecialSubjectGamesFragment.toItemIndex(this.fragment, position));
            } else {
                game = info;
            }
            if (game != null) {
                // Without an attached holder, the row is only marked changed, so its next bind
                // shows the new data. An attached holder is updated in place with no rebind.
                if (itemHolder == null) {
                    this.fragment.adapter.notifyItemChanged(position);
                } else {
                    itemHolder.appItemView.setAppInfo(game);
                }
            }
        }
    }

    /**
     * Nothing happens when the view or its drawable is null, because the floating copy is built
     * from the drawable.
     */
    void startIconAnimation(ImageView view) {
        if (view != null && view.getDrawable() != null) {
            // updatePosition() runs only when the view is first created. Later calls make it visible (0)
            // and swap the drawable.
            if (this.animateImage == null) {
                this.animateImage = new AnimateImageView(this.fragment.context, view.getDrawable());
                this.animateImage.updatePosition();
            } else {
                this.animateImage.setVisibility(View.VISIBLE);
                this.animateImage.setDrawable(view.getDrawable());
            }
            this.animateImage.show();
            // After 100 ms, HideAnimatedImageRunnable hides the floating image again.
            this.animateImage.postDelayed(new HideAnimatedImageRunnable(this), 100L);
        }
    }

    @Override
    public final int getItemCount() {
        // The count stays 0 while items is null or empty, so neither header nor footer appears.
        // Example: 20 items with an imageUrl give 22 rows: 0 is the header, 1 to 20 are games and
        // 21 is the footer.
        int count = 0;
        if (this.fragment.items != null && this.fragment.items.size() != 0) {
            count = count + this.fragment.items.size() + 1;
            if (!TextUtils.isEmpty(this.fragment.imageUrl)) {
                ++count;
            }
        }

        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        // Position 0 is a game row when imageUrl is empty. The last row gets typeDescription,
        // which onCreateViewHolder builds as a footer.
        int viewType = 1;
        if (position == 0) {
            if (!TextUtils.isEmpty(this.fragment.imageUrl)) {
                viewType = this.typeLoading;
            }

        } else if (position == this.getItemCount() - 1) {
            // Code 3 matches neither branch in onCreateViewHolder, so this row becomes the footer
            // holder.
            viewType = this.typeDescription;
        }

        return viewType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(AppItemViewHolder.class.isInstance(holder)) {
            // The index is stored on the holder and as string tags on the row and on the download
            // button, both of which carry fragment listeners.
            int itemIndex = SpecialSubjectGamesFragment.toItemIndex(this.fragment, position);
            AppItemViewHolder itemHolder = (AppItemViewHolder)holder;
            itemHolder.itemIndex = itemIndex;
            itemHolder.appItemView.setTag(String.valueOf(itemIndex));
            itemHolder.stateButton.setTag(String.valueOf(itemIndex));
            itemHolder.stateButton.setOnClickListener(this.fragment.downloadClickListener);
            GameInfo game = (GameInfo)this.fragment.items.get(itemHolder.itemIndex);
            if (TextUtils.isEmpty(game.summary)) {
                itemHolder.appItemView.setSummaryEmpty(true);
            } else {
                itemHolder.appItemView.setSummaryEmpty(false);
            }

            // Keyed by game.address; a later bind of the same game overwrites its position.
            this.positionById.put(game.address, position);
            itemHolder.iconView.setTag(game.icon);
            ImageRequestManager.getInstance(this.fragment.context);
            ImageListener listener = ImageRequestManager.loadImageContainer(itemHolder.iconView, R.drawable.default_bg, R.drawable.default_bg, true, null);
            // The current container gets cancelRequest() here because the reference is overwritten just below.
            if (itemHolder.imageContainer != null) {
                itemHolder.imageContainer.cancelRequest();
            }

            // The container is kept so the request can be cancelled on the next bind or on
            // recycling.
            itemHolder.imageContainer = ImageRequestManager.getInstance(this.fragment.context).loadImage(game.icon, itemHolder.iconView, listener);
            itemHolder.appItemView.setAppInfo(game);
            // -1 hides the rank number.
            if (this.fragment.showNumber) {
                // setPosition receives itemIndex, the index into items, not the adapter position.
                itemHolder.appItemView.setPosition(itemHolder.itemIndex);
            } else {
                itemHolder.appItemView.setPosition(-1);
            }
        } else if(DescriptionViewHolder.class.isInstance(holder)) {
            ((DescriptionViewHolder)holder).descriptionView.setText(this.fragment.info);
            // Any pending header image request is cancelled before a new container replaces it.
            if (((DescriptionViewHolder)holder).imageContainer != null) {
                ((DescriptionViewHolder)holder).imageContainer.cancelRequest();
            }

            // The header image is requested at fragment.imageHeight, the same height its view gets
            // in onCreateViewHolder.
            ImageRequestManager.getInstance(this.fragment.context);
            ImageListener listener = ImageRequestManager.loadImageContainer(((DescriptionViewHolder)holder).imageView, R.drawable.default_bg, R.drawable.default_bg, true, null);
            ((DescriptionViewHolder)holder).imageContainer = ImageRequestManager.getInstance(this.fragment.context).loadImageWithSize(this.fragment.imageUrl, ((DescriptionViewHolder)holder).imageView, listener, this.fragment.imageHeight);
        } else {
            // A load in progress shows loading. A failure shows the failed state only when
            // footerState is 1, with footerCanLoadMore == 1 selecting the retry variant. Any other
            // failure shows loading. After that, scrollListenerSet shows the end state, and otherwise
            // loading is shown.
            if (!this.fragment.loading) {
                if (this.fragment.loadFailed) {
                    if (this.fragment.networkState == 1) {
                        ((GameListFooterViewHolder)holder).setFailedState(this.fragment.errorState == 1);
                        return;
                    }

                    ((GameListFooterViewHolder)holder).showLoading();
                } else if (this.fragment.scrollListenerSet) {
                    ((GameListFooterViewHolder)holder).showEnd();
                } else {
                    ((GameListFooterViewHolder)holder).showLoading();
                }
            } else {
                ((GameListFooterViewHolder)holder).showLoading();
            }
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == this.typeItem) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height following the
            // content.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
            // Inflating with a null parent drops the layout root's own parameters, so they are set
            // by hand on the next line.
            View view = this.fragment.inflater.inflate(R.layout.discover_app_item_layout, null);
            view.setLayoutParams(params);
            AppItemViewHolder itemHolder = new AppItemViewHolder(this, view);
            return itemHolder;
        } else if (viewType == this.typeLoading) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
            View view = this.fragment.inflater.inflate(R.layout.special_subject_item_layout, null);
            view.setLayoutParams(params);
            // The header image height is fixed to fragment.imageHeight before the
            // holder is built.
            view.findViewById(R.id.iv_special_subject_image).getLayoutParams().height = this.fragment.imageHeight;
            DescriptionViewHolder descriptionHolder = new DescriptionViewHolder(this, view);
            return descriptionHolder;
        } else {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
            ListViewFooter footer = new ListViewFooter(this.fragment.context);
            footer.setLayoutParams(params);
            GameListFooterViewHolder footerHolder = new GameListFooterViewHolder(this, footer);
            return footerHolder;
        }

    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Cleanup on detach happens only once the fragment is destroyed; otherwise onViewRecycled
        // does the same cleanup.
        if (this.fragment.destroyed) {
            if (AppItemViewHolder.class.isInstance(holder)) {
                AppItemViewHolder itemHolder = (AppItemViewHolder)holder;
                // The size check skips entries removed since the bind, where itemIndex would be
                // out of range.
                if (this.fragment.items.size() > itemHolder.itemIndex) {
                    this.positionById.remove(((GameInfo)this.fragment.items.get(itemHolder.itemIndex)).address);
                }

                if (itemHolder.imageContainer != null) {
                    itemHolder.imageContainer.cancelRequest();
                }

                if (itemHolder.iconView != null) {
                    itemHolder.iconView.setImageDrawable(null);
                    if (RecyclingImageView.class.isInstance(itemHolder.iconView)) {
                        ((RecyclingImageView)itemHolder.iconView).b();
                    }
                }
            }

        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Game rows drop their positionById entry, cancel the icon request and clear the icon, so
        // a reused holder does not show the old image. Header rows do the same for their image.
        if (AppItemViewHolder.class.isInstance(holder)) {
            AppItemViewHolder itemHolder = (AppItemViewHolder)holder;
            if (this.fragment.items.size() > itemHolder.itemIndex) {
                this.positionById.remove(((GameInfo)this.fragment.items.get(itemHolder.itemIndex)).address);
            }

            if (itemHolder.imageContainer != null) {
                itemHolder.imageContainer.cancelRequest();
            }

            if (itemHolder.iconView != null) {
                itemHolder.iconView.setImageDrawable(null);
                if (RecyclingImageView.class.isInstance(itemHolder.iconView)) {
                    ((RecyclingImageView)itemHolder.iconView).b();
                }
            }
        } else if (DescriptionViewHolder.class.isInstance(holder)) {
            if (((DescriptionViewHolder)holder).imageContainer != null) {
                ((DescriptionViewHolder)holder).imageContainer.cancelRequest();
            }

            ((DescriptionViewHolder)holder).imageView.setImageDrawable(null);
        }

    }
}
