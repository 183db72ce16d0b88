/*
 * Holds a detail row's label and value text views, looked up once from the item view, and keeps
 * the owning DetailAdapter in adapter5.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.view.View;
import android.widget.TextView;

import com.pridelin.pridelin.R;

final class TitleViewHolder extends BaseHolder{

	TextView labelText, valueText;
	final DetailAdapter adapter5;
	
	@SuppressWarnings("deprecation")
	public TitleViewHolder(final DetailAdapter adapter, View v){
		super(adapter, v);
		this.adapter5 = adapter;
		labelText = (TextView) v.findViewById(R.id.title);
		valueText = (TextView) v.findViewById(R.id.value);
	}
}
