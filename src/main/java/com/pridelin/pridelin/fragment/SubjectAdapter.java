/*
 * Adapts SpecialSubjectFragment's items to a RecyclerView of banner rows followed by one footer
 * row. Item rows show the title and load the image at minColumnWidth through the fragment's
 * dataManager2. The footer reflects the fragment's loading, loadFailed, networkState, errorState
 * and scrollListenerSet fields. Item rows release their image requests when recycled, or when
 * detached after the fragment is destroyed.
 */
package com.pridelin.pridelin.fragment;

import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.util2.ImageRequestManager;
import com.pridelin.pridelin.member.BannerItem;
import com.pridelin.pridelin.view.ListViewFooter;

final class SubjectAdapter extends Adapter {
   final SpecialSubjectFragment fragment;
   private final int footerViewType = 2;
   private final int itemViewType = 1;

   SubjectAdapter(SpecialSubjectFragment specialSubjectFragment) {
      this.fragment = specialSubjectFragment;
   }

   @Override
   public final int getItemCount() {
      int itemCount;
      // A null or empty list shows nothing, not even the footer. Otherwise one extra row is the
      // footer, so 12 items give 13 rows.
      if(this.fragment.items == null || this.fragment.items.size() == 0) {
         itemCount = 0;
      } else {
         itemCount = this.fragment.items.size() + 1;
      }

      return itemCount;
   }

   @Override
   public final int getItemViewType(int position) {
      int itemType;
      // The last position is the footer, for example position 12 of 13 rows.
      if(position == this.getItemCount() - 1) {
         itemType = this.footerViewType;
      } else {
         itemType = this.itemViewType;
      }

      return itemType;
   }

   @Override
   public final void onBindViewHolder(ViewHolder holder, int position) {
      if(ItemViewHolder.class.isInstance(holder)) {
         BannerItem item = (BannerItem)this.fragment.items.get(position);
         ItemViewHolder itemHolder = (ItemViewHolder)holder;
         itemHolder.position = position;
         itemHolder.itemView.setTag(this.fragment.items.get(position));
         itemHolder.titleView.setText(item.getTitle());
         // cancelRequest() is called on the holder's earlier request before a new one replaces it.
         if(itemHolder.imageRequest != null) {
            itemHolder.imageRequest.cancelRequest();
         }

         ImageRequestManager manager = this.fragment.dataManager2;
         ImageListener listener = ImageRequestManager.loadImageContainer(itemHolder.iconView, R.drawable.default_bg, R.drawable.default_bg, true, null);
         itemHolder.imageRequest = this.fragment.dataManager2.loadImageWithSize(item.getImageUrl(), itemHolder.iconView, listener, this.fragment.minColumnWidth);
      } else {
         SubjectFooterViewHolder footerHolder = (SubjectFooterViewHolder)holder;
         // While loading the footer shows loading. After a failure, networkState 1 picks the end
         // state from errorState and other states show loading. Otherwise scrollListenerSet gives
         // idle, and anything else shows loading.
         if(!this.fragment.loading) {
            if(this.fragment.loadFailed) {
               if(this.fragment.networkState == 1) {
                  footerHolder.setEndState(this.fragment.errorState == 1);
                  return;
               }

               footerHolder.setLoading();
               return;
            }

            if(this.fragment.scrollListenerSet) {
               footerHolder.setIdle();
               return;
            }
         }

         footerHolder.setLoading();
      }

   }

   @Override
   public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      ViewHolder holder;
      // viewType 1 is itemViewType. Any other type, which here means the footer, gets a
      // ListViewFooter.
      if(viewType == 1) {
         // The image height is set to minColumnWidth and the press overlay to minColumnWidth plus
         // iconSize, so every item row has the same size. Inflating with a null parent drops the
         // layout's root layout params.
         View view = this.fragment.inflater.inflate(R.layout.special_subject_item_layout, null);
         view.findViewById(R.id.iv_special_subject_image).getLayoutParams().height = this.fragment.minColumnWidth;
         view.findViewById(R.id.v_press).getLayoutParams().height = this.fragment.minColumnWidth + this.fragment.iconSize;
         holder = new ItemViewHolder(this, view);
      } else {
         // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the footer spans the full width and
         // wraps its height.
         LayoutParams params = new LayoutParams(-1, -2);
         ListViewFooter footer = new ListViewFooter(this.fragment.context);
         footer.setLayoutParams(params);
         holder = new SubjectFooterViewHolder(this, footer);
      }

      return holder;
   }

   @Override
   public final void onViewDetachedFromWindow(ViewHolder holder) {
      super.onViewDetachedFromWindow(holder);
      // Detached item rows release their image only once the fragment is destroyed. Before that,
      // only onViewRecycled releases it.
      if(this.fragment.destroyed && ItemViewHolder.class.isInstance(holder)) {
         ((ItemViewHolder)holder).recycle();
      }

   }

   @Override
   public final void onViewRecycled(ViewHolder holder) {
      super.onViewRecycled(holder);
      if(ItemViewHolder.class.isInstance(holder)) {
         ((ItemViewHolder)holder).recycle();
      }

   }
}
