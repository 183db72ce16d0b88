/*
 * Dialog shown for the outcome of collecting a gift pack. newInstance puts the gift and a state
 * code in the arguments, onCreate reads them back, and onCreateView uses the state to pick a
 * message and one of four button sections. onActivityCreated widens the window to the screen
 * width. onClick handles every button: plain confirm buttons only close the dialog, others open
 * login or registration, copy the code and launch the game, or start, retry or install the game's
 * download depending on its task status.
 */
package com.pridelin.pridelin.account.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.activity.LoginActivity;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.download.DownloadManager;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.member.GiftInfo;
import com.pridelin.pridelin.util2.AppUtils;

import java.io.File;

@SuppressLint("InflateParams")
public class PackageReceiveDialog extends DialogFragment implements
		View.OnClickListener {
	/**
	 * The hosting activity, set in onCreate; it is null until then.
	 */
	private Context context;
	private GiftInfo giftInfo;
	/**
	 * 0 asks for login, 1 shows the activation code, 2 asks to install the game, 3 says the gift
	 * was already taken; any other value shows no button section.
	 */
	private int state;
	private TextView messageView;
	private View readyView;
	private View activationView;
	private View installView;
	private View receivedView;

	public PackageReceiveDialog() {
	}

	public static PackageReceiveDialog newInstance(GiftInfo gift, int state) {
		PackageReceiveDialog instance = new PackageReceiveDialog();
		Bundle args = new Bundle();
		args.putSerializable("GiftInfo", gift);
		// Stored as a boxed Integer, which getInt in onCreate reads back as an int.
		args.putSerializable("state", state);
		instance.setArguments(args);
		return instance;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getDialog() is null when the fragment is shown embedded rather than as a dialog, so the
		// window is only sized in dialog mode.
		if (getDialog() != null) {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			final Window window = getDialog().getWindow();
			window.setLayout(wm.getDefaultDisplay().getWidth(),
					ViewGroup.LayoutParams.WRAP_CONTENT);

			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// The four confirm ids fall through to the final dismiss(); ids not listed return without
		// closing the dialog.
		switch (v.getId()) {
		case R.id.ok:
		case R.id.activate_ok:
		case R.id.installed_done:
		case R.id.received_ok:
			break;
		case R.id.tologin_now:
			intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.toregister_now:
			LoginActivity.openRegister(context);
			break;
		case R.id.installnow_tocode:
			// The code goes to the clipboard first, so it can be pasted once the game is open.
			AppUtils.copyToClipboard(context, giftInfo.code);
			AppUtils.launchOtherApp(context, giftInfo.packageName);
			break;
		case R.id.toinstall_now:
			// An installed game is launched and the method returns before dismiss(), leaving the
			// dialog open.
			if (MyApplication.getInstance().getAppInfo(giftInfo.packageName) != null) {
				// 已安装
				AppUtils.launchOtherApp(context, giftInfo.packageName);
				return;
			}
			DownloadManager dm = DownloadManager.getInstance(context);
			TaskInfo info = MyApplication.getInstance()
					.getDownloadTask(giftInfo.address);
			// True when MyApplication has no task for the gift's address; the task is then built
			// from the gift's fields here and not registered by this method.
			boolean is = info == null;
			if (is) {
				info = new TaskInfo();
				info.url = giftInfo.address;
				info.totalSize = giftInfo.downId;
				info.title = giftInfo.gameName;
				info.filePath = giftInfo.icon;
				info.iconUrl = giftInfo.packageName;
				info.idString = giftInfo.id + "";
			}
			// 0 starts a download, 3 retries, 4 installs the finished file, 5 downloads again
			// unless the error code is 10037; other statuses do nothing. The dialog is closed
			// afterwards in every case.
			switch (info.status) {
			case 0:
				// Status 0 downloads only when supportsSdk accepts the device SDK against
				// requiredSdk. The toast appears only for a newly built task.
				if (dm.supportsSdk(Build.VERSION.SDK_INT,
						giftInfo.minSdk)) {
					dm.download(info);
					if (is) {
						Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
			case 3:
				dm.retry(info);
				break;
			case 4:
				// The file is looked up by game name, for example downloadDir + "X" + ".apk" for a
				// game named "X".
				String errorPath = com.pridelin.pridelin.util.AppUtils.downloadDir + giftInfo.gameName
						+ ".apk";
				if (!new File(errorPath).exists()) {
					// With the file gone, the task is dropped from MyApplication's in-memory list
					// and from RecordStore, and the user is told to try again.
					MyApplication.getInstance().removeDownloadTask(info.url);
					RecordStore.getInstance(context)
							.deleteDownload(info.url);
					Toast.makeText(context, R.string.file_not_found_and_retry,
							Toast.LENGTH_SHORT).show();
					break;
				}
				AppUtils.installApk(context, errorPath);
				break;
			case 5:
				if (info.state.errorCode != 10037) {
					dm.download(info);
				}
				break;
			default:
				break;
			}
			dismiss();
			return;
		default:
			return;
		}
		dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		Bundle args = getArguments();
		giftInfo = (GiftInfo) args.getSerializable("GiftInfo");
		state = args.getInt("state", 0);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The dialog can be dismissed with Back or by touching outside it.
		Dialog dialog = new Dialog(getActivity(), R.style.custom_dialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout params are ignored; the width is set on
		// the window in onActivityCreated instead.
		View view = inflater.inflate(R.layout.package_receive_dialog, null);
		messageView = (TextView) view.findViewById(R.id.message);
		readyView = view.findViewById(R.id.readylayout);
		activationView = view.findViewById(R.id.activatelayout);
		installView = view.findViewById(R.id.installlayout);
		receivedView = view.findViewById(R.id.receivedlayout);

		view.findViewById(R.id.ok).setOnClickListener(this);
		view.findViewById(R.id.tologin_now).setOnClickListener(this);
		view.findViewById(R.id.toregister_now).setOnClickListener(this);
		view.findViewById(R.id.activate_ok).setOnClickListener(this);
		view.findViewById(R.id.installnow_tocode).setOnClickListener(this);
		view.findViewById(R.id.installed_done).setOnClickListener(this);
		view.findViewById(R.id.toinstall_now).setOnClickListener(this);
		view.findViewById(R.id.received_ok).setOnClickListener(this);

		// Each case makes one section visible; the other sections keep the visibility set in the
		// layout.
		switch (state) {
		case 0:
			messageView.setText(context.getText(R.string.please_login));
			readyView.setVisibility(View.VISIBLE);
			break;
		case 1:
			messageView.setText("激活码:" + giftInfo.code
					+ "\n请尽快进入游戏激活,避免激活码失效");
			activationView.setVisibility(View.VISIBLE);
			break;
		case 2:
			messageView.setText("你要安装了游戏才能领取礼包哦~");
			installView.setVisibility(View.VISIBLE);
			break;
		case 3:
			messageView.setText("你已经领取过该礼包,请勿重复领取");
			receivedView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		return view;
	}

}
