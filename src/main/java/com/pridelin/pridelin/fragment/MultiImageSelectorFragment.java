/*
 * Shows device images in a two-column grid and lets the user pick up to 9 of them, telling the
 * host activity about each pick, unpick and camera shot through ImageSelectListener. Images come
 * from loader 0, started in onActivityCreated with loaderCallbacks, while onViewCreated builds the
 * grid, seeds selectedPaths from the arguments and labels the confirm button. selectImage and
 * showCameraAction are static helpers that act on a passed fragment; they use confirmButton and
 * adapter, so they need onViewCreated to have run. Results come back through onActivityResult,
 * with request code 100 for a camera shot and 200 for a folder switch.
 */
package com.pridelin.pridelin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.common.AppConfig;
import com.pridelin.pridelin.member.FolderInfo;
import com.pridelin.pridelin.member.ImageItem;

import java.io.File;
import java.util.ArrayList;

/**
 * 多图选择
 */
public class MultiImageSelectorFragment extends Fragment {

    /**
     * Upper bound on selectedPaths, checked in selectImage and onActivityResult and shown as the
     * denominator of the confirm button text.
     */
    private final int maxCount = 9;

    private RecyclerView recyclerView;

    public ImageGridAdapter adapter;

    ImageSelectListener callback;
    LayoutInflater inflater;
    Button confirmButton;

    boolean showAllImages;
    /**
     * Paths of the chosen images, seeded in onViewCreated from the "max_select_count" argument and
     * then changed only through selectImage.
     */
    ArrayList selectedPaths = new ArrayList();

    // 拍照文件
    File cameraFile;

    // 图片文件夹
    ArrayList folders = new ArrayList();

    int position;

    boolean cameraCaptured = false;
    String cameraPath = "";
    String folderName = "";
    String folderPath = "";

    ArrayList pendingItems = new ArrayList();

    /**
     * The same callbacks object serves both initLoader and restartLoader for id 0, so reloading
     * all images reuses one loader.
     */
    private LoaderManager.LoaderCallbacks loaderCallbacks = new MediaLoaderCallbacks(this);

    private TextView titleView;


    public MultiImageSelectorFragment() {
    }

    /**
     * 通过该方法获取 MultiImageSelectorFragment实例
     *
     * @param maxCount 已选中图片的路径列表
     */
    public static Fragment newInstance(ArrayList maxCount) {
        // Despite its name, the argument is the list of already selected paths; it is stored under
        // "max_select_count", which is the key onViewCreated reads back.
        Fragment fragment = new MultiImageSelectorFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("max_select_count", maxCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    // 选中或取消选中一张图片，并更新完成按钮
    static void selectImage(MultiImageSelectorFragment fragment, ImageItem image) {
        if (image != null) {
            if (fragment.selectedPaths.contains(image.path)) {
                fragment.selectedPaths.remove(image.path);
                if (fragment.callback != null) {
                    fragment.callback.onImageDeselected(image.path);
                }
            } else {
                // At the limit the tap is refused with a toast and the early return leaves the
                // list, the button and the adapter unchanged.
                if (fragment.selectedPaths.size() == fragment.maxCount) {
                    Toast.makeText(fragment.getActivity(), R.string.msg_amount_limit, Toast.LENGTH_SHORT).show();
                    return;
                }
                fragment.selectedPaths.add(image.path);
                if (fragment.callback != null) {
                    fragment.callback.onImageSelected(image.path);
                }
            }
            // The button is enabled only while something is selected, and its label shows the
            // count, e.g. three selections give "( 3/9 )" after the finish text.
            int size = fragment.selectedPaths.size();
            if (size > 0) {
                fragment.confirmButton.setEnabled(true);
            } else {
                fragment.confirmButton.setEnabled(false);
            }
            fragment.confirmButton.setText(fragment.getResources().getString(R.string.finish) + " ( " + size + "/" + fragment.maxCount + " ) ");
            // The adapter is told after selectedPaths changes, so both agree on the image's state.
            fragment.adapter.toggleSelection(image);
        }
    }

    static void setCameraCaptured(MultiImageSelectorFragment fragment) {
        fragment.cameraCaptured = true;
    }

    // 打开相机拍照，照片保存到 PrideLinImage 目录
    static void showCameraAction(MultiImageSelectorFragment fragment) {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The camera is started only if some activity can handle the capture intent; otherwise a
        // toast is shown.
        if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            // The file name is the current time in milliseconds, so each shot gets a new name in
            // the PrideLinImage folder under AppConfig.STORAGE_ROOT.
            fragment.cameraFile = new File(AppConfig.STORAGE_ROOT + "/PrideLinImage/",
                    System.currentTimeMillis() + ".jpg");
            // A missing file gets its parent folders created so the camera can write there; an
            // existing file of the same name is deleted first.
            if (!fragment.cameraFile.exists()) {
                fragment.cameraFile.getParentFile().mkdirs();
            } else if (fragment.cameraFile.exists()) {
                fragment.cameraFile.delete();
            }
            fragment.cameraPath = fragment.cameraFile.getPath();
            // The "output" extra makes the camera write the full image to cameraFile; request code
            // 100 is matched in onActivityResult.
            intent.putExtra("output", Uri.fromFile(fragment.cameraFile));
            fragment.startActivityForResult(intent, 100);
        } else {
            Toast.makeText(fragment.getActivity(), R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().getSupportLoaderManager().

                initLoader(0, null, loaderCallbacks);

    }


    /*
     * 处理拍照或切换相册返回的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == 100) { // 拍照返回

                // A captured photo is reported only while fewer than 9 images are selected, and
                // only if showCameraAction set cameraPath and cameraFile.
                if (selectedPaths.size() < maxCount) {
                    if (resultCode == Activity.RESULT_OK) {
                        if (!TextUtils.isEmpty(cameraPath))
                            if (cameraFile != null && callback != null) {
                                callback.onImageCaptured(cameraFile);
                                // 更新相册
                                Uri uri = Uri.fromFile(cameraFile);
                                // The media scanner broadcast makes the new photo appear in the
                                // device gallery and in later loader queries.
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                                getActivity().sendBroadcast(intent);
                            }
                    }
                }
            } else if (requestCode == 200) { // 切换相册的返回
                // A folder-switch result carries the folder path, name, position and an isAll flag
                // as extras.
                folderPath = data.getStringExtra("path");
                folderName = data.getStringExtra("name");
                position = data.getIntExtra("position", 0);
                showAllImages = data.getBooleanExtra("isAll", false);
                // For all images the loader is restarted to query everything again; for a single
                // folder the grid takes that folder's image list straight from folders at position
                // - 1.
                if (showAllImages) {
                    getActivity().getSupportLoaderManager().

                            restartLoader(0, null, loaderCallbacks);
                    titleView.setText("全部图片");
                } else {
                    if (pendingItems != null) {
                        titleView.setText(folderName);
                        adapter.setImages(((FolderInfo) this.folders.get(position - 1)).images);
                    }
                }
            }
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement ImageSelectListener; the cast fails here rather than
            // at the first selection.
            callback = (ImageSelectListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("The Activity must implement MultiImageSelectorFragment.Callback interface...");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflating with attachToRoot false leaves adding the view to the container to the
        // fragment system.
        View view = inflater.inflate(R.layout.activity_multi_image_selector, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ImageGridAdapter(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_image_list);
        // Two columns; columnWidth below must use the same divisor to match.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Column width is the screen width minus the folder_grid_width dimension, split in two;
        // e.g. 1080 px minus 120 px gives 480 px per column.
        int columnWidth = (dm.widthPixels - getResources().getDimensionPixelOffset(R.dimen.folder_grid_width)) / 2;

        recyclerView.addItemDecoration(new GridSpacingDecoration(this, getResources().getDimensionPixelOffset(R.dimen.grid_item_divider)));
        recyclerView.setAdapter(adapter);
        adapter.setColumnWidth(columnWidth);

        titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(R.string.all_photo);

        view.findViewById(R.id.btn_preview).setOnClickListener(new PreviewClickListener(this));


        ArrayList defaultSelected = new ArrayList();
        // Null when the caller passed no list, in which case nothing starts selected.
        ArrayList<String> tmp = this.getArguments().getStringArrayList("max_select_count");
        if (tmp != null) {
            this.selectedPaths.addAll(tmp);
        }

        view.findViewById(R.id.btn_list).setOnClickListener(new FolderClickListener(this));
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));

        // Sets up the confirm button the same way selectImage does, so preselected paths are
        // counted from the start.
        if (this.selectedPaths.size() > 0) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
        confirmButton.setText(getResources().getString(R.string.finish) + " ( " + selectedPaths.size() + "/" + maxCount + " ) ");
    }

}
