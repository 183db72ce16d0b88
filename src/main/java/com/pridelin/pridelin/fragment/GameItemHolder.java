/*
 * Holds the views of one NativeGameAdapter row: bindHolder fills every field, and getView stores
 * the holder as the row's tag so recycled rows skip the lookups.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridelin.pridelin.view.ExpandLinearLayout;
import com.pridelin.pridelin.view.ProgressBar;
import com.pridelin.pridelin.view.StateButton;

final class GameItemHolder {

    StateButton actionButton;
    ImageView icon;
    TextView title;
    TextView description;
    TextView favoriteLabel;
    /**
     * getView collapses it on every bind, and ExpandClickListener toggles it through expandButton.
     */
    ExpandLinearLayout expandLayout;
    View expandButton;
	RelativeLayout progressContainer;
    LinearLayout rootLayout;
    View selectedMark;
    View detailPanel;
    TextView statusText;
    TextView versionLatest;
    TextView versionCurrent;
    final NativeGameAdapter owner;
    ProgressBar progressBar;

    GameItemHolder(NativeGameAdapter owner)
    {
        this.owner = owner;
    }
}
