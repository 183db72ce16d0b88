/*
 * Settings screen that lists cache, history, download-limit and app actions, saving the chosen
 * values as integer settings through AppUtils. onCreate binds every row and shows the current
 * image cache size in readable units, the chosen cache limit and the download limit. It also
 * enables or greys out the clear rows depending on whether there is anything to clear. onClick
 * dispatches by view id: clearing actions show a progress dialog, clear at once, then post
 * ClearCacheTask or ClearHistoryTask after a short delay, while choice rows open dialogs whose
 * listeners receive the pick. The static helpers turn the stored settings into byte limits for
 * other code.
 */
package com.pridelin.pridelin;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pridelin.pridelin.activity.AppAboutActivity;
import com.pridelin.pridelin.activity.SuggestActivity;
import com.pridelin.pridelin.ctrl.AppUtils;
import com.pridelin.pridelin.dlg.ProgressDialogFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SettingActivity extends ActionBarActivity implements View.OnClickListener {
	public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, SettingActivity.class);
		context.startActivity(intent);
	}

	TextView updateView;
	TextView shareView;
	TextView suggestView;
	TextView aboutView;
	RelativeLayout chooseCacheRow;
	RelativeLayout clearCacheRow;
	RelativeLayout maxDownloadRow;
	TextView cacheSizeText;
	TextView totalSizeText;
	TextView cacheSizeTitle;
	TextView maxDownloadText;
	RelativeLayout clearHistoryRow;
	TextView clearHistoryTitle;
	TextView clearHistoryHint;
	Context context;
	ArrayList cacheSizeOptions;
	int disabledTextColor = 0xffa4a4a4;
	/**
	 * Runs the same suggestion query the search framework would, against the provider named in
	 * this activity's searchable configuration, and treats an empty or failing result as no
	 * history. With no searchable info or no suggest authority, no query is made and the result is
	 * true. It reads the context field, so it must run after onCreate sets it.
	 */
	private boolean hasSearchSuggestions() {
        
		boolean rv = true;
        
        SearchManager searchManager = (SearchManager)getSystemService(SEARCH_SERVICE);
        
        try {
            // Query the suggestion provider of this activity's searchable configuration
            SearchableInfo searchable = searchManager.getSearchableInfo(this.getComponentName());
            Cursor cursor;
            if (searchable == null) {
                cursor = null;
            } else {
                String authority = searchable.getSuggestAuthority();
                if (authority == null) {
                    cursor = null;
                } else {
                    Uri.Builder uriBuilder = new Uri.Builder().scheme("content").authority(authority).query("")
                            .fragment("");
                    String contentPath = searchable.getSuggestPath();
                    Log.e("tag", "tree this is content Path:" + contentPath);
                    if (contentPath != null) {
                        uriBuilder.appendEncodedPath(contentPath);
                    }
                    uriBuilder.appendPath("search_suggest_query");
                    String selection = searchable.getSuggestSelection();
                    String[] selArgs;
                    // When the provider defines a selection, the query text is passed as a single
                    // empty argument; otherwise it is appended as an empty path segment.
                    if (selection != null) {
                        selArgs = new String[]{""};
                    } else {
                        uriBuilder.appendPath("");
                        selArgs = null;
                    }
                    Uri uri = uriBuilder.build();
                    cursor = context.getContentResolver().query(uri, null, selection, selArgs, null);
                }
            }
            
            if (cursor != null) {
                if (cursor.getCount() <= 0) {
                    rv = false;
                }
                cursor.close();
            } else {
                // No cursor to check; keep clearing enabled
                rv = true;
            }
        } catch( RuntimeException e) {
            e.printStackTrace();
            rv = false;
        }
        return rv;
    }
	
	/**
	 * The limit is stored in megabytes with a default of 10; casting to long before multiplying
	 * keeps large values from overflowing int, so 10 gives 10,485,760 bytes.
	 */
	public static long getMaxDownloadBytes(Context context){
		int maxG = AppUtils.getInt(context, "SHARE_MAX_DOWNLOAD",10);
		long m = (long)maxG*(long)1024*(long)1024;
		return m;
	}
	
	/**
	 * Maps the stored cache index to bytes: indexes 0 to 4 give 50, 100, 200, 300 and 400 MB, the
	 * default index 1 gives 104,857,600, and any other index gives 0. The order must match
	 * cacheSizeOptions built in onCreate.
	 */
	public static long getCacheLimitBytes(Context context){
		long m = 0;
		int cacheFileSizeIndex = AppUtils.getInt(context, "SHARE_TAG_CACHE_INDEX",
		        1);
		switch (cacheFileSizeIndex) {
		case 0:
			m=1024*1024*50L;
			break;
		case 1:
			m=1024*1024*100L;
			break;
		case 2:
			m=1024*1024*200L;
			break;
		case 3:
			m=1024*1024*300L;
			break;
		case 4:
			m=1024*1024*400L;
			break;
		default:
			break;
		}
		
		return m;
	}
	ProgressDialogFragment progressDialog;
	
	/**
	 * Any open dialog is dismissed first, with failures ignored, so only the newest progress
	 * dialog stays open; passing false only dismisses.
	 */
	final void showProgress(boolean show){
		if(progressDialog!=null){
			try{
				progressDialog.dismiss();
			}catch(Exception ex){}
		}
		if(show){
			progressDialog = ProgressDialogFragment.newInstance("正在删除...");
			progressDialog.show(this.getSupportFragmentManager(), "dialog");
		}
	}
	
	/**
	 * Same as showProgress, but shows the caller's text followed by three dots.
	 */
	final void showProgressWithMessage(boolean show, String message){
		if(progressDialog!=null){
			try{
				progressDialog.dismiss();
			}catch(Exception ex){}
		}
		if(show){
			progressDialog = ProgressDialogFragment.newInstance(message+"...");
			progressDialog.show(this.getSupportFragmentManager(), "dialog");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.setting_clear_cache_action:
			// Both ImageLoader caches are cleared here, and ClearCacheTask runs 500 ms later on
			// the UI thread through the text view's queue.
			showProgress(true);
			ImageLoader cacheManager = ImageLoader.getInstance();
			cacheManager.clearMemoryCache();
			cacheManager.clearDiskCache();
			totalSizeText.postDelayed(new ClearCacheTask(this), 500);
			
			break;
		case R.id.setting_clear_history_action:
			showProgressWithMessage(true, "正在清除");

            // The authority must match the suggestions provider, and mode 1 must match the mode
            // that provider was configured with, or clearHistory targets the wrong data.
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this.getBaseContext(), "com.pridelin.pridelin.provider.SampleRecentSuggestionsProvider",
                                                                              1);
            suggestions.clearHistory();
            // Disabled at once so a second tap cannot start another clear; ClearHistoryTask
            // follows after 100 ms.
            clearHistoryRow.setEnabled(false);

			clearHistoryRow.postDelayed(new ClearHistoryTask(this), 100);
			
			break;
		case R.id.setting_choose_cache_action:
			
			int cacheFileSizeIndex = AppUtils.getInt(this, "SHARE_TAG_CACHE_INDEX",
			        1);
			// The current index is passed so the dialog can mark it, and CacheSizeChoiceListener
			// receives the picked position.
			SingleChoiceDialogFragment dlgChoose = SingleChoiceDialogFragment.newInstance(
			        cacheSizeOptions, "选择缓存大小", cacheFileSizeIndex);
			dlgChoose.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AlertDialogCustom);
			dlgChoose.setOnChoiceListener(new CacheSizeChoiceListener(this));
			dlgChoose.show(SettingActivity.this.getSupportFragmentManager(), "choose");
			break;
		case R.id.setting_choose_download_limit_action:
			ChooseMax2GDownloadFragment dlgDialog = ChooseMax2GDownloadFragment.newInstance();
			dlgDialog.setListener(new MaxDownloadChoiceListener(this));
			dlgDialog.show(this.getSupportFragmentManager(), "max");
			break;
		case R.id.setting_card_update_action:
			AppUtils.checkUpdate(this);
			break;
		case R.id.setting_card_share_action:
			AppUtils.share(this, "新鲜热辣的手游资讯，全面的手游专区，给力的手游攻略", "新鲜热辣的手游资讯，全面的手游专区，给力的手游攻略，我正在使用 乐玩手机客户端，赶紧试试吧http://www.app.example/app/android/");
			break;
		case R.id.setting_card_suggest_action:
			
			SuggestActivity.start(this);
			break;
		case R.id.setting_card_about_action:
			
			AppAboutActivity.start(this);
			break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.activity_settings);
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setTitle("设置");
		  
		TextView downloadLimitTitle = (TextView)findViewById(R.id.setting_choose_download_limit_title);
		TextView maxDownloadLimitTitle = (TextView)findViewById(R.id.setting_clear_download_limit_title);
		downloadLimitTitle.getPaint().setFakeBoldText(true);  
	    maxDownloadLimitTitle.getPaint().setFakeBoldText(true);  
		
		chooseCacheRow = (RelativeLayout)findViewById(R.id.setting_choose_cache_action);
		clearCacheRow = (RelativeLayout)findViewById(R.id.setting_clear_cache_action);
		maxDownloadRow = (RelativeLayout)findViewById(R.id.setting_choose_download_limit_action);
		maxDownloadText = (TextView)findViewById(R.id.setting_choose_download_limit_value);
		cacheSizeText = (TextView)findViewById(R.id.setting_choose_cache_value);
		totalSizeText = (TextView)findViewById(R.id.setting_clear_cache_total_value);
		cacheSizeTitle = (TextView)findViewById(R.id.setting_clear_cache_title);
		updateView = (TextView)findViewById(R.id.setting_card_update_action);
		shareView = (TextView)findViewById(R.id.setting_card_share_action);
		suggestView = (TextView)findViewById(R.id.setting_card_suggest_action);
		aboutView = (TextView)findViewById(R.id.setting_card_about_action);
		clearHistoryRow = (RelativeLayout)findViewById(R.id.setting_clear_history_action);
		clearHistoryTitle = (TextView)findViewById(R.id.setting_clear_history_title);
		 clearHistoryHint = (TextView)findViewById(R.id.setting_clear_history_value);
		
		updateView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		suggestView.setOnClickListener(this);
		aboutView.setOnClickListener(this);
		chooseCacheRow.setOnClickListener(this);
		clearCacheRow.setOnClickListener(this);
		maxDownloadRow.setOnClickListener(this);
		// The unit is chosen by range: 0 shows "0M", under 1024 bytes uses B, under 1 MiB uses K,
		// under 1 GiB uses M, and anything larger uses G. For example, 1536 bytes gives 1536 /
		// 1024 = 1.5, shown as "1.50K" by the "#.00" pattern.
		long allSize = AppUtils.getImageCacheSize(this);
			
		DecimalFormat format = new DecimalFormat("#.00");
		String text = "";
		
		if(allSize==0){
			
			text="0M";
		}else if(allSize<1024){
			text = format.format(allSize)+"B";
		}else if(allSize<1024*1024){
			text = format.format(allSize/(1024.00))+"K";
		}else if(allSize<1024*1024*1024){
			text = format.format(allSize/(1024.00*1024.00))+"M";
		}else{
			text = format.format(allSize/(1024.00*1024.00*1024.00))+"G";
		}
		totalSizeText.setText(text);
		
		cacheSizeOptions = new ArrayList();
		cacheSizeOptions.add("50M");
		cacheSizeOptions.add("100M");
		cacheSizeOptions.add("200M");
		cacheSizeOptions.add("300M");
		cacheSizeOptions.add("400M");
		int cacheFileSizeIndex = AppUtils.getInt(this, "SHARE_TAG_CACHE_INDEX",
		        1);
		// The stored index must lie between 0 and 4, or get throws and onCreate fails.
		cacheSizeText.setText((String)cacheSizeOptions.get(cacheFileSizeIndex));
		
		clearHistoryRow.setOnClickListener(this);
		// The row is enabled with normal colors only when the provider query finds at least one
		// suggestion.
		if (hasSearchSuggestions()) {
			clearHistoryRow.setEnabled(true);
			clearHistoryTitle.setTextColor(0xff333333);
			clearHistoryHint.setTextColor(0xff999999);
		} else {
			clearHistoryTitle.setTextColor(disabledTextColor);
			clearHistoryHint.setTextColor(disabledTextColor);
			clearHistoryRow.setEnabled(false);
		}
		
		// With an empty image cache, the clear row is disabled and its texts are greyed.
		if(AppUtils.getImageCacheSize(this)==0){
			totalSizeText.setTextColor(0xffc4c4c4);
			cacheSizeTitle.setTextColor(0xffa4a4a4);
			 clearCacheRow.setEnabled(false);
		}
		
		int m = AppUtils.getInt(this, "SHARE_MAX_DOWNLOAD",10);
		// Shows the stored megabyte limit, for example "<10MB" with the default.
		maxDownloadText.setText("<"+m+"MB");
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Home closes the settings screen, then falls through to the superclass call.
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
