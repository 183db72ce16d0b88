/*
 * Base activity that builds each screen as a RelativeLayout with a toolbar above a content view
 * supplied by the subclass. onCreate sets the shared layout, calls the onPreSetup hook and
 * prepares the inflater and layout params. It then calls setupToolbar, which asks the subclass for
 * createToolbarView, and finally createContentView. Subclasses therefore get createToolbarView
 * before createContentView, so any field assigned in the later call is still null in the earlier
 * one. On API 19 and 20 the toolbar is stretched under the status bar unless
 * disableStatusBarCompat was called first.
 */
package com.pridelin.pridelin.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.pridelin.pridelin.R;

import java.lang.reflect.Field;

@SuppressLint("InflateParams")
public abstract class ToolBarActivity extends ActionBarActivity {

    /**
     * The same object as this, typed as ActionBarActivity; it is assigned only after onPreSetup
     * returns.
     */
    public ActionBarActivity self;

    protected LayoutInflater inflater;

    protected Toolbar toolbar;

    protected RelativeLayout rootLayout;

    // content view params，used to add custom content view
    protected RelativeLayout.LayoutParams contentParams;

    // toolbar params，used to add toolbar
    protected RelativeLayout.LayoutParams toolbarParams;

    /**
     * Toolbar height in pixels, read from the toolbar_height dimension.
     */
    protected int toolbarHeight;

    /**
     * Read in setupToolbar, so disabling it must happen before then, for example inside
     * onPreSetup.
     */
    private boolean statusBarCompat = true;

    // ------------------------------------------------------------
    // 获取状态栏高度
    // ------------------------------------------------------------
    private int getStatusBarHeight() {
        // Reads the platform's internal status_bar_height resource id by reflection and resolves
        // it to pixels; any failure is logged and gives 0, which adds no height or padding.
        int statusBarHeight = 0;
        try {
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
    // layout params for action bar
    // ------------------------------------------------------------
    private static ActionBar.LayoutParams createActionBarParams() {
        // Both dimensions are MATCH_PARENT, so the custom view fills the action bar.
        return new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
    }

    // ------------------------------------------------------------
    // Hook method
    // ------------------------------------------------------------
    protected void onPreSetup() {
    }

    // ------------------------------------------------------------
    // final method, set action bar custom view
    // ------------------------------------------------------------
    protected final void setActionBarCustomView(View view) {
        getSupportActionBar().setCustomView(view, createActionBarParams());
    }

    // ------------------------------------------------------------
    // setup the toolbar view
    // ------------------------------------------------------------
    protected void setupToolbar() {
        toolbar = (Toolbar) inflater.inflate(R.layout.view_main_toolbar, null);
        // Example: a 144 px toolbar and a 75 px status bar give a 219 px toolbar with 75 px top
        // padding, keeping its contents below the status bar.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT <= 20 && statusBarCompat) {
            int h = getStatusBarHeight();
            toolbarParams.height = toolbarHeight + h;
            toolbar.setPadding(0, h, 0, 0);
        }
        rootLayout.addView(toolbar, toolbarParams);
        setSupportActionBar(toolbar);
        View toolbarView = createToolbarView();
        // DISPLAY_SHOW_CUSTOM alone replaces the default title elements with the subclass's view.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(toolbarView, createActionBarParams());
    }

    // ------------------------------------------------------------
    // Abstract method , Sub class can use
    // setActionBarCustomView(View view) do what they want
    // ------------------------------------------------------------
    public abstract View createToolbarView();

    public abstract View createContentView();

    // ------------------------------------------------------------
    // disable status bar compat
    // ------------------------------------------------------------
    public final void disableStatusBarCompat() {
        statusBarCompat = false;
    }

    // ------------------------------------------------------------
    // called by system, override it if you want to customize
    // ------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Runs after setContentView but before self, inflater and the layout fields are set, so
        // those are still null inside the hook.
        onPreSetup();

        self = this;
        inflater = LayoutInflater.from(this);
        rootLayout = (RelativeLayout) findViewById(R.id.main_root);
        toolbarHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_height);

        contentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        toolbarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                toolbarHeight);

        // The toolbar must be added first, because the content view's BELOW rule refers to its id.
        setupToolbar();
        View contentView = createContentView();
        // content view is placed below the toolbar
        contentParams.addRule(RelativeLayout.BELOW, toolbar.getId());
        rootLayout.addView(contentView, contentParams);
    }
}
