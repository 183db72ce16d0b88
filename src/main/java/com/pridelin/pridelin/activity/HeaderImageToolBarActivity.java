/*
 * Base activity that builds a screen inside activity_main's root RelativeLayout: a toolbar set as
 * the support action bar, a full-width header image behind it, and a content view that the
 * subclass supplies. onCreate runs fixed steps in order and consults the overridable hooks
 * createContentView, isContentOverlay and needsStatusBarCompat, then ends with onSetupFinished, so
 * subclasses shape the layout by overriding those rather than onCreate. The toolbar and header
 * image exist before createContentView runs. On API levels 19 and 20 the toolbar is stretched by
 * the status bar height.
 */
package com.pridelin.pridelin.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pridelin.pridelin.R;

import java.lang.reflect.Field;

public class HeaderImageToolBarActivity extends ActionBarActivity {

    protected ActionBarActivity self;

    protected LayoutInflater inflater;

    protected Toolbar toolbar;

    protected RelativeLayout rootLayout;

    // header image view, full bleed
    protected ImageView headerImage;

    // content view params，used to add custom content view
    protected RelativeLayout.LayoutParams contentParams;

    // toolbar params，used to add toolbar
    protected RelativeLayout.LayoutParams toolbarParams;

    protected int toolbarHeight;

    private boolean statusBarCompat = true;

    // ------------------------------------------------------------
    // 获取状态栏高度
    // ------------------------------------------------------------
    private int getStatusBarHeight() {
        // Stays 0 if the lookup fails, so the toolbar then keeps its normal height.
        int statusBarHeight = 0;
        try {
            // Reads the platform's internal status_bar_height dimension by reflection; the field
            // holds a resource id, not a size, and getDimensionPixelSize turns that id into
            // pixels.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    // ------------------------------------------------------------
    // 定义模版方法，子类按需重写
    //
    // onCreate 调用以下方法，按需修改
    // 1. 创建内容页面
    // 2. 判断内容页是否与Header ImageView叠压，默认不叠压
    // 3. 是否需要状态栏补偿，默认支持
    // 4. Activity创建完毕,用于自定义初始化
    // ------------------------------------------------------------
    protected View createContentView() {
        return null;
    }

    /**
     * 所有视图创建完毕后调用，子类可在此继续初始化
     */
    protected void onSetupFinished() {

    }

    protected boolean isContentOverlay() {
        return false;
    }

    protected boolean needsStatusBarCompat() {
        // True only on API levels 19 and 20 while statusBarCompat holds; a subclass wanting other
        // behaviour overrides this method.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT <= 20 && statusBarCompat) {
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------
    // called by system, override it if you want to customize
    // ------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_main must contain the RelativeLayout main_root, which every later step adds its
        // views to.
        setContentView(R.layout.activity_main);

        self = this;
        inflater = LayoutInflater.from(this);
        rootLayout = (RelativeLayout) findViewById(R.id.main_root);
        toolbarHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_height);

        contentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        toolbarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                toolbarHeight);

        // 1. setup toolbar
        toolbar = (Toolbar) inflater.inflate(R.layout.view_main_toolbar, null);
        if (needsStatusBarCompat()) {
            int h = getStatusBarHeight();
            // Example: a 168 px toolbar and a 72 px status bar give a 240 px toolbar whose 72 px
            // of top padding keep its items clear of the status bar.
            toolbarParams.height = toolbarHeight + h;
            Log.i("Log", "  isNeedCompatible" + h);
            toolbar.setPadding(0, h, 0, 0);
        }
        rootLayout.addView(toolbar, toolbarParams);
        setSupportActionBar(toolbar);

        // 2. setup header imageview
        headerImage = (ImageView) inflater.inflate(R.layout.header_full_bleed_image_view, null);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Index 0 puts the header image first in the child order, so it is drawn beneath the
        // toolbar added before it.
        rootLayout.addView(headerImage, 0, imageParams);

        // 3. setup content view
        View contentView = createContentView();
        if (isContentOverlay()) {
            // An overlay content view goes in at index 1, above the header image but below the
            // toolbar, and fills the whole root.
            rootLayout.addView(contentView, 1, contentParams);
        } else {
            // content view is placed below the toolbar
            contentParams.addRule(RelativeLayout.BELOW, toolbar.getId());
            rootLayout.addView(contentView, contentParams);
        }

        // 4. Activity创建完毕
        onSetupFinished();
    }
}
