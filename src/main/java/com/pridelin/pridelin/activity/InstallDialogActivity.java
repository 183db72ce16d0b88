/*
 * Shows an app's icon, name, version and size in a dialog-styled activity that a fragment opens
 * for a result, with buttons to launch or uninstall the app. When the version passed in is newer
 * than the installed one and the dialog is not a my-game dialog, an update panel also shows the
 * new version and size along with an ignore or not-ignore action. onCreate looks up the app by
 * package in MyApplication, sets appInfo.installed and appInfo.checked, and fills the views;
 * onClick turns taps into result codes or app actions. Entry and exit are animated, and the
 * exiting flag keeps the exit from starting twice.
 */
package com.pridelin.pridelin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.member.AppItem;
import com.pridelin.pridelin.util2.AppUtils;

public class InstallDialogActivity extends ActionBarActivity implements View.OnClickListener {

	Context activity;

	View updatePanelTop;
	View updatePanelBottom;
	
	ImageView iconView;
	TextView nameText;
	TextView versionText;
	TextView sizeText;

	TextView actionText;
	Button installButton;
	Button cancelButton;
	
	TextView newVersionText;
	TextView newSizeText;
	Button closeButton;

	View rootView;

	AppItem appInfo;

	boolean isMyGame;

	private int position;

	/**
	 * onCreate overwrites version and intentSize from the extras, which are null when absent, and
	 * replaces appSize with appInfo.version when the app is found.
	 */
	String defaultVersion = "1.0";
	String appSize = defaultVersion+"Mb";

	public String version = defaultVersion;

	private String intentSize = "1.0Mb";

	/**
	 * Set once the exit animation starts, so repeated back presses or quit taps do not restart it.
	 */
	boolean exiting = false;

	boolean firstFocus = true;
	
	private boolean ignoreFlag = false; //是否是在不再提醒列表中
	
	/**
	 * What follows the exit is left to the listener attached to the animation.
	 */
	private void startExitAnimation() {
		if(!exiting){
			exiting = true;
			Animation newAnim = AnimationUtils.loadAnimation(activity, R.anim.dialog_exit);
			newAnim.setAnimationListener(new InstallDialogAnimationListener(this));
			rootView.startAnimation(newAnim);
		}
	}
	
	/**
	 * Both starters launch for a result from the fragment with request code 0 and play
	 * dialog_enter; this one sets isMyGame, which keeps the update panel hidden.
	 */
	public static void startMyGameInstallDialog(Fragment context, int position, String packageName, String versionDisplay, String size){
		Intent intent = new Intent(context.getActivity(), InstallDialogActivity.class);
		intent.putExtra("package", packageName);
		intent.putExtra("position", position);
		intent.putExtra("size", size);
		intent.putExtra("version", versionDisplay);
		intent.putExtra("isMyGame", true);
		context.startActivityForResult(intent, 0);
		context.getActivity().overridePendingTransition(R.anim.dialog_enter, -1);
	}
	
	/**
	 * Sends is_ignore, which becomes appInfo.checked and selects the label of the ignore action.
	 */
	public static void startIgnorableInstallDialog(Fragment context, int position, String packageName, String versionDisplay, String size, boolean ignore){
		Intent intent = new Intent(context.getActivity(), InstallDialogActivity.class);
		intent.putExtra("package", packageName);
		intent.putExtra("position", position);
		intent.putExtra("size", size);
		intent.putExtra("version", versionDisplay);
		intent.putExtra("isMyGame", false);
		intent.putExtra("is_ignore", ignore);
		context.startActivityForResult(intent, 0);
		context.getActivity().overridePendingTransition(R.anim.dialog_enter, -1);
	}

	@Override
	public void finish() {
		// Every finish, including the ones after button taps, closes with dialog_close instead of
		// the default transition.
		super.finish();
		overridePendingTransition(-1, R.anim.dialog_close);
	}
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Result 1 returns the launch Intent with all its extras, and result 2 returns only the
		// position; launch and uninstall finish without setting a result.
		switch (id) {
		case R.id.quit_dialog_action_bar:
			startExitAnimation();
			break;
		case R.id.action_text:
			setResult(1, getIntent());
			finish();
			break;
        case R.id.installButton:
			AppUtils.launchApp(activity, appInfo.name);
			finish();
        	break;
        case R.id.cancelButton:
			AppUtils.uninstallApp(activity, appInfo.name);
			finish();
        	break;
		case R.id.btn_close:
			Intent i2 = new Intent();
			i2.putExtra("position", position);
			setResult(2, i2);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.install_dialog_activity);
		activity = this;
		exiting = false;
		this.isMyGame = getIntent().getBooleanExtra("isMyGame", false);
		this.ignoreFlag = getIntent().getBooleanExtra("is_ignore", false);
		String pkg = getIntent().getStringExtra("package");
		
		intentSize = getIntent().getStringExtra("size");
		
		version = getIntent().getStringExtra("version");
		appInfo = MyApplication.getInstance().getAppInfo(pkg);
		
		position = getIntent().getIntExtra("position", 0);

		rootView = findViewById(R.id.root_view);

		findViewById(R.id.quit_dialog_action_bar).setOnClickListener(this);
		
		// When no app matches the package, only the quit view has a listener, and the other views
		// keep their layout state.
		if(appInfo != null){
			// True only for a non-empty version extra that is newer than appInfo.title. Dot-separated
			// parts are compared numerically where both are digits: "1.2" against "1.3" gives
			// true, and "1.10" counts as higher than "1.9".
			appInfo.installed = TextUtils.isEmpty(version) ? false : AppUtils.compareVersions(appInfo.title, version) < 0;
			appInfo.checked = ignoreFlag;
			appSize = appInfo.version;
			updatePanelTop = findViewById(R.id.update_panel_top);
			updatePanelBottom = findViewById(R.id.update_panel_bottom);
			iconView = (ImageView) findViewById(R.id.apk_icon);
			nameText = (TextView) findViewById(R.id.apk_name);
			versionText = (TextView) findViewById(R.id.apk_version);
			sizeText = (TextView) findViewById(R.id.apk_size);
			actionText = (TextView) findViewById(R.id.action_text);
			
			installButton = (Button) findViewById(R.id.installButton);
			cancelButton = (Button) findViewById(R.id.cancelButton);
			
			newSizeText = (TextView) findViewById(R.id.new_apk_size);
			newVersionText = (TextView) findViewById(R.id.new_apk_version);
			closeButton = (Button) findViewById(R.id.btn_close);

			actionText.setOnClickListener(this);
			installButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
			closeButton.setOnClickListener(this);
			
			if (appInfo.icon  == null) {
				appInfo.icon  = AppUtils.getAppIcon(activity, appInfo.name);
			}
			iconView.setImageDrawable(appInfo.icon);
			nameText.setText(appInfo.appId + "");
			sizeText.setText(appSize + "");
			versionText.setText("v"+appInfo.title);

			// The update panel and ignore action appear only for a newer version in a dialog that
			// is not a my-game one; for example, installed 1.2, extra 1.3 and isMyGame false shows
			// them.
			if (!appInfo.installed || isMyGame) {
				updatePanelTop.setVisibility(View.GONE);
				updatePanelBottom.setVisibility(View.GONE);
				actionText.setVisibility(View.GONE);
			} else {
				
				// checked comes from is_ignore, so an app already on the ignore list is offered
				// the opposite action.
				if(appInfo.checked){
					actionText.setText(R.string.not_ignore_update);
				} else {
					actionText.setText(R.string.ignore_update);
				}
				updatePanelTop.setVisibility(View.VISIBLE);
				updatePanelBottom.setVisibility(View.VISIBLE);
				actionText.setVisibility(View.VISIBLE);
				newVersionText.setText("v"+version);
				newSizeText.setText(intentSize+"");
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts the exit animation without calling super; returning false reports the key as
		// not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startExitAnimation();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	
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

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Plays the enter animation only the first time focus arrives, not when the window regains
		// focus later.
		if (hasFocus && firstFocus) {
			firstFocus = false;
			rootView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_enterenty));
		}
	}
}
