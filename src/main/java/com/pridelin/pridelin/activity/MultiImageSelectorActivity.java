/*
 * Lets the user pick several images, starting from a list already chosen, and returns the chosen
 * paths to the caller. start passes the existing paths in the intent under "max_select_count".
 * onCreate copies them into selectedImages and hands them to the grid fragment, which reports each
 * pick, unpick or camera capture back through the ImageSelectListener methods. A capture ends the
 * page at once with RESULT_OK and the whole list under "select_result".
 */
package com.pridelin.pridelin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.fragment.ImageSelectListener;
import com.pridelin.pridelin.fragment.MultiImageSelectorFragment;
import com.pridelin.pridelin.utils.DeviceCompat;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 多媒体选择Activity
 * 
 */
public class MultiImageSelectorActivity extends ActionBarActivity implements ImageSelectListener {

    /**
     * 回调activity的key
     */
    private static final String RESULT_INTENT_KEY = "select_result";

    /**
     * Working copy of the selection, seeded from the intent and changed by the listener methods;
     * requestedImages keeps the list as received.
     */
    ArrayList selectedImages = new ArrayList<String>();// 选择的图片集合
    private ArrayList requestedImages = new ArrayList<String>(); //已选择的图片
    private View doneButton;
    private Toolbar toolbar;

    /**
     * Same reflective lookup as in the comment editor: it returns 0 px on any failure, leaving the
     * toolbar unpadded.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 启动图片选择器
     * 
     * @param activity
     * @param requestedImages
     */
    public static void start(Activity activity, ArrayList requestedImages) {
        // The caller's onActivityResult sees request code 2, with the existing paths carried under
        // "max_select_count".
        Intent intent = new Intent();
        intent.putExtra("max_select_count", requestedImages);
        intent.setClass(activity, MultiImageSelectorActivity.class);
        activity.startActivityForResult(intent, 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_image_select_layout);
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        if (DeviceCompat.supportsTranslucentStatus()) {
            if (!DeviceCompat.skipsStatusBarPadding()) {
                int actionbarHeight = getResources().getDimensionPixelSize(
                        R.dimen.abc_action_bar_default_height_material);
                ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, actionbarHeight);
                int statusHeight = getStatusBarHeight();
                params.height = actionbarHeight + statusHeight;
                toolbar.setPadding(0, statusHeight, 0, 0);
                toolbar.getLayoutParams().height = params.height;
                toolbar.requestLayout();
            }
        }

        setSupportActionBar(toolbar);// 将Actionbar兼容到toolbar
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ViewGroup nav = (ViewGroup) LayoutInflater.from(this).inflate(
                R.layout.multi_image_select_actionbar, null);
        getSupportActionBar().setCustomView(nav);

        //得到已经选择的图片
        requestedImages = getIntent().getStringArrayListExtra("max_select_count");
        // The fragment gets requestedImages even when it is null; only the copy into
        // selectedImages is guarded.
        if (requestedImages != null) {
            selectedImages.addAll(requestedImages);
        }
        //图片选择fragment
        Fragment mFragment = MultiImageSelectorFragment.newInstance(requestedImages);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.image_grid, mFragment).commit();
        // 返回按钮
        View leftBtn = findViewById(R.id.left_button);
        leftBtn.setOnClickListener(new SelectorBackClickListener(this));
        // 完成按钮
        doneButton = findViewById(R.id.done_button);
        doneButton.setOnClickListener(new SelectorDoneClickListener(this));
    }

    /**
     * Appends without a duplicate check, so a path reported twice is listed twice.
     */
    @Override
    public void onImageSelected(String path) {
        selectedImages.add(path);
    }

    /**
     * remove drops only the first equal entry.
     */
    @Override
    public void onImageDeselected(String path) {
        selectedImages.remove(path);
    }

    /**
     * A null file is ignored and the page stays open. Otherwise the captured path is appended
     * after any existing picks, e.g. two picks plus a photo return three paths.
     */
    @Override
    public void onImageCaptured(File path) {
        if (path != null) {
            Intent data = new Intent();
            String mImagePath = path.getAbsolutePath();
            selectedImages.add(mImagePath);
            data.putStringArrayListExtra(RESULT_INTENT_KEY, selectedImages);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Paired with onResume to report page visibility to the analytics agent.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
