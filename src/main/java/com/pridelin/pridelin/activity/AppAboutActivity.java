/*
 * Builds the about screen through ToolBarActivity's setup hooks. onPreSetup sets the window
 * format, createToolbarView supplies a titled toolbar with a back button, and createContentView
 * shows the version line and wires the update, recommend and market rows. onClick handles all
 * four; recommend and market share an 800 ms double-click guard.
 */
package com.pridelin.pridelin.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.member.VersionInfo;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.util2.ImageRequestManager;
import com.pridelin.pridelin.view.ProgressDialogFragment;

import java.io.File;

@SuppressLint("InflateParams")
public class AppAboutActivity extends ToolBarActivity implements
		View.OnClickListener
{

	int screenWidth;
	TextView versionView;
	/**
	 * Time of the last accepted recommend or market click; because it starts at 0, the first click
	 * always passes the guard.
	 */
	long lastClickTime;
	String versionName;

	/** Opens the about screen (the other version's settings screen, SettingActivity, calls it). */
	public static void start(Context context)
	{
		context.startActivity(new Intent(context, AppAboutActivity.class));
	}

	/**
	 * Returns true only if the file at path exists and is an archive of this app's package whose
	 * versionName equals info's. A missing file, an archive that cannot be parsed (null package
	 * info throws inside the try), or any other exception gives false.
	 */
	final boolean matchesArchive(VersionInfo info, String path)
	{
		try
		{
			if (new File(path).exists())
			{
				PackageManager mPackageManager = this.getPackageManager();
				PackageInfo archiveInfo = mPackageManager.getPackageArchiveInfo(
						path, PackageManager.GET_ACTIVITIES);
				if (this.getPackageName().equals(archiveInfo.packageName)
						&& info.versionName.equals(archiveInfo.versionName))
				{
					return true;
				}
				return false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Prefixes the BUILD_TIME integer from the application's meta-data with Build, e.g. 42 gives
	 * Build42. A missing key yields Build0, since Bundle.getInt defaults to 0. The fixed label is
	 * used only when the package lookup throws.
	 */
	private String getBuildLabel()
	{
		String build = "";
		try
		{

			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null)
			{
				build = "Build" + appInfo.metaData.getInt("BUILD_TIME");
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		if (TextUtils.isEmpty(build))
		{
			build = "Build150325";
		}

		return build;
	}

	/**
	 * Falls back to 1.0 when this package cannot be found.
	 */
	private String getVersionName()
	{
		String versionName = "1.0";
		try
		{
			PackageInfo pi = getPackageManager().getPackageInfo(
					AppAboutActivity.this.getPackageName(), 0);
			versionName = pi.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return versionName;
	}

	@Override
	protected final void onPreSetup()
	{
		getWindow().setFormat(PixelFormat.RGBA_8888);
	}

	@Override
	public final View createToolbarView()
	{
		View view = inflater.inflate(R.layout.common_toolbar_setting, null);
		view.findViewById(R.id.left_Drawer).setOnClickListener(this);
		TextView tbTitle = (TextView) view.findViewById(R.id.toolbar_title);
		tbTitle.setText("关于我们");
		view.findViewById(R.id.right_Drawer).setVisibility(View.GONE);
		return view;
	}

	@Override
	public final View createContentView()
	{
		Display currentDisplay = getWindowManager().getDefaultDisplay();

		screenWidth = currentDisplay.getWidth();

		View mAboutView = inflater.inflate(R.layout.activity_about, null);

		versionView = (TextView) mAboutView
				.findViewById(R.id.menu_settings_about_version);
		mAboutView.findViewById(R.id.menu_settings_update).setOnClickListener(
				this);
		mAboutView.findViewById(R.id.menu_settings_recommend)
				.setOnClickListener(this);
		mAboutView.findViewById(R.id.menu_settings_market).setOnClickListener(
				this);

		versionName = getVersionName();
		// Produces text like V 2.1, then a full-width space, then Build42.
		versionView.setText("V " + versionName + "　" + getBuildLabel());
		return mAboutView;
	}

	@Override
	public void onClick(View v)
	{
		long currentTime = 0l;
		switch (v.getId())
		{
		case R.id.left_Drawer: {
			finish();
			break;
		}
		case R.id.menu_settings_update: {
			// The progress dialog is shown before the request is queued, and both the success and
			// the error listener receive it.
			if (AppUtils.isNetworkAvailable(this))
			{
				ProgressDialogFragment dialog = ProgressDialogFragment
						.newInstance("检查更新", false);
				dialog.showDialog(getSupportFragmentManager());
				ImageRequestManager.getInstance(self).addStringRequest(
						AppUtils.updateXmlUrl,
						new UpdateCheckListener(this, dialog),
						new AboutErrorListener(this, dialog));
			}
			else
				Toast.makeText(this, "无网络连接", Toast.LENGTH_SHORT).show();
			break;
		}
		case R.id.menu_settings_recommend: {

			currentTime = System.currentTimeMillis();
			// Clicks less than 800 ms after the last accepted one are dropped. For example, a
			// click at 1500 ms after one accepted at 1000 ms returns early and leaves
			// lastClickTime at 1000.
			if (currentTime - lastClickTime < 800)
				return;
			lastClickTime = currentTime;

			String title = getString(R.string.commend_title);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
			intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.commend_text));

			try
			{
				// If the chooser cannot be started, a toast is shown instead of letting the
				// exception escape.
				this.startActivity(Intent.createChooser(intent, "更多分享"));
			}
			catch (Exception e)
			{
				Toast.makeText(this, "没有找到分享软件!", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case R.id.menu_settings_market: {
			currentTime = System.currentTimeMillis();
			// lastClickTime is shared with the recommend row, so a market click right after an
			// accepted share click is also ignored.
			if (currentTime - lastClickTime < 800)
				return;
			lastClickTime = currentTime;
			String url = "market://details?id=" + this.getPackageName();
			Uri uri = Uri.parse(url);
			// Tries the market scheme first; if starting it throws, the same details page is
			// opened as a web URL.
			try
			{
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				this.startActivity(i);
			}
			catch (Exception e)
			{
				url = "https://market.android.com/details?id="
						+ this.getPackageName();
				uri = Uri.parse(url);
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				this.startActivity(i);
			}
			break;
		}
		default:
			break;
		}
	}

}
