/*
 * Forwards package broadcasts that have both an action and a data URI to PackageChangeService. The
 * forwarded intent keeps the action and puts the text after the first colon of the URI (the
 * package name in a "package:..." URI) into the "package" extra.
 */
package com.pridelin.pridelin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pridelin.pridelin.service.PackageChangeService;

public class PackageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent != null){
			if(intent.getAction()!=null){
				String data = intent.getDataString();
				if(data!=null){
					String pkg = data.split(":")[1];
					if(pkg!=null){
						Intent changeIntent = new Intent(intent.getAction());
						changeIntent.setClass(context, PackageChangeService.class);
						changeIntent.putExtra("package", pkg);
						context.startService(changeIntent);
					}
				}
			}
		}
	}
}
