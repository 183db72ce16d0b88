/*
 * Shows the detail tab for one game. onCreate takes the AppInfo from the fragment arguments,
 * onCreateView binds the views, and onActivityCreated fills them, sets the action button from the
 * cached download state and loads the screenshots. The fragment lifecycle runs these in that
 * order, so onActivityCreated can use both the parcelled AppInfo and the bound views. A
 * ProgressReceiver listens for ACTION_PROGRESS and ACTION_REFRESH from onActivityCreated until
 * onDestroy.
 */
package com.pridelin.pridelin.sub;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pridelin.pridelin.BaseFragment;
import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.ctrl.AppUtils;
import com.pridelin.pridelin.ctrl.MyTextView;
import com.pridelin.pridelin.data.LocalCacheManager;
import com.pridelin.pridelin.member.AppInfo;

public class DetailFragment extends BaseFragment {

	public static DetailFragment newInstance(AppInfo appInfo) {
		DetailFragment fragment = new DetailFragment();
		Bundle bundle = new Bundle();
		// The AppInfo goes into the arguments under EXTRA_APP, which onCreate reads back, so it
		// survives fragment re-creation.
		bundle.putParcelable("EXTRA_APP", appInfo);
		fragment.setArguments(bundle);
		return fragment;
	}

	public final String tag = "TypesFragment";

	ImageView coverImage;
	ImageView expandButton;

	TextView titleText;
	TextView subtitleText;
	RatingBar ratingBar;
	Button actionButton;
	LinearLayout progressLayout;

	ProgressBar downloadProgress;

	LinearLayout screenshotLayout;
	MyTextView introText;
	ProgressBar spinner;
	
	TextView progressText;
	AppInfo appInfo;

	@Override
	public final String getTitle() {
		return null;
	}
	
	ProgressReceiver receiver;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// This registration is paired with unregisterReceiver in onDestroy.
		receiver = new ProgressReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_PROGRESS");
		intentFilter.addAction("ACTION_REFRESH");
		activity.registerReceiver(receiver, intentFilter);
		
		AppUtils.loadImage(activity, coverImage, appInfo.thumbnail);
		titleText.setText(appInfo.title);
		// Web games get a prefix before the type name, which is looked up from the numeric type.
		String t = appInfo.isWeb ? "网络游戏 - " : "";
		subtitleText.setText(t + MyApplication.getInstance(activity).getTypeName(appInfo.type));
		ratingBar.setRating(appInfo.rate);
		
		introText.setText(appInfo.intro);
		
		// Without a cached download entry, the button keeps its layout text and the listener set
		// just below.
		AppInfo i = LocalCacheManager.getInstance(activity).findDownload(appInfo);
		// Set before the status checks so the install branch can replace it.
		actionButton.setOnClickListener(new ActionButtonClickListener(this));
		
		if (i != null) {
			// Status 100 shows the progress bar instead of the button. While either byte count is
			// zero or less, the bar stays indeterminate with a waiting-for-WiFi message, which
			// also keeps the division below from seeing a zero total.
			if (i.status == 100) {
				progressLayout.setVisibility(View.VISIBLE);
				actionButton.setVisibility(View.GONE);
				long downloaded = i.downloadedBytes;
				long total = i.totalBytes;
				if (total <= 0 || downloaded <= 0) {
					downloadProgress.setIndeterminate(true);
					progressText.setText("正在等待WiFi连接...");
				} else {
					downloadProgress.setIndeterminate(false);
					progressText.setText(AppUtils.formatSize(downloaded) + "/" + AppUtils.formatSize(total));
					// Multiplying before dividing keeps the integer percentage exact enough; for
					// example, 512 of 2048 bytes gives 51200 / 2048 = 25.
					downloadProgress.setProgress((int)(downloaded * 100 / total));
				}
			} else if (i.status == 101) {
				actionButton.setText("安装");
				actionButton.setOnClickListener(new InstallClickListener(this));
			} else if(i.status == 99) {
				downloadProgress.setIndeterminate(true);
				progressLayout.setVisibility(View.VISIBLE);
				actionButton.setVisibility(View.GONE);

				progressText.setText("等待Wifi连接");
			}else if(i.status == 98) {
                downloadProgress.setIndeterminate(true);
                progressLayout.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);

                progressText.setText("等待下载");
            }
		}
		
		expandButton.setOnClickListener(new ExpandClickListener(this));
		loadScreenshots();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appInfo = getArguments().getParcelable("EXTRA_APP");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.detail_sub, container, false);
		
		coverImage = (ImageView) view.findViewById(R.id.cover_img);
		titleText = (TextView) view.findViewById(R.id.title);
		subtitleText = (TextView) view.findViewById(R.id.subtitle);
		ratingBar = (RatingBar) view.findViewById(R.id.rate);
		actionButton = (Button) view.findViewById(R.id.action);

		screenshotLayout = (LinearLayout) view.findViewById(R.id.screenshot_layout);
		introText = (MyTextView) view.findViewById(R.id.intro);
		introText.setTextColor(0xff505050);
		
		spinner = (ProgressBar) view.findViewById(R.id.screenshot_progress);
		
		this.progressLayout = (LinearLayout)view.findViewById(R.id.progress_layout);
		this.expandButton = (ImageView)view.findViewById(R.id.expand_button);
		this.downloadProgress = (ProgressBar)view.findViewById(R.id.download_progress);
		this.progressText = (TextView)view.findViewById(R.id.progress_text);
		
		return view;
	}

	/**
	 * Adds one image view per entry in pictures but loads the thumbnail at the same index from
	 * smallPictures. fillDetail keeps both lists the same length.
	 */
	private void loadScreenshots() {
		int paddingSize = getResources().getDimensionPixelSize(R.dimen.screentshot_padding);
		int width = getResources().getDimensionPixelSize(R.dimen.screenshot_width);
		int height = getResources().getDimensionPixelSize(R.dimen.screenshot_height);
		
		// Images are cached in memory and on disk, each view is cleared before loading, and EXIF
		// orientation is applied.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).considerExifParams(true).build();
		
		for (int i = 0; i < appInfo.pictures.size(); i++) {
			ImageView imageView = new ImageView(activity);
			// The index is captured so a tap knows which screenshot was chosen.
			final int index = i;
			imageView.setOnClickListener(new ScreenshotClickListener(this, index));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// Padding goes only between images, so the first one has no left margin.
			if (i == 0) {
				params.leftMargin = 0;
			} else {
				params.leftMargin = paddingSize;
			}
			
			screenshotLayout.addView(imageView, params);
			
			String picLink = (String)appInfo.smallPictures.get(i);
			// The listener receives the view, its layout params and the screenshot height along
			// with the loaded image.
			ImageLoader.getInstance().displayImage(picLink, imageView, options,
					new ScreenshotLoadingListener(this, imageView, params, height));
		}
	}
	
    @Override
    public void onDestroy() {
    	// Mirrors the registration in onActivityCreated.
    	activity.unregisterReceiver(receiver);
        super.onDestroy();
    }
}
