package com.pridelin.pridelin;

/**
 * Hears which row of a SingleChoiceDialogFragment was tapped.
 */
public interface OnChoiceListener {
	void onChoice(int position);
}
