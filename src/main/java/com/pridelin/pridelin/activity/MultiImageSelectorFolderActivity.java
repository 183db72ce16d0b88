/*
 * Shows the image folders as a drop-down list over the picker and lets the user choose one. start
 * packs the folder names, paths, covers and the previously selected position into the intent and
 * launches from a fragment with request code 200. onCreate feeds the three lists to FolderAdapter
 * and passes it the old position. finish and onBackPressed hide the list and overlay before
 * playing the slide-out animation.
 */
package com.pridelin.pridelin.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.adapter.FolderAdapter;
import com.pridelin.pridelin.view.CustomEdgeEffectListView;

import java.util.ArrayList;

/**
 * 图片选择文件夹页面
 * 
 */
public class MultiImageSelectorFolderActivity extends ActionBarActivity {

    /**
     * Position read from the intent and handed to the adapter; defaults to 0.
     */
    int lastPosition = 0;
    /**
     * These three lists arrive as serializable intent extras and are passed together to the
     * adapter.
     */
    ArrayList folderNames = new ArrayList<String>(); // 文件夹名
    ArrayList folderPaths = new ArrayList<String>(); // 文件夹路径
    ArrayList folderCovers = new ArrayList<>(); // 封面图片

    private CustomEdgeEffectListView folderList;
    private FolderAdapter folderAdapter; // 文件夹显示
    View overlayView;

    /**
     * Launching from the fragment delivers the result to the fragment's onActivityResult. The
     * entry animation is set on its host activity, with -1 given for the exit animation.
     */
    public static final void start(Fragment from, ArrayList mFolderName,
            ArrayList mFolderPath, ArrayList mFolderCover, int lastPosition) {
        Intent intent = new Intent();
        intent.putExtra("_mFolderName", mFolderName);
        intent.putExtra("_mFolderPath", mFolderPath);
        intent.putExtra("_mFolderCover", mFolderCover);
        intent.putExtra("_lastPosition", lastPosition);
        intent.setClass(from.getActivity(), MultiImageSelectorFolderActivity.class);
        from.startActivityForResult(intent, 200);
        from.getActivity().overridePendingTransition(R.anim.dropdown_in, -1);

    }
    /**
     * folderList is still null when onCreate quit early for missing folder names, hence the check.
     * Hiding the views first keeps them from showing during the dropdown_out animation.
     */
    @Override
    public void finish() {
        if (folderList != null) {
            folderList.setVisibility(View.INVISIBLE);
            overlayView.setVisibility(View.INVISIBLE);
        }
        overridePendingTransition(-1, R.anim.dropdown_out);
        super.finish();
    }
    @Override
    public void onBackPressed() {
        overlayView.setVisibility(View.INVISIBLE);
        folderList.setVisibility(View.INVISIBLE);
        overridePendingTransition(-1, R.anim.dropdown_out);
        super.onBackPressed();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before API 11 a layout with its own background is used; newer versions use the layout
        // without one.
        if (Build.VERSION.SDK_INT < 11) {
            setContentView(R.layout.select_image_folder_layout);
        } else {
            setContentView(R.layout.select_image_folder_no_background_layout);
        }
        folderNames = (ArrayList) getIntent().getExtras().get("_mFolderName");
        folderPaths = (ArrayList) getIntent().getExtras().get("_mFolderPath");
        folderCovers = (ArrayList) getIntent().getExtras().get("_mFolderCover");
        lastPosition = getIntent().getIntExtra("_lastPosition", 0);
        // With no folder names there is nothing to show, so the page closes and returns before any
        // view is bound.
        if (folderNames == null) {
            finish();
            return;
        }
        overlayView = findViewById(R.id.folder_popup_overlay);
        overlayView.setOnClickListener(new FolderOverlayClickListener(this));
        View listOverlay = findViewById(R.id.folder_popup_no);
        listOverlay.setOnClickListener(new FolderOutsideClickListener(this));
        folderList = (CustomEdgeEffectListView) findViewById(R.id.folder_list);
        folderAdapter = new FolderAdapter(this);
        folderAdapter.setData(folderNames, folderPaths, folderCovers);
        folderList.setAdapter(folderAdapter);
        folderAdapter.setSelectedPosition(lastPosition);

        folderList.setOnItemClickListener(new FolderItemClickListener(this));

    }
    
    /**
     * Same null guard as in finish, for a page that closed before its views were bound.
     */
    @Override
    protected void onDestroy() {
        if (folderList != null) {
            folderList.setVisibility(View.INVISIBLE);
            overlayView.setVisibility(View.INVISIBLE);
        }
        super.onDestroy();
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
