/*
 * Lets a user pick a nickname after a login. start opens the screen for a result with request code
 * 1002 and passes the UserInfo and openid, and onCreate loads the avatar into the header view. The
 * submit button checks the trimmed nickname step by step and shows the first failing rule's
 * message under the field. A nickname that passes is posted to AppUtils.bindingUrl with the
 * openid, avatar, gender and device id under a progress dialog, and SetNickNameResponseListener
 * receives the reply.
 */
package com.pridelin.pridelin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.member.UserInfo;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.util2.ImageRequestManager;
import com.pridelin.pridelin.view.MyNewsEditTextView;
import com.pridelin.pridelin.view.NewCommentHeadView;
import com.pridelin.pridelin.view.ProgressDialogFragment;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class SetNickNameActivity extends ToolBarActivity implements View.OnClickListener
{

	private NewCommentHeadView avatarView;
	private MyNewsEditTextView nickEditText;
	private Button submitButton;
	private UserInfo userInfo;
	private ProgressDialogFragment progressDialog;
	private String openId;

	public static void start(Activity activity, UserInfo info, String openId)
	{
		Intent intent = new Intent();
		intent.putExtra("_info", info);
		intent.putExtra("_openid", openId);
		intent.setClass(activity, SetNickNameActivity.class);
		activity.startActivityForResult(intent, 1002);
	}

	@Override
	public final View createToolbarView()
	{
		View toolBar = inflater.inflate(R.layout.message_main_header_title_bar, null);
		toolBar.findViewById(R.id.btn_toolbar_back).setOnClickListener(this);
		toolBar.findViewById(R.id.btn_toolbar_editor).setVisibility(View.GONE);
		toolBar.findViewById(R.id.new_btn_toolber_more).setVisibility(View.GONE);
		TextView titleView = (TextView) toolBar.findViewById(R.id.textViewheader_title);
		titleView.setText("设置昵称");
		return toolBar;
	}

	@Override
	public final View createContentView()
	{
		View mainView = inflater.inflate(R.layout.login_settings_nickname, null);
		avatarView = (NewCommentHeadView) mainView.findViewById(R.id.new_comment_head);
		nickEditText = (MyNewsEditTextView) mainView.findViewById(R.id.edit_login_nick);
		submitButton = (Button) mainView.findViewById(R.id.btn_login_nick_submit);
		return mainView;
	}

	/**
	 * Always dismisses any current dialog first, so a call with false just hides it;
	 * dismissAllowingStateLoss does not throw if the activity state has already been saved.
	 */
	public final void showProgress(boolean flag)
	{
		if (progressDialog != null)
		{
			progressDialog.dismissAllowingStateLoss();
		}
		if (flag)
		{
			progressDialog = ProgressDialogFragment.newInstance("正在提交", false);
			progressDialog.showDialog(getSupportFragmentManager());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		userInfo = (UserInfo) getIntent().getSerializableExtra("_info");
		openId = getIntent().getStringExtra("_openid");
		// submitButton is assigned only in createContentView, so this line needs that method to
		// have run during super.onCreate.
		submitButton.setOnClickListener(this);
		ImageRequestManager.getInstance(self).loadImage(userInfo.avatarUrl, avatarView, null);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_toolbar_back:
			finish();
			break;
		case R.id.btn_login_nick_submit:
			// The checks run in order, and the first failure sets its message and stops: empty,
			// over 20 bytes, all digits, leading digit, then the character check.
			String nick = nickEditText.getText().trim();
			if (TextUtils.isEmpty(nick))
			{
				nickEditText.setErrorMessage("用户名不能为空");
				break;
			}
			// Length is counted in UTF-8 bytes, falling back to the character count if the
			// encoding is unavailable. Twenty ASCII letters are 20 bytes and pass, while seven
			// Chinese characters at 3 bytes each make 21 and are rejected.
			int byteLen = nick.length();
			try
			{
				byteLen = nick.getBytes("UTF-8").length;
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}

			if (byteLen > 20)
			{
				nickEditText.setErrorMessage("不能超过20个字符");
				break;
			}
			if (com.pridelin.pridelin.util2.AppUtils.isNumeric(nick))
			{
				nickEditText.setErrorMessage("不能为纯数字");
				break;
			}
			if (com.pridelin.pridelin.util2.AppUtils.isDigitLeadingText(nick))
			{
				nickEditText.setErrorMessage("不能以数字开头");
				break;
			}
			if (com.pridelin.pridelin.util2.AppUtils.isValidIdentifier(nick))
			{
				// A null message clears any earlier error before the request is sent.
				nickEditText.setErrorMessage(null);
				showProgress(true);
				String url = AppUtils.bindingUrl;
				Map<String, String> params = new HashMap<String, String>();
				params.put("openid", openId);
				params.put("username", nick);
				params.put("avatar", userInfo.avatarUrl);
				params.put("gender", userInfo.gender);
				params.put("imei", com.pridelin.pridelin.util2.AppUtils.getDeviceId2(self));
				ImageRequestManager.getInstance(self).addHeaderRequest(url, params,
						new SetNickNameResponseListener(this));
			}
			else
			{
				nickEditText.setErrorMessage("只能是字母、数字或中文");
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		// Back with the field focused only drops focus and is consumed; otherwise the superclass
		// handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && nickEditText.hasFocus())
		{
			nickEditText.clearFocus();
			handled = true;
		}
		else
		{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(self);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(self);
	}
}
