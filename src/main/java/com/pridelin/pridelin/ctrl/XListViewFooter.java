/*
 * Footer for the load-more list. It inflates its layout and hides by setting the content height to
 * 0, then shows again with wrap_content. setState toggles the loading view. setBottomMargin lets a
 * scroller animate the space below the content.
 */
package com.pridelin.pridelin.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pridelin.pridelin.R;

public class XListViewFooter extends LinearLayout {

	private Context context;
	private View contentView;
	private View loadingView;

	public XListViewFooter(Context context) {
		super(context);
		init(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		LinearLayout localLinearLayout = (LinearLayout) LayoutInflater.from(
				this.context).inflate(R.layout.xlistview_footer, null);

		addView(localLinearLayout);
		// The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		localLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		this.contentView = localLinearLayout.findViewById(R.id.footer_content);
		this.loadingView = localLinearLayout
				.findViewById(R.id.footer_loadingview);
	}

	public final void hideFooter() {
		LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) this.contentView
				.getLayoutParams();
		localLayoutParams.height = 0;
		this.contentView.setLayoutParams(localLayoutParams);
	}

	/**
	 * The loading view is hidden first, so every state other than 2 leaves it hidden.
	 */
	public final void setState(int paramInt) {

		loadingView.setVisibility(View.INVISIBLE);
		// the loading view is only shown while loading (state 2)
		if (paramInt == 2) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	public final void showFooter() {
		LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) this.contentView
				.getLayoutParams();
		localLayoutParams.height = -2;
		this.contentView.setLayoutParams(localLayoutParams);
	}

	public final void setBottomMargin(int paramInt) {
		// Negative margins are ignored, so the previous margin stays.
		if (paramInt >= 0) {
			LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) this.contentView
					.getLayoutParams();
			localLayoutParams.bottomMargin = paramInt;
			this.contentView.setLayoutParams(localLayoutParams);
		}
	}

}
