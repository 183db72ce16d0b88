/*
 * Displays one image from a URL given at creation. newInstance stores the URL in the arguments.
 * onCreate reads it back and builds the display options, onCreateView binds the image view and
 * progress bar, and onActivityCreated starts the load with an ImageLoadCallback bound to this
 * fragment.
 */
package com.pridelin.pridelin.sub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pridelin.pridelin.BaseFragment;
import com.pridelin.pridelin.R;

public class ImageFragment extends BaseFragment {

    String imageUrl="";
    DisplayImageOptions displayOptions;

    ImageView imageView;
    ProgressBar progressBar;

    public static ImageFragment newInstance(String imageUrl) {

        ImageFragment pageFragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_IMG_URL", imageUrl);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public final String getTitle() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image, container, false);
        imageView = (ImageView)rootView.findViewById(R.id.image_imageview);
        progressBar = (ProgressBar)rootView.findViewById(R.id.image_progress);

        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreate has set imageUrl and displayOptions and onCreateView has bound
        // imageView.
        ImageLoader.getInstance().displayImage(imageUrl, imageView, displayOptions, new ImageLoadCallback(this));
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUrl = getArguments().getString("EXTRA_IMG_URL");
        getResources().getDimensionPixelSize(R.dimen.width_divider);

        //设置显示选项；
        displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .considerExifParams(true)
                .build();
    }


}
