/*
 * The one click listener a RadioTextView installs on itself: each click first makes the view the
 * selection of its parent, when that parent is a RadioLinearLayout, and then runs whatever
 * listener the app handed to setOnClickListener.
 */
package com.pridelin.pridelin.view.radio;

import android.view.View;
import android.view.ViewParent;

final class RadioClickDispatcher implements View.OnClickListener {
	 final RadioTextView textView;

	RadioClickDispatcher(RadioTextView paramRadioTextView) {
		this.textView = paramRadioTextView;
	}

	@Override
	public final void onClick(View paramView) {
		ViewParent localViewParent = this.textView.getParent();
		Class<RadioLinearLayout> localClass = RadioLinearLayout.class;
		if (localClass.isInstance(localViewParent))
			((RadioLinearLayout) localViewParent)
					.setSelectedView(this.textView);
		if (this.textView.clickListener != null)
			this.textView.clickListener.onClick(paramView);
	}
}
