/*
 * Image view shown as its own floating window through the WindowManager, not inside a layout. The
 * drawable constructor sizes the window to a square from a dimension resource and places it 44 dp
 * from the right and 100 dp from the top, with the FlyAnimation window animation. show adds the
 * window once, remove detaches it, and updatePosition rewrites the offsets. The two-argument
 * constructor sets none of the window fields.
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.WindowManager;

import com.android.volley.recycle.RecyclingImageView;
import com.pridelin.pridelin.R;

public class AnimateImageView extends RecyclingImageView {
    private Drawable drawable;
    private Context context;
    private WindowManager windowManager;
    /**
     * Shared by show and updatePosition; updatePosition changes only this object and does not call
     * updateViewLayout.
     */
    private WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private int screenWidth;
    /**
     * Stops show from adding the same view twice.
     */
    boolean attached = false;


    public AnimateImageView(Context context, Drawable drawable) {
        super(context);
        this.context = context;
        this.drawable = drawable;
        int global_size = context.getResources().getDimensionPixelOffset(R.dimen.square_icon_normal_size_three);
        int half_size = context.getResources().getDimensionPixelOffset(R.dimen.square_icon_gap_size_three);

        windowManager = (WindowManager) this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();

        setImageDrawable(drawable);
        // Not-focusable and not-touch-modal let key input and touches outside the window go to the
        // windows behind it.
        params.type = WindowManager.LayoutParams.TYPE_PHONE;
        params.format = 1;
        params.flags =  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = global_size;
        params.height = global_size;
        params.windowAnimations = R.style.FlyAnimation;
        // 1080 px at density 3 gives 360 dp, then 316 dp, then x = 948 px.
        params.x = dpToPx(pxToDp(screenWidth) -44);
        params.y = dpToPx(100);
    }

    public AnimateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both conversions add 0.5 before truncating, which rounds to the nearest whole value for
     * non-negative inputs.
     */
    private int pxToDp(float px){
        final float scale = context.getResources().getDisplayMetrics().density;
        int dp =  (int) (px / scale + 0.5f);
        return dp;
    }

    private int dpToPx(float dp){
        final float scale = context.getResources().getDisplayMetrics().density;
        int px = (int) (dp * scale + 0.5f);
        return px;
    }



    public final AnimateImageView setDrawable(Drawable drawable){
        this.drawable = drawable;
        setImageDrawable(this.drawable);
        return this;
    }

    public final void updatePosition(){
        params.x = dpToPx(pxToDp(screenWidth) -44);
        // Uses 106 dp here, while the constructor uses 100 dp.
        params.y = dpToPx(106);
    }

    /**
     * Clears attached after removal so that show can add the view again.
     */
    public final void remove() {
        windowManager.removeView(this);
        attached = false;
    }

    public final void show() {
        if (!attached){
            windowManager.addView(this,params);
            attached = true;
        }
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }


}
