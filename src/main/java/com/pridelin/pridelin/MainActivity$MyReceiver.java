package com.pridelin.pridelin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.pridelin.pridelin.cache.RecordStore;

public class MainActivity$MyReceiver extends BroadcastReceiver {

	final MainActivity activity;

	public MainActivity$MyReceiver(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		 if (intent == null) return;
        String action=intent.getAction();
        if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
        	activity.refreshFlags();//to check IsDownload from Wifi
			if (MainActivity.autoDownload) {
				activity.resumeDownloads();
			}
        }else if(action.equals("com.pridelin.games.Download")){
        	if(intent.getIntExtra("type", 0)!=0)
       	{	
        		activity.hasDownloading = activity.hasActiveDownloads();
    			
    			RecordStore rs = RecordStore.getInstance(activity.self);
    			int count = rs.countPending();
    			
    			activity.updateActionBar(activity.hasDownloading,count);
       	}
        }else if(action.equals("check_update_done")){
        	 RecordStore rs = RecordStore.getInstance(activity.self);
			 int count = rs.countPending();
			 if(count > 0){
				activity.hasDownloading = activity.hasActiveDownloads();
	    		activity.updateActionBar(activity.hasDownloading,count);
			 }
        }
	}
}
