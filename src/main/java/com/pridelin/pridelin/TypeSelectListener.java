package com.pridelin.pridelin;

/**
 * The activity hosting TypesFragment hears the categories picked there.
 */
public interface TypeSelectListener {

	void onTypeSelect(TypeSelectEvent event);
}
