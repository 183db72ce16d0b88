/*
 * Shows the account header and menu rows of the screen and keeps the header in step with the
 * signed-in state. onCreate takes the host activity as the context and registers a receiver for
 * the login-success and logout broadcasts. onCreateView binds the widgets. onActivityCreated
 * paints the initial state from UserAccount and makes this fragment the click listener for the
 * rows and the logout button. Later broadcasts repaint the header through updateLoginState, and
 * onDestroy unregisters the receiver with the same context.
 */
package com.pridelin.pridelin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.account.UserAccount;
import com.pridelin.pridelin.activity.AppAboutActivity;
import com.pridelin.pridelin.activity.AppSetupActivity;
import com.pridelin.pridelin.activity.LoginActivity;
import com.pridelin.pridelin.activity.MyFavActivity;
import com.pridelin.pridelin.activity.MyGiftActivity;
import com.pridelin.pridelin.activity.SuggestActivity;
import com.pridelin.pridelin.member.UserInfo;
import com.pridelin.pridelin.util2.ImageRequestManager;
import com.pridelin.pridelin.view.ActionItem;
import com.pridelin.pridelin.view.AnchoredPopup;
import com.pridelin.pridelin.view.NewCommentHeadView;

public class MyMoreFragment extends BaseFragment implements OnClickListener{

	private RelativeLayout loginArea;
	private NewCommentHeadView avatar;
	private TextView nameText;

	private RelativeLayout favLayout;
	private RelativeLayout giftLayout;
	private RelativeLayout setupLayout;
	private RelativeLayout suggestLayout;
	private RelativeLayout aboutLayout;
	/**
	 * Host activity captured in onCreate and used for every Intent, the receiver registration and
	 * image loading, so it must be set before any of these run.
	 */
	Context context3;
	/**
	 * Last popup built by a logout tap, kept so onPause can dismiss it; null until the first tap.
	 */
	AnchoredPopup popup = null;
	ImageView logoutButton;

	/**
	 * Queues the url with the shared ImageRequestManager; the callback holds this fragment and the
	 * target view so the result can be applied to that view later.
	 */
	private void loadImage(ImageView view, String url) {
		ImageRequestManager.getInstance(context3).addJsonRequest(url, new LocalImageCallback(this, view));
	}

	public static BaseFragment newInstance() {
		BaseFragment fragment = new MyMoreFragment();
		return fragment;
	}

	/**
	 * Repaints the header for a broadcast. A true flag with null info still takes the logged-out
	 * branch, which is what a login broadcast without an _info extra produces.
	 */
	public final void updateLoginState(UserInfo info, boolean isLoggedIn) {
		if (isLoggedIn && info != null) {
			// Concatenating an empty string yields a String whatever the nickname field holds.
			nameText.setText(info.nickname + "");
			nameText.setTextColor(Color.parseColor("#202020"));
			loadImage(avatar, info.avatarUrl);
			logoutButton.setVisibility(View.VISIBLE);
		} else {
			avatar.setBackgroundResource(R.drawable.user_default_icon);
			nameText.setTextColor(Color.parseColor("#737373"));
			nameText.setText("未登录");
			logoutButton.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Same painting as updateLoginState, run once at startup from the stored account rather
		// than from a broadcast; the views bound in onCreateView already exist here.
		if (UserAccount.isLoggedIn(context3)) {
			UserInfo info = UserAccount.loadUserInfo(context3);
			nameText.setTextColor(Color.parseColor("#202020"));
			nameText.setText(info.nickname + "");
			loadImage(avatar, info.avatarUrl);
			logoutButton.setVisibility(View.VISIBLE);
		} else {
			logoutButton.setVisibility(View.GONE);
			avatar.setBackgroundResource(R.drawable.user_default_icon);
			nameText.setText("未登陆");
			nameText.setTextColor(Color.parseColor("#737373"));
		}
		
		// onClick tells these sources apart by their view id.
		aboutLayout.setOnClickListener(this);
		loginArea.setOnClickListener(this);
		favLayout.setOnClickListener(this);
		giftLayout.setOnClickListener(this);
		setupLayout.setOnClickListener(this);
		suggestLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_more_setup_layout:
			startActivity(new Intent(context3, AppSetupActivity.class));
			break;
		case R.id.my_more_fav_layout:
			startActivity(new Intent(context3, MyFavActivity.class));
			break;
		case R.id.my_more_suggest_layout:
			startActivity(new Intent(context3, SuggestActivity.class));
			break;
		case R.id.my_more_about_layout:
			startActivity(new Intent(context3, AppAboutActivity.class));
			break;
		// Tapping the header opens login only when signed out; when signed in it does nothing.
		case R.id.my_more_login_layout:
			if (!UserAccount.isLoggedIn(context3)) {
				context3.startActivity(new Intent(context3, LoginActivity.class));
			}
			break;
		case R.id.my_fragment_logout:
			//设置popup
			popup = new AnchoredPopup(context3, logoutButton);
			// A fresh popup anchored to the logout button is built on every tap and replaces the
			// field. Its width comes from a dimension resource, and the content view is
			// initialised before the popup window.
			popup.setPopupWidth(context3.getResources().getDimensionPixelSize(R.dimen.comment_popup_width));
			popup.initContentView();
			popup.setShowArrow(false);
			popup.setOutsideTouchable(true);
			popup.initPopupWindow();
			// Single action item: its click is handled by MoreClickListener and the popup's
			// dismissal by MoreDismissListener, both given this fragment.
			ActionItem iteme = new ActionItem();
			iteme.setEnabled(true);
			iteme.setTitle("退出登录");
			iteme.setTitleColor(Color.parseColor("#1f1f1f"));
			iteme.setOnClickListener(new MoreClickListener(this));
			popup.addActionItem(iteme);
			popup.setOnDismissListener(new MoreDismissListener(this));
			// Marks the button selected while the popup is up.
			logoutButton.setSelected(true);
			popup.show();
			break;
		// The gift list needs a signed-in user; otherwise the tap goes to the login screen.
		case R.id.my_more_gift_layout:
			if (UserAccount.isLoggedIn(context3)) {
				context3.startActivity(new Intent(context3,MyGiftActivity.class));
			} else {
				context3.startActivity(new Intent(context3,LoginActivity.class));
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context3 = getActivity();
		receiver = new MyReceiver(this);
		IntentFilter loginLogoutIntent = new IntentFilter();
		loginLogoutIntent.addAction(UserAccount.loginSuccessAction);
		loginLogoutIntent.addAction(UserAccount.logoutAction);
		// Registering here and unregistering in onDestroy ties the receiver to the fragment's
		// whole lifetime rather than to its view.
		context3.registerReceiver(receiver, loginLogoutIntent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_more_frag, null);
		loginArea = (RelativeLayout) view.findViewById(R.id.my_more_login_layout);
		avatar = (NewCommentHeadView) view
				.findViewById(R.id.my_more_login_avatar);
		nameText = (TextView) view.findViewById(R.id.my_more_login_text);
		favLayout = (RelativeLayout)view.findViewById(R.id.my_more_fav_layout);
		giftLayout = (RelativeLayout)view.findViewById(R.id.my_more_gift_layout);
		setupLayout = (RelativeLayout) view.findViewById(R.id.my_more_setup_layout);
		suggestLayout = (RelativeLayout)view.findViewById(R.id.my_more_suggest_layout);
		aboutLayout = (RelativeLayout) view.findViewById(R.id.my_more_about_layout);
		
		logoutButton = (ImageView) view.findViewById(R.id.my_fragment_logout);
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		context3.unregisterReceiver(receiver);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes an open logout popup when the fragment leaves the foreground.
		if (popup != null) {
			popup.dismiss();
		}
	}

	private MyReceiver receiver;

	/**
	 * Static class holding an explicit fragment reference. Null intents or actions are ignored,
	 * and any action other than the two registered ones changes nothing.
	 */
	public static class MyReceiver extends BroadcastReceiver{

		final MyMoreFragment fragment;

		public MyReceiver(MyMoreFragment fragment){
			this.fragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			if (action == null) {
				return;
			}
			if (action.equals(UserAccount.loginSuccessAction)) {
				// _info is read as a serialized UserInfo; if it is absent, info is null and the
				// header shows the logged-out state.
				UserInfo info = (UserInfo) intent.getSerializableExtra("_info");
				fragment.updateLoginState(info, true);
			} else if (action.equals(UserAccount.logoutAction)) {
				fragment.updateLoginState(null, false);
			}
		}

	};
}
