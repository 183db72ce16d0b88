/*
 * Runs the login screen, which offers a username and password form and two social sign-in buttons.
 * The form path checks both fields and the network, encrypts the password, and sends username,
 * encrypted password and device id to the login URL with a LoginResponseListener. The social path
 * asks the SDK for the user's profile, maps it to a UserInfo with a prefixed openid and account
 * level, and then looks the user up by openid with a LoginWithNickNameListener. showProgress
 * drives a modal dialog and arms a 10-second timeout task on both paths.
 */
package com.pridelin.pridelin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.umeng.analytics.MobclickAgent;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.member.UserInfo;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.util2.DesEncryptor;
import com.pridelin.pridelin.util2.ImageRequestManager;
import com.pridelin.pridelin.view.MyNewsEditTextView;
import com.pridelin.pridelin.view.ProgressDialogFragment;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends ToolBarActivity implements View.OnClickListener, PlatformActionListener {
	
	public static void openRegister(Context ctx) {
		// The cast requires ctx to be an Activity, because the registration page is started for a
		// result.
		Activity context = (Activity) ctx;
		WebViewActivity.startForResult(context, AppUtils.regUrl, "新用户注册");
	}
	
	private MyNewsEditTextView usernameEdit;
	private MyNewsEditTextView passwordEdit;
	private Button loginButton;
	private TextView registerView;
	private TextView forgotPasswordView;
	private LinearLayout weiboButton;
	private LinearLayout qzoneButton;
	
	ProgressDialogFragment progressDialog = null;
	
	/**
	 * showProgress uses this handler to schedule timeoutTask, and onDestroy removes any pending
	 * run.
	 */
	Handler handler = new Handler();
	
	Runnable timeoutTask = new LoginDismissRunnable(this);

	public final void showProgress(boolean show) {
		// A dialog that is already showing is dismissed first, so a repeated call replaces it
		// instead of stacking a second one.
		if (progressDialog != null && progressDialog.isDialogShowing()) progressDialog.dismissAllowingStateLoss();
		if (show) {
			progressDialog = ProgressDialogFragment.newInstance("正在登陆...", false);
			progressDialog.showDialog(getSupportFragmentManager());
		} 
		// The timeout is re-armed on every call, including show == false; removing it first leaves
		// a single pending run, 10000 ms after the latest call.
		handler.removeCallbacks(timeoutTask);
		handler.postDelayed(timeoutTask, 10000);
	}
	@Override
	public final View createToolbarView() {
		View contentView = View.inflate(self, R.layout.toolbar, null);
		contentView.findViewById(R.id.back_button).setOnClickListener(this);
		// Both right-side areas of the shared toolbar layout are hidden, leaving only the back
		// button and the title.
		contentView.findViewById(R.id.toolbar_right_area).setVisibility(View.GONE);
		contentView.findViewById(R.id.right_button_area).setVisibility(View.GONE);
		((TextView)contentView.findViewById(R.id.title)).setText("用户登陆");
		return contentView;
	
	}

	@Override
	public final View createContentView() {
		View contentView = View.inflate(self, R.layout.login_layout, null);
		usernameEdit = (MyNewsEditTextView) contentView.findViewById(R.id.username_edit);
		passwordEdit = (MyNewsEditTextView) contentView.findViewById(R.id.password_edit);
		loginButton = (Button) contentView.findViewById(R.id.btn_login);
		registerView = (TextView) contentView.findViewById(R.id.text_register);
		forgotPasswordView = (TextView) contentView.findViewById(R.id.text_forgot_password);
		qzoneButton = (LinearLayout) contentView.findViewById(R.id.layout_qzone);
		weiboButton = (LinearLayout) contentView.findViewById(R.id.layout_weibo);
		return contentView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only requestCode 1002 together with resultCode 100 closes the screen; other results from
		// pages started here are ignored.
		if (requestCode == 1002 && resultCode == 100) {
			showProgress(false);
			finish();
		}
	}


	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The views assigned in createContentView are used here, so they must exist by the time
		// the window attaches.
		loginButton.setOnClickListener(this);
		registerView.setOnClickListener(this);
		forgotPasswordView.setOnClickListener(this);
		qzoneButton.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		usernameEdit.setImeAction(EditorInfo.IME_ACTION_NEXT);
		usernameEdit.makeSingleLine();
		passwordEdit.setImeAction(EditorInfo.IME_ACTION_GO);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(timeoutTask);
	}
	@Override
	public void onClick(View arg0) {
		String userName;
		String password;
		switch (arg0.getId()) {
		case R.id.back_button:
			this.finish();
			break;
		case R.id.btn_login:
			userName = usernameEdit.getText();
			password = passwordEdit.getText();
			// An empty username is checked before an empty password, so a tap shows at most one of
			// these toasts; the network check comes last.
			if(TextUtils.isEmpty(userName)){
				Toast.makeText(self, "用户名不能为空 ", Toast.LENGTH_SHORT).show();
				break;
			}else if(TextUtils.isEmpty(password)){
				Toast.makeText(self, "密码名不能为空 ", Toast.LENGTH_SHORT).show();
				break;
			}
			if(!AppUtils.isNetworkAvailable(self)){
				Toast.makeText(self,self.getString(R.string.network_error_tips),Toast.LENGTH_SHORT).show();
				break;
			}
			showProgress(true);
			// DesEncryptor.encrypt takes the username along with the password, and only its output
			// is put into the request params.
			String encryptPassword = DesEncryptor.encrypt(userName, password);
			String url = AppUtils.checkLoginUrl;
			String imei = com.pridelin.pridelin.util2.AppUtils.getDeviceId2(self);
			Map<String, String> params = new HashMap<String, String>();
			params.put("username", userName);
			params.put("password", encryptPassword);
			params.put("imei",imei);
			ImageRequestManager.getInstance(self).addHeaderRequest(url, params,
					new LoginResponseListener(this));
			break;
		case R.id.text_register:
			LoginActivity.openRegister(self);
			break;
		case R.id.text_forgot_password:
			WebViewActivity.startForResult(self, AppUtils.findPwdUrl, "忘记密码");
			break;
		case R.id.layout_weibo:
			showProgress(true);
			ShareSDK.initSDK(this);
			Platform weibo = ShareSDK.getPlatform(self, SinaWeibo.NAME);
			// The stored Weibo account is removed first, so a fresh authorisation is requested;
			// the QZone branch does not do this.
			weibo.removeAccount();
			weibo.setPlatformActionListener(this);
			// The profile result comes back through onComplete, onError or onCancel on this
			// activity.
			weibo.showUser(null);
			break;
		case R.id.layout_qzone:
			showProgress(true);
			ShareSDK.initSDK(this);
			Platform qzone = ShareSDK.getPlatform(self, QZone.NAME);
			qzone.setPlatformActionListener(this);
			qzone.showUser(null);
			break;
		}
	}
	@Override
	public void onCancel(Platform platform, int action) {
		showProgress(false);
	}
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		String name = platform.getName();
		String nickname = "";
		String openid = "";
		String userIcon = "";
		String gender = "";
		int accountLevel = -1;
		if (SinaWeibo.NAME.equals(name)) {
			// Weibo values are read straight from the result map, giving an openid such as
			// "sina:12345" and account level 1011.
			nickname = result.get("name").toString().trim();
			openid = "sina:"+result.get("id").toString().trim();
			userIcon = result.get("avatar_large").toString().trim();
			accountLevel = 1011;
			gender = result.get("gender").toString().trim();
		} else if (QZone.NAME.equals(name)) {
			nickname = platform.getDb().getUserName();
			openid = "qq:"+platform.getDb().getUserId();
			// If reading the QQ avatar from the result throws for any reason, the avatar stored in
			// the platform's database is used instead.
			try {
				userIcon = result.get("figureurl_qq_2").toString().trim();
			} catch (Exception e) {
				userIcon = platform.getDb().getUserIcon();
			}
			String gen = result.get("gender").toString();
			// "男" maps to M, and every other value maps to F.
			if (gen.equals("男")) gender = "M"; else gender = "F";
			accountLevel = 1010;
		}
		// An empty nickname, which includes a platform that matches neither name, ends here
		// without sending a request.
		if (!TextUtils.isEmpty(nickname)) {
			UserInfo info = new UserInfo();
			info.nickname = nickname;
			info.avatarUrl = userIcon;
			info.extraInfo = openid;
			info.gender = gender;
			info.accountLevel = accountLevel;
			// 根据 openid 获取用户信息
			String url = AppUtils.userInfoByOpenIdUrl;
			Map<String, String> params = new HashMap<String,String>();
			// The prefixed openid kept in extraInfo is the lookup key and is sent along with the
			// device id.
			params.put("openid", info.extraInfo);
			params.put("imei", com.pridelin.pridelin.util2.AppUtils.getDeviceId2(self));
			ImageRequestManager.getInstance(self).addHeaderRequest(url,
					params, new LoginWithNickNameListener(this, info));
		}
	}
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Known action codes become labels for the toast, and any other code shows UNKNOWN.
		String actionString = "UNKNOWN";
		switch (action) {
		case 1:
			actionString = "ACTION_AUTHORIZING";
			break;
		case 2:
			actionString = "ACTION_GETTING_FRIEND_LIST";
			break;
		case 7:
			actionString = "ACTION_TIMELINE";
			break;
		case 8:
			actionString = "ACTION_USER_INFOR";
			break;
		case 6:
			actionString = "ACTION_FOLLOWING_USER";
			break;
		case 9:
			actionString = "ACTION_SHARE";
			break;
		case 5:
			actionString = "ACTION_SENDING_DIRECT_MESSAGE";
			break;
		}
		Toast.makeText(self, "授权失败:"+actionString, Toast.LENGTH_SHORT).show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first clears focus from whichever field has it and consumes the key; only a
			// press when neither field has focus reaches the default handling.
			boolean keyPadHiden = false;
			if (usernameEdit.hasFocus()) {
				usernameEdit.clearFocus();
				keyPadHiden = true;
			}
			if (passwordEdit.hasFocus()) {
				passwordEdit.clearFocus();
				keyPadHiden = true;
			}
			if (keyPadHiden) return true;
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onPause() {
		super.onPause();
		// The analytics pause here and the resume below are paired with the activity lifecycle.
		MobclickAgent.onPause(self);
	}
	@Override
	protected void onResume() {
		super.onResume();
        MobclickAgent.onResume(self);
	}
}
