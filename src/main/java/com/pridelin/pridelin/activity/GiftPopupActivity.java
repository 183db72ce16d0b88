/*
 * Shows one gift package as a card-style popup with a single action button, whose behaviour is
 * chosen by an Integer stored in the button's tag. onCreate reads the GiftInfo extra and fills the
 * card. It then picks the tag from the gift's status, its code, the login state and any saved
 * record, and onClick dispatches on that tag. A claim goes through UserAccount.requestGift;
 * handleGiftResponse stores the returned code on the gift, saves it to RecordStore and moves the
 * button to the copy-and-open state. The window transitions are set in start and finish,
 * onWindowFocusChanged plays the enter animation once, and dismissWithAnimation plays the exit
 * animation.
 */
package com.pridelin.pridelin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.account.UserAccount;
import com.pridelin.pridelin.account.ui.PackageReceiveDialog;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.member.GiftInfo;
import com.pridelin.pridelin.member.PageStatus;
import com.pridelin.pridelin.util2.AppUtils;
import com.pridelin.pridelin.util2.ImageRequestManager;
import com.pridelin.pridelin.view.ProgressDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class GiftPopupActivity extends ActionBarActivity implements View.OnClickListener {

    /**
     * GetGift is always false from this entry point, so onCreate highlights the remaining-count
     * text in the claim branches.
     */
    public static void start(Activity activity, GiftInfo giftInfo) {
        Intent intent = new Intent(activity, GiftPopupActivity.class);
        // The cast requires GiftInfo to implement Serializable; onCreate reads the object back
        // with extras.get and a cast.
        intent.putExtra("GiftInfo", (java.io.Serializable) giftInfo);
        intent.putExtra("GetGift", false);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.card_view_in, -1);
    }

    Context context;

    TextView statusText;
    Button actionButton;

    FragmentManager fragmentManager;

    GiftInfo giftInfo;
    private boolean getGift;
    static String receiveDialogTag = "receiveDialog";

    private int disabledTextColor = Color.parseColor("#b4b4b4");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gift_popup_view);
        context = this;
        closing = false;
        fragmentManager = getSupportFragmentManager();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getGift = extras.getBoolean("GetGift", false);
            giftInfo = (GiftInfo) extras.get("GiftInfo");
        }

        // Without a gift, the screen closes before any view is touched, since every later step
        // reads giftInfo.
        if (giftInfo == null) {
            finish();
            return;
        }

        View closeButton = findViewById(R.id.close_icon);
        closeButton.setOnClickListener(new GiftCloseClickListener(this));

        ImageView bannerView = (ImageView) findViewById(R.id.gift_banner_img_view);
        TextView titleTxtView = (TextView) findViewById(R.id.title_txt);
        TextView itemTxtView = (TextView) findViewById(R.id.item_txt);
        TextView periodTxtView = (TextView) findViewById(R.id.period_txt_view);
        TextView descTxtView = (TextView) findViewById(R.id.gift_desc_txt);
        LinearLayout noteLayout = (LinearLayout) findViewById(R.id.gift_note);
        TextView noteTxtView = (TextView) findViewById(R.id.gift_note_txt);

        panel = findViewById(R.id.panel_layout);
        statusText = (TextView) findViewById(R.id.status_txt);
        actionButton = (Button) findViewById(R.id.button_layout);
        // Tag -1 is the no-op state, and the ended and upcoming branches keep it, so onClick also
        // ignores taps on those buttons.
        actionButton.setTag(-1);
        actionButton.setOnClickListener(this);

        titleTxtView.setText(giftInfo.name);
        itemTxtView.setText(giftInfo.subtitle);
        // formatDateRange returns null on a formatting error, which leaves the period view empty.
        periodTxtView.setText(formatDateRange(giftInfo.startTime, giftInfo.endTime));
        descTxtView.setText(giftInfo.content);

        if (TextUtils.isEmpty(giftInfo.remarks)) {
            noteLayout.setVisibility(View.GONE);
        } else {
            noteLayout.setVisibility(View.VISIBLE);
            noteTxtView.setText(giftInfo.remarks);
        }

        if (TextUtils.isEmpty(giftInfo.icon)) {
            bannerView.setImageResource(R.drawable.btn_bg_download_checked);
        } else {
            ImageRequestManager.getInstance(this).loadImage(giftInfo.icon, bannerView, null);
        }

        if (giftInfo.status == PageStatus.END) {
            statusText.setText("礼包已无剩余");
            actionButton.setTextColor(disabledTextColor);
            actionButton.setText("已结束");
            actionButton.setEnabled(false);
        } else if (giftInfo.status == PageStatus.START) {
            actionButton.setTextColor(disabledTextColor);
            actionButton.setText("即将开始");
            actionButton.setEnabled(false);
            // startTime is in seconds, hence the multiplication by 1000 before building the Date;
            // the formatted time is wrapped in a colored font tag followed by 开抢.
            long txt = (long) giftInfo.startTime;
            CharSequence timeLabel = Html
                    .fromHtml("<font color='#138ff2'>"
                            + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(
                            txt * 1000)) + "开抢" + "</font>");
            statusText.setText(timeLabel);
        } else {
            // A code already on the gift counts as a record; otherwise, a logged-in user's saved
            // record is looked up by the id turned into a string. A guest with no code always
            // falls through to the claim branch.
            GiftInfo cached = null;
            if (!TextUtils.isEmpty(giftInfo.code)) {
                cached = giftInfo;
            } else if (UserAccount.isLoggedIn(this)) {
                cached = RecordStore.getInstance(this).getDetail(giftInfo.id + "");
            }
            if (cached != null) {
                // Tag 2 copies the code and closes, tag 0 copies it and opens the game, and tag 1
                // starts the claim flow in onClick.
                if (cached.received) {
                    actionButton.setText("复制卡密");
                    statusText.setText(cached.code);
                    actionButton.setTag(2);
                } else if (UserAccount.isInstalled(giftInfo)) {
                    actionButton.setText("复制并打开游戏");
                    statusText.setText(cached.code);
                    actionButton.setTag(0);
                } else {
                    actionButton.setText("领取");
                    statusText.setText(getResources().getString(R.string.remaining, giftInfo.remaining));
                    actionButton.setTag(1);
                    if (!getGift) {
                        highlightPercentage(statusText);
                    }
                }
            } else {
                actionButton.setText("领取");
                statusText.setText(getResources().getString(R.string.remaining, giftInfo.remaining));
                actionButton.setTag(1);
                if (!getGift) {
                    highlightPercentage(statusText);
                }
            }
        }
    }

    /**
     * The span runs from index 2 through the first '%', so the text is expected to hold a '%' at
     * or after index 2; for "ab45%x", indices 2 to 5 cover "45%". Empty text is left unchanged.
     */
    private static void highlightPercentage(TextView remainingTxtView) {
        String remaining = remainingTxtView.getText().toString();
        if (remaining == null || remaining.length() == 0) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(remaining);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#8bc34a"));
        builder.setSpan(span, 2, remaining.indexOf('%') + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        remainingTxtView.setText(builder);
    }

    /**
     * Joins both formatted times with ~ and then turns every hyphen into a dot, including hyphens
     * inside formatDate's output; any exception yields null.
     */
    private static String formatDateRange(long startTime, long endTime) {
        try {
            String start = AppUtils.formatDate(startTime);
            String end = AppUtils.formatDate(endTime);
            String result = start + "~" + end;

            return result.replace("-", ".");
        } catch (Exception e) {
        }

        return null;
    }

    // handles the server reply to a gift request
    static void handleGiftResponse(GiftPopupActivity activity, String response) {
        // errno 0 and 40068 both carry data.code and share the same success path; only the dialog
        // type differs. errno 0 shows type 1, and 40068 shows type 3, the same type onClick shows
        // when a record already exists. Any other errno shows errmsg in a toast, and a missing key
        // or an unparsable body ends in the catch with a generic failure toast.
        try {
            JSONObject object = new JSONObject(response);
            int errno = object.getInt("errno");
            switch (errno) {
                case 0:
                case 40068: {
                    String code = object.getJSONObject("data").getString("code");
                    activity.giftInfo.code = code;
                    // The code is set on giftInfo before saving, so the stored detail carries it.
                    RecordStore.getInstance(activity.context).saveDetail(activity.context, activity.giftInfo);
                    activity.statusText.setText(code);
                    activity.actionButton.setText("复制并打开游戏");
                    activity.actionButton.setTag(0);
                    if (errno == 0) {
                        PackageReceiveDialog.newInstance(activity.giftInfo, 1).show(
                                activity.fragmentManager, receiveDialogTag);
                        // This break leaves the switch, so the type 3 dialog below is reached only
                        // for 40068.
                        break;
                    }
                    PackageReceiveDialog.newInstance(activity.giftInfo, 3).show(
                            activity.fragmentManager, receiveDialogTag);
                    break;
                }
                default: {
                    String message = object.getString("errmsg");
                    Toast.makeText(activity.context, "" + message, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity.context, "获取礼包失败", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean closing = false;
    private View panel;

    /**
     * True until the first focus gain, so the enter animation plays once even when focus returns
     * later, for example after a dialog closes.
     */
    private boolean enterAnimPending = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (enterAnimPending) {
                enterAnimPending = false;

                Animation animation = AnimationUtils.loadAnimation(this, R.anim.card_view_enter);
                panel.startAnimation(animation);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back plays the exit animation instead of finishing at once; super is not called for this
        // key, so the default back handling is skipped here.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            dismissWithAnimation();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    final void dismissWithAnimation() {
        // The closing flag stops repeated back presses from starting the exit animation again.
        if (!closing) {
            closing = true;

            Animation animation = AnimationUtils.loadAnimation(context, R.anim.card_view_exit);
            animation.setAnimationListener(new FinishOnAnimationListener(this));

            panel.startAnimation(animation);
        }
    }

    @Override
    public void finish() {
        // Every finish, including the ones in onClick, applies card_view_out as the exit
        // transition.
        super.finish();
        overridePendingTransition(-1, R.anim.card_view_out);
    }

    @Override
    public void onClick(View view) {
        // Any view using this listener must carry an Integer tag or none at all; a null tag is
        // ignored.
        Object tag = view.getTag();

        if (tag == null)
            return;

        int type = (Integer) tag;
        switch (type) {
            case -1:
                return;
            case 0:
                // Copies whatever the status view shows, which in this state is the code set by
                // onCreate or handleGiftResponse.
                AppUtils.copyToClipboard(context, statusText.getText().toString());
                AppUtils.launchOtherApp(context, giftInfo.packageName);
                finish();
                break;
            case 1: {
                // 领取
                if (!UserAccount.isLoggedIn(context)) {
                    // 未登录
                    PackageReceiveDialog.newInstance(giftInfo, 0).show(
                            fragmentManager, receiveDialogTag);
                } else if (UserAccount.isInstalled(giftInfo)) {
                    // 已安装
                    boolean alreadyReceived = RecordStore.getInstance(context).getDetail(giftInfo.id + "") != null;
                    // A saved record means this gift was claimed before, so the type 3 dialog is
                    // shown and no request is sent.
                    if (alreadyReceived) {
                        PackageReceiveDialog.newInstance(giftInfo, 3).show(
                                fragmentManager, receiveDialogTag);
                        break;
                    }
                    // 显示加载中
                    final ProgressDialogFragment pdf = ProgressDialogFragment.newInstance("正在领取,请稍候…", false);
                    // The progress dialog is shown before the request starts and is handed to
                    // GiftCallback together with this activity.
                    pdf.showDialog(fragmentManager);
                    // 正式请求领取
                    UserAccount.requestGift(context, giftInfo.id, new GiftCallback(this, pdf));
                } else {
                    // 未安装
                    PackageReceiveDialog.newInstance(giftInfo, 2).show(
                            fragmentManager, receiveDialogTag);
                }
            }
            break;
            case 2:
                // Same copy as tag 0 but without launching the game; a toast confirms the copy
                // before the popup closes.
                AppUtils.copyToClipboard(context, statusText.getText().toString());
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause and resume are paired across onPause and onResume for this popup.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
