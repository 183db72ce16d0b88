package com.pridelin.pridelin.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid view whose context is wrapped in a TintContextWrapper, so the edge color set in the
 * constructor can be applied.
 */
public class CustomEdgeEffectGridView extends GridView {

    public CustomEdgeEffectGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public CustomEdgeEffectGridView(Context context, AttributeSet attrs, int defStyle) {
        // The superclass receives the wrapper, so getContext() below returns it and the cast
        // holds.
        super(new TintContextWrapper(context), attrs, defStyle);
        String hex = "#B6B7B9";
        int color = Color.parseColor(hex);

        ((TintContextWrapper) getContext()).setTintColor(color);
    }
}
