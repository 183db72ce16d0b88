/*
 * Holds the image and title views of one subject row, along with the image request that loads into
 * it. Every row's click goes to the fragment's refreshListener. recycle cancels any pending image
 * request and clears the picture, so a reused row doesn't show the old image. SubjectAdapter calls
 * it when a row is recycled, or when a row is detached after the fragment is destroyed.
 */
package com.pridelin.pridelin.fragment;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.pridelin.pridelin.R;

class ItemViewHolder extends ViewHolder {
   final SubjectAdapter adapter;
   /**
    * Field initializers run after super(itemView), so itemView is already set here.
    */
   ImageView iconView = (ImageView)this.itemView.findViewById(R.id.iv_special_subject_image);
   ImageContainer imageRequest;
   /**
    * onBindViewHolder sets this to the adapter position the row was last bound to.
    */
   int position;
   TextView titleView;

   public ItemViewHolder(SubjectAdapter adapter, View itemView) {
      super(itemView);
      this.titleView = (TextView)this.itemView.findViewById(R.id.tv_special_subject_title);
      this.adapter = adapter;
      this.itemView.setOnClickListener(adapter.fragment.refreshListener);
   }

   public final void recycle() {
      if(this.imageRequest != null) {
         this.imageRequest.cancelRequest();
      }

      this.iconView.setImageDrawable(null);
   }
}
