/*
 * TextView that always routes clicks through one RadioClickDispatcher, keeping any listener the
 * app sets in clickListener, so a click selects it within a RadioLinearLayout before that listener
 * runs.
 */
package com.pridelin.pridelin.view.radio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RadioTextView extends TextView {
    OnClickListener clickListener;

	public RadioTextView(Context context) {
        super(context);
        setOnClickListener(null);
    }

    public RadioTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // clickListener is still null here, so this, like the other constructors, installs the
        // dispatcher with no app listener.
        setOnClickListener(clickListener);
    }

    public RadioTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(null);
    }
    
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
        if (wrapperClickListener == null) {
            wrapperClickListener = new RadioClickDispatcher(this);
        }
        super.setOnClickListener(wrapperClickListener);
    }
    
    private OnClickListener wrapperClickListener;
}
