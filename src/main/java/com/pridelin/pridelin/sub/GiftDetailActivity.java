/*
 * Shows one gift package fetched from the gift content endpoint and lets the user collect it.
 * onCreate reads the GiftInfo extra, builds the content URL, binds the views and calls
 * loadContent, whose callback object is handed this activity. bindGift fills the views, sets
 * loaded and calls refreshButtonState, which chooses between showing a received code and a collect
 * button using the local received-gifts cache. Collecting goes through collectGift, showProgress
 * and a separate callback, and showCollectSuccess closes the progress dialog. A receiver
 * registered for a close action in onCreate is unregistered in onDestroy, and the home button
 * sends that action.
 */
package com.pridelin.pridelin.sub;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.ion.Ion;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.LocalCacheManager;
import com.pridelin.pridelin.ctrl.AppUtils;
import com.pridelin.pridelin.dlg.ConfirmFragmentDialog;
import com.pridelin.pridelin.dlg.ProgressDialogFragment;
import com.pridelin.pridelin.member.GiftDetail;
import com.pridelin.pridelin.member.GiftInfo;

import java.util.HashMap;

public class GiftDetailActivity extends ActionBarActivity{

    Activity activity;
    String contentUrl;
    GiftInfo giftInfo;

    ScrollView scrollView;

    LinearLayout contentLayout; //加载内容的布局；
    ProgressBar progressBar;
    Button retryButton;


    TextView titleView;
    ImageView coverView;
    TextView progressText;
    TextView dateView;
    TextView conditionView;
    TextView descView;
    TextView extraView;
    LinearLayout typesList;
    Button actionButton; //领取或者继续浏览
    LinearLayout receivedLayout;
    TextView codeView;
    Button copyButton;


    GiftDetail gift;
    GiftCloseReceiver closeReceiver;

    ProgressDialogFragment progressDialog;
    ConfirmFragmentDialog confirmDialog;

    /**
     * Set only by bindGift. onResume checks it so that refreshButtonState, which dereferences
     * gift, does not run before content is bound.
     */
    boolean loaded = false;

    /**
     * Packs the gift as a Parcelable under the same key that onCreate reads back with
     * getParcelable. The optional title replaces the default action bar title only when it is
     * non-empty.
     */
    public static void start(Activity context,GiftInfo info,String title){
        Intent intent = new Intent();
        intent.setClass(context, GiftDetailActivity.class);
        intent.putExtra("EXTRA_GIFINFO",(android.os.Parcelable) info);
        intent.putExtra("EXTRA_TITLE",title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing intent or missing extras finishes the activity at once and returns, so no
        // views are bound and no request starts.
        if(intent==null){finish();return;}
        Bundle extras = intent.getExtras();
        if(extras==null){finish();return;}

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("礼包/激活码");

        activity = this;

        giftInfo = extras.getParcelable("EXTRA_GIFINFO");
        // The gift id is turned into a string and formatted into the path, e.g. id 42 gives
        // .../giftid/42/.
        contentUrl = String.format("http://api.gamecenter.example/app/gift/content/giftid/%1$s/",giftInfo.id+"");

        String title = extras.getString("EXTRA_TITLE");
        if(!TextUtils.isEmpty(title)) {
            getSupportActionBar().setTitle(title);
        }



        //活动内容
        setContentView(R.layout.activity_gift_detail);
        scrollView = (ScrollView)findViewById(R.id.detail_scroll);

        contentLayout = (LinearLayout)findViewById(R.id.tablecontent_layout); //加载部分；
        progressBar = (ProgressBar)findViewById(R.id.loading_progress_bar);
        retryButton = (Button)findViewById(R.id.loading_retry); //网络错误点击重试
        retryButton.setOnClickListener(new GiftRetryClickListener(this));

        titleView = (TextView)findViewById(R.id.gift_title);
        coverView = (ImageView)findViewById(R.id.gift_cover);
        progressText = (TextView)findViewById(R.id.gift_progress_text);
        dateView = (TextView)findViewById(R.id.gift_date);
        conditionView = (TextView)findViewById(R.id.gift_condition);
        extraView = (TextView)findViewById(R.id.gift_precautions);
        descView = (TextView)findViewById(R.id.gift_description);
        typesList = (LinearLayout)findViewById(R.id.gift_types_layout);

        actionButton = (Button)findViewById(R.id.gift_receive);
        receivedLayout = (LinearLayout) findViewById(R.id.gift_code_layout);
        codeView = (TextView)findViewById(R.id.gift_code);
        copyButton =  (Button)findViewById(R.id.gift_code_copy);

        loadContent();

        //注册关闭收听者
        closeReceiver = new GiftCloseReceiver(this);
        // Creates a new IntentFilter.
        IntentFilter iFilter = new IntentFilter();
        // Adds the broadcast Intent action to the IntentFilter.
        iFilter.addAction("ACTION_GIFTDETAIL_CLOSE");
        // Registers the close receiver and its intent filter
        registerReceiver(closeReceiver, iFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                //home按钮启动的界面，抛弃；
                sendBroadcast(new Intent("ACTION_GIFTDETAIL_CLOSE"));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reading the cache on each resume lets the buttons reflect a gift recorded as received
        // while another screen was in front.
        if(loaded){
            //每次保证可以切换
            refreshButtonState();
        }
    }

    void refreshButtonState(){
        // Received gifts are keyed by gift id. A hit switches to the code layout, shows the cached
        // code and wires the copy button with that cached GiftInfo.
        HashMap<Long,GiftInfo> received = LocalCacheManager.getInstance(activity).getReceivedGifts();
        if(received.containsKey(gift.id)){
            GiftInfo info = received.get(gift.id);
            //已经领取了
            receivedLayout.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.GONE);
            codeView.setText(info.code);
            copyButton.setOnClickListener(new GiftUseClickListener(this,info));

        }else{
            receivedLayout.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);
            // Status 1 is collectable, 2 is not yet started and 3 is ended. Statuses 2 and 3
            // disable a gray button, and any other value changes only the text, leaving the
            // previous background and enabled state.
            if(gift.status==1){
                actionButton.setBackgroundResource(R.drawable.orange_button2);
                actionButton.setEnabled(true);
                actionButton.setText("领取");
                actionButton.setTextColor(Color.WHITE);
            }
            else if(gift.status==2){
                //即将开始
                actionButton.setBackgroundResource(R.drawable.gray_button);
                actionButton.setEnabled(false);
                actionButton.setText("即将开始");
                actionButton.setTextColor(0xFF9c9c9c);
            }
            else if(gift.status==3){
                actionButton.setBackgroundResource(R.drawable.gray_button);
                actionButton.setEnabled(false);
                actionButton.setText("已结束");
                actionButton.setTextColor(0xFF9c9c9c);
            }
            else {
                actionButton.setText("???");
            }
            // The listener is attached in every non-received branch, but it cannot fire while the
            // button is disabled.
            actionButton.setOnClickListener(new GiftReceiveClickListener(this));
        }
    }

    //加载当前礼包相关的内容
    final void loadContent(){
        // Hides the content and shows the spinner before the request. noCache forces a fresh
        // fetch, and the request gives up after 15 seconds.
        contentLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        Ion.with(activity).load(contentUrl).noCache().setTimeout(15000)
                .asJsonObject().setCallback(new GiftContentCallback(this));
    }

    /**
     * Precondition: the gift field must already hold the loaded detail, because refreshButtonState
     * and the types list read the field rather than the parameter.
     */
    final void bindGift(GiftDetail gift){
        AppUtils.loadImage(activity, coverView, gift.imageUrl);

        titleView.setText(gift.title);

        String progress;
        if(gift.total!=0){
            // Gives the percentage collected, truncated to an int. Any value above 0 and below 1
            // is raised to 1 so a started gift never shows 0%: 1 of 300 gives 0.33, then 1%; 150
            // of 200 gives 75%. A total of 0 shows 0%.
            float result = (float)(gift.received*100.0/gift.total);
            if(result>0&&result<1)result=1.0f;
            progress = (int)result+"";
        }else{
            progress = "0";
        }
        progressText.setText(progress+"%");

        dateView.setText(AppUtils.formatDate(gift.startTime)+" 至 "+AppUtils.formatDate(gift.endTime));
        conditionView.setText("领取条件："+gift.condition);
        // The text is set first, and the row is hidden only when the condition is empty, so the
        // label prefix never appears alone.
        if(TextUtils.isEmpty(gift.condition)){
            conditionView.setVisibility(View.GONE);
        }
        descView.setText(gift.description);


        // An empty extra hides both its text and its heading.
        if(TextUtils.isEmpty(gift.extra)){
            extraView.setVisibility(View.GONE);
            findViewById(R.id.attention_title).setVisibility(View.GONE);
        }else{
            extraView.setText(gift.extra);
        }
        // loaded is set before refreshButtonState so that later onResume calls also refresh.
        loaded=true;
        refreshButtonState();

        // Each child GiftInfo gets one inflated row showing its name, with its own click listener.
        // An empty list hides the container.
        int count=this.gift.gifts.size();
        if(count!=0){
            LayoutInflater inflater = LayoutInflater.from(this);
            for(int i=0;i<count;i++){
                GiftInfo child = (GiftInfo) this.gift.gifts.get(i);
                View giftLayout = inflater.inflate(R.layout.list_gift_item_child,null);
                TextView nameView = (TextView)giftLayout.findViewById(R.id.tablecolumn_name);
                nameView.setText(child.name);
                typesList.addView(giftLayout);
                giftLayout.setOnClickListener(new GiftItemClickListener(this, child));
            }
        }else{
            typesList.setVisibility(View.GONE);
        }
    }


    //显示领取框
    final void showProgress(boolean show){
        // Any previous dialog is dismissed first, and any exception from dismiss is ignored.
        // Passing false only dismisses.
        if(progressDialog!=null){
            try{
                progressDialog.dismiss();
            }catch(Exception e){

            }
        }
        if(show){
            progressDialog = ProgressDialogFragment.newInstance("正在领取...");
            progressDialog.show(getSupportFragmentManager(),"dialog");
        }
    }

    final void collectGift(){
        // An empty uid means the user is not logged in: a toast is shown and neither a request nor
        // a progress dialog starts.
        String uid = AppUtils.getPrefString(activity, "uid", "");
        if(TextUtils.isEmpty(uid)){
            Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress(true);
        //领取礼包
        String url = String.format("http://api.gamecenter.example/app/gift/collect/giftid/%1$s/",gift.id+"");
        // The uid is sent as a cookie header for the collect request, again uncached with a
        // 15-second timeout.
        Ion.with(activity).load(url).noCache().setTimeout(15000).setHeader("cookie", "uid=" + uid)
                .asJsonObject().setCallback(new GiftCollectCallback(this));
    }

    final void showCollectSuccess(){
        if(progressDialog!=null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
        // Closes the progress dialog the same way showProgress does, without clearing the field,
        // then shows a confirmation.
        confirmDialog = ConfirmFragmentDialog.newInstance("领取成功！礼包会在一小时后进入淘号系统，请尽快使用哦~");
        confirmDialog.show(getSupportFragmentManager(),"confirm");
    }

    public final void sendRefreshBroadcast(){
        Intent intent = new Intent();
        // Sent to receivers listening for this action, with no data attached.
        intent.setAction("ACTION_TO_FRESH_GIFT");
        sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
