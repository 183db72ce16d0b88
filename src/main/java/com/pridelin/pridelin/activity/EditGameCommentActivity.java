/*
 * Lets the user write or edit a comment on a game, with an optional up or down vote, and submits
 * it. onCreate reads the game, topic id, previous vote and previous text from the launching
 * intent. It then builds a toolbar with back and send buttons and wires listener and callback
 * objects, each of which receives this activity. The vote lives in heart as -1, 0 or 1, and
 * updateHeartState mirrors it into the two vote buttons and the icon. submitComment shows a
 * progress dialog and sends one of two requests depending on whether topicId is zero;
 * dismissProgress closes that dialog and can also finish the page.
 */
package com.pridelin.pridelin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.account.AccountHelper;
import com.pridelin.pridelin.config.AppConfig;
import com.pridelin.pridelin.member.Game;
import com.pridelin.pridelin.utils.DeviceCompat;
import com.pridelin.pridelin.utils.NewsRequestManager;
import com.pridelin.pridelin.utils.RequestCallback;
import com.pridelin.pridelin.utils.SignUtils;
import com.pridelin.pridelin.view.CircleImageView;
import com.pridelin.pridelin.view.ProgressDialogFragment;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加评论页面
 */
public class EditGameCommentActivity extends ActionBarActivity {

    /**
     * Vote values held in heart and lastHeart: 1 is up, 0 is no vote, and -1 (written as a literal
     * below) is down.
     */
    private final int heartUp = 1;
    private final int heartNeutral = 0;

    /**
     * Set to 1 when the page opens with no previous text and 0 otherwise, matching the initial
     * state of the send button.
     */
    private int contentEmpty = 0;

    private Toolbar toolbar;
    private ActionBar actionBar;
    private ImageView sendButton; // 发送按钮

    private View upButton; // 点赞
    private View downButton; // 吐槽
    private ImageView heartIcon; // 赞或踩的图标
    private TextView nicknameView; // 用户昵称
    private CircleImageView avatarView; // 用户头像

    private Game game; // 该详情所属游戏
    int topicId; // 该评论所属的话题id
    private String uid; // 用户Uid
    private String gameName; // 游戏名称
    private String imei;

    EditText contentEdit; // 文本框
    ProgressDialogFragment progressDialog;
    // ==== Activity原先评论的内容和喜好程度 ===============
    int heart; // 赞或踩
    String comment;
    int pageType;
    int lastHeart; // 原先的赞或踩
    String lastContent; // 编辑评论上次的内容
    private com.android.volley.toolbox.ImageLoader.ImageContainer avatarRequest;
    LinearLayout rootLayout;
    Context context;

    // ======= 点击和监听 =================================
    View.OnClickListener heartClickListener = new HeartClickListener(this);
    /**
     * In onCreate the send button is given this same listener instance as the back button.
     */
    View.OnClickListener backClickListener = new BackClickListener(this);

    /* 请求回调 */
    RequestCallback uploadCallback = new CommentUploadCallback(this);
    /**
     * Both callbacks hold this activity; postCallback is used when topicId is 0 and uploadCallback
     * otherwise.
     */
    RequestCallback postCallback = new CommentPostCallback(this);

    /**
     * Reads the platform's internal status_bar_height dimension id by reflection and converts it
     * to pixels. Any failure in the lookup is printed and 0 is returned, so the toolbar then gets
     * no extra padding.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    /* 根据当前和原先的赞或踩得到提交的动作 */
    static String getHeartAction(int heart, int lastHeart) {
        // Maps the new vote and the previous one to the action sent with the comment: -1 gives
        // "down" and 1 gives "up". A vote of 0 undoes the old vote: with lastHeart 1 it gives
        // "unup", with lastHeart -1 it gives "undown", and with lastHeart 0 it gives an empty
        // string. Any other heart value also yields an empty string.
        String action = "";
        switch (heart) {
            case -1:
                action = "down";
                break;
            case 0:
                action = lastHeart == 1 ? "unup" : lastHeart == -1 ? "undown" : "";
                break;
            case 1:
                action = "up";
                break;
            default:
                break;
        }
        return action;
    }

    /* 连续的换行最多保留三个 */
    static String trimBlankLines(String content) {
        // replace swaps non-overlapping matches in one pass, so longer runs need several passes:
        // six newlines become five, then four, then three, where the loop stops.
        while (content.contains("\n\n\n\n")) {
            content = content.replace("\n\n\n\n", "\n\n\n");
        }
        return content;
    }

    /* 关闭进度框，needFinish为true时关闭页面 */
    static void dismissProgress(EditGameCommentActivity activity, boolean needFinish) {
        // Static and taking the activity explicitly, so any object holding a reference to the
        // activity can call it; passing true also closes the page.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (needFinish) {
            activity.finish();
        }
    }

    /* 设置发送按钮是否可用 */
    final void setSendEnabled(boolean enabled) {
        sendButton.setEnabled(enabled);
    }

    /* 点赞/点踩，更新UI */
    final void updateHeartState() {
        // heart 1 selects the up button and shows the up icon, and -1 selects the down button and
        // shows the down icon. Any other value clears both and hides the icon with GONE so it
        // takes no space.
        switch (heart) {
            case heartUp: // 用户点“顶”
                upButton.setSelected(true);
                downButton.setSelected(false);
                heartIcon.setVisibility(View.VISIBLE);
                heartIcon.setImageResource(R.drawable.updetail_icon_up);
                break;
            case -1:
                upButton.setSelected(false);
                downButton.setSelected(true);
                heartIcon.setVisibility(View.VISIBLE);
                heartIcon.setImageResource(R.drawable.updetail_icon_down);
                break;
            default:
                upButton.setSelected(false);
                downButton.setSelected(false);
                heartIcon.setVisibility(View.GONE);
        }
    }

    /* 提交评论 */
    public final void submitComment(String content, String action) {
        // Any open dialog is dismissed first so only one progress dialog is on screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        String msg = context.getResources().getString(R.string.submitting);
        progressDialog = ProgressDialogFragment.newInstance(msg, true);
        progressDialog.showDialog(getSupportFragmentManager());

        // Topic id 0 means no topic was passed in the intent. The request then carries the game's
        // title and uri with topic type 1, page 1 and type "new" instead of the comment text.
        if (topicId == 0) {
            Map<String, String> args = new HashMap<String, String>(6);
            args.put("topictype", String.valueOf(1));
            args.put("title", game.title);
            args.put("uri", game.uri);
            args.put("page", String.valueOf(1));
            args.put("type", "new");
            args.put("imei", DeviceCompat.getImei(context));
            String uri = "http://c.dev.example/api/get/appraise";
            NewsRequestManager.getInstance(context).request(uri, args, postCallback);
        } else {
            String encodeUid = "";
            // uid and content are URL-encoded as UTF-8; if encoding throws, encodeUid stays empty
            // and content is sent as given.
            try {
                encodeUid = URLEncoder.encode(uid, "utf-8");
                content = URLEncoder.encode(content, "utf-8");
            } catch (UnsupportedEncodingException e) {

            }
            String uri = AppConfig.baseUrl + "api/put/game/";
            StringBuilder builder = new StringBuilder();
            builder.append(uri).append("?");
            Map<String, String> args = new HashMap<String, String>();
            args.put("topicid", String.valueOf(topicId));
            args.put("uid", encodeUid);
            args.put("content", content);
            args.put("imei", imei);
            // The action parameter is added only when non-empty, e.g. heart 0 with lastHeart 0
            // sends no action.
            if (!TextUtils.isEmpty(action)) {
                args.put("action", action);
            }
            builder.append("topicid=").append(String.valueOf(topicId))
                    .append("&uid=").append(encodeUid) //
                    .append("&content=") //
                    .append(content).append("&imei=").append(imei)
                    .append("&action=").append(action);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            String msg2 = context.getResources().getString(R.string.submitting);
            progressDialog = ProgressDialogFragment.newInstance(msg2, true);
            progressDialog.showDialog(getSupportFragmentManager());
            NewsRequestManager.getInstance(context).request(uri, args, uploadCallback);
        }
    }

    /**
     * Order matters here: the toolbar is sized and set as the action bar before the custom view is
     * inflated into it, and the intent extras are read before updateHeartState draws the vote.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_comment_layout);// 设置布局
        context = this;
        rootLayout = (LinearLayout) findViewById(R.id.editcomment_rootlayout);
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);

        // On devices with a translucent status bar the toolbar is extended under it. For example,
        // an action bar height of 112 px and a status bar of 48 px give a 160 px toolbar with 48
        // px top padding, which keeps its content below the status bar.
        if (DeviceCompat.supportsTranslucentStatus()) {
            if (!DeviceCompat.skipsStatusBarPadding()) {
                int actionbarHeight = getResources().getDimensionPixelSize(
                        R.dimen.abc_action_bar_default_height_material);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, actionbarHeight);
                int statusHeight = getStatusBarHeight();
                params.height = actionbarHeight + statusHeight;
                toolbar.setPadding(0, statusHeight, 0, 0);
                toolbar.getLayoutParams().height = params.height;
                toolbar.requestLayout();
            }
        }

        setSupportActionBar(toolbar);// 将Actionbar兼容到toolbar
        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.all_image_head_bg));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View actionBarView = LayoutInflater.from(this).inflate(
                R.layout.detailtoolbar_layout, null);
        actionBar.setCustomView(actionBarView, new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tipstext = (TextView) actionBarView
                .findViewById(R.id.id_cart_tips);
        tipstext.setText(R.string.edit_comment_title);
        actionBarView.findViewById(R.id.id_cart_back_button)
                .setOnClickListener(backClickListener);
        sendButton = (ImageView) actionBarView
                .findViewById(R.id.id_cart_back_button1);
        sendButton.setImageResource(R.drawable.detail_icon_publish);
        getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(new KeyboardLayoutListener(this));

        // ======= 接收游戏详情信息 ==============================
        Intent intent = getIntent();
        game = (Game) intent.getSerializableExtra("game"); // 需要传递数据
        topicId = intent.getIntExtra("topicid", 0);
        // 用户赞或踩
        lastHeart = intent.getIntExtra("last_heart", heartNeutral);
        // With no "heart" extra the vote defaults to up (1), while a missing "last_heart" defaults
        // to no vote.
        heart = intent.getIntExtra("heart", 1);
        gameName = intent.getStringExtra("gamename");
        // 评论内容
        lastContent = intent.getStringExtra("last_content"); 
        // A neutral new vote falls back to the previous one, e.g. heart 0 and lastHeart -1 open
        // the page with the down button selected.
        if (heart == 0 && lastHeart != 0) {
            heart = lastHeart;
        }
        imei = DeviceCompat.getImei(context);
        String passpord = AccountHelper.getPassport(context);
        // The uid sent with comments is built from the device IMEI and the stored passport.
        uid = SignUtils.buildUid(imei, passpord);

        nicknameView = (TextView) findViewById(R.id.editcomment_nickname);
        avatarView = (CircleImageView) findViewById(R.id.editcomment_avatar);
        heartIcon = (ImageView) findViewById(R.id.editcomment_heart_icon);
        contentEdit = (EditText) findViewById(R.id.editcomment_content);

        upButton = findViewById(R.id.editcomment_up);
        downButton = findViewById(R.id.editcomment_down);
        upButton.setOnClickListener(heartClickListener);
        downButton.setOnClickListener(heartClickListener);
        // 发送
        sendButton.setOnClickListener(backClickListener);
        sendButton.setOnLongClickListener(new HeartLongClickListener(this));

        // setFilters replaces any filters from the layout, so the length filter is the only one.
        // Both the filter and the watcher are attached before setText below, so the preset text
        // passes through them too.
        contentEdit.addTextChangedListener(new CommentTextWatcher(this));
        CommentLengthFilter filter = new CommentLengthFilter(this);
        contentEdit.setFilters(new InputFilter[] { filter });
        // With previous text, send starts enabled and the whole text is selected so typing
        // replaces it; with none, send starts disabled.
        if (TextUtils.isEmpty(lastContent)) {
            contentEmpty = 1;
            setSendEnabled(false);
        } else {
            contentEmpty = 0;
            setSendEnabled(true);
            contentEdit.setText(lastContent);
            Selection.selectAll(contentEdit.getText());
        }
        avatarView.setBorderColor(Color.parseColor("#fafafa"));
        updateHeartState();
        String contentName = context.getResources().getString(R.string.edit_content_name, gameName);
        String avatarString = AccountHelper.getAccountInfo(context).avatarUrl;
        String nicknameString = AccountHelper.getAccountInfo(context).nickname;
        if (TextUtils.isEmpty(nicknameString)) {
            nicknameString = getResources().getString(R.string.member_info_default_nickname);
        }
        nicknameView.setText(nicknameString);
        avatarView.setTag(avatarString);
        avatarView.setBorderWidth(1);
        // The returned container is kept so onDestroy can cancel the load.
        avatarRequest = NewsRequestManager.getInstance(context).loadImage(avatarString, avatarView, null);
    }

    /**
     * When the page goes away, closes the progress dialog, cancels a pending avatar load and
     * clears the avatar image.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (avatarRequest != null) {
            avatarRequest.cancelRequest();
        }
        avatarView.setImageDrawable(null);
    }
    
    /**
     * onPause and onResume report page visibility to the analytics agent as a matched pair.
     */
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

}
