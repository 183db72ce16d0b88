/*
 * Feedback screen built on ToolBarActivity: a header with back and send buttons above a text box.
 * Sending checks for a network and a non-empty message, then appends the device model, Android
 * release, app version and user id to the text. It then shows a progress dialog and posts the form
 * through ImageRequestManager, with SuggestSubmitListener receiving both the response and the
 * dialog. The text watcher and the long-click listener are separate classes constructed with this
 * activity. Umeng analytics session calls bracket pause and resume.
 */
package com.pridelin.pridelin.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.account.UserAccount;
import com.pridelin.pridelin.member.UserInfo;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.util2.ImageRequestManager;
import com.pridelin.pridelin.view.ProgressDialogFragment;

import java.util.HashMap;

@SuppressLint("InflateParams")
public class SuggestActivity extends ToolBarActivity implements View.OnClickListener {

    EditText contentInput;

    TextView hintView;

    /** Opens the suggestion screen (the other version's settings screen, SettingActivity, calls it). */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SuggestActivity.class));
    }

    // --------------------------------------------------------------------------------
    // hook called from onCreate, sets the window pixel format
    // --------------------------------------------------------------------------------
    @Override
    protected final void onPreSetup() {
        // The RGBA_8888 window format is applied before the toolbar and content views are built.
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    // --------------------------------------------------------------------------------
    // implement super's method, create toolbar view
    // --------------------------------------------------------------------------------
    @Override
    public final View createToolbarView() {
        // Inflated with a null parent, which is why the class suppresses the InflateParams lint.
        View toolbarView = inflater.inflate(R.layout.view_suggest_feedback_header, null);
        View header = toolbarView.findViewById(R.id.header_back);
        header.setOnClickListener(this);
        View sendBtn = toolbarView.findViewById(R.id.header_send);
        sendBtn.setOnClickListener(this);
        // A long press on send goes to its own listener, apart from the click path in onClick.
        sendBtn.setOnLongClickListener(new SuggestSendLongClickListener(this));
        return toolbarView;
    }

    // --------------------------------------------------------------------------------
    // implement super's method, create content view
    // --------------------------------------------------------------------------------
    @Override
    public final View createContentView() {
        View contentView = inflater.inflate(R.layout.activity_suggest_feedback, null);
        contentInput = (EditText) contentView.findViewById(R.id.suggest_feedback_content);
        hintView = (TextView) contentView.findViewById(R.id.suggest_feedback_hint);
        // contentInput and hintView are package-private, so the watcher built with this activity
        // can reach them.
        contentInput.addTextChangedListener(new SuggestTextWatcher(this));
        return contentView;
    }

    /**
     * 获取应用版本名称
     */
    private String getVersionName() {
        // Returns null if the package lookup fails; the send path then leaves the version out of
        // the message.
        String versionName = null;
        try {
            PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.header_send:
                // Without a network a toast is shown and nothing is sent or dialogued.
                if (!AppUtils.isNetworkAvailable(this)) {
                    Toast.makeText(this, "无网络链接", Toast.LENGTH_SHORT).show();
                    return;
                }
                String content = contentInput.getText().toString().trim();
                // Input made only of whitespace trims to empty and is rejected with a toast.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The keyboard is hidden before the progress dialog appears.
                AppUtils.hideSoftInput(this, contentInput);
                HashMap<String, String> params = new HashMap<>();
                params.put("uri", AppUtils.feedbackUrl);
                params.put("title", "乐玩手游应用端反馈");
                // Example body: input "slow" becomes "slow<br/>\n From: Mode <model>
                // --Android<release>  versionName <name>  UserId :<uid>"; the version and user
                // parts are dropped when unavailable.
                StringBuilder sb = new StringBuilder();
                sb.append(content).append("<br/>\n");
                sb.append(" From: Mode ").append(Build.MODEL);
                sb.append(" --Android").append(Build.VERSION.RELEASE);
                String versionNameString = getVersionName();
                if (versionNameString != null) {
                    sb.append("  versionName ").append(versionNameString);
                }
                UserInfo info = UserAccount.loadUserInfo(this);
                if (info != null) {
                    sb.append("  UserId :").append(info.uid);
                }
                params.put("content", sb.toString());

                // The dialog is handed to the submit listener, which keeps a reference to it after
                // this method returns.
                final ProgressDialogFragment dialog = ProgressDialogFragment.newInstance("正在提交…",
                        true);
                dialog.showDialog(getSupportFragmentManager());
                ImageRequestManager.getInstance(this).addHeaderRequest(AppUtils.servicePostUrl,
                        params, new SuggestSubmitListener(this, dialog));
                break;
            default:
                break;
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
        // Focus and the delayed keyboard are applied on every resume, not only the first time the
        // screen is shown.
        contentInput.requestFocus();
        AppUtils.showKeyboardDelayed(this, contentInput);
        MobclickAgent.onResume(this);
    }
}
