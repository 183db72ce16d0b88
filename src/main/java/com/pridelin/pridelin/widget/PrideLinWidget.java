/*
 * Home-screen widget provider. On each update it builds RemoteViews from the widget layout and
 * fills up to four buttons with icons of recent apps from RecordStore. It makes a click on the
 * root open AppWidgetActivity, then pushes the same views to every given widget id.
 */
package com.pridelin.pridelin.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.util2.AppUtils;

import java.util.List;

public class PrideLinWidget extends AppWidgetProvider {

	/**
	 * Button at index i shows the icon for recent key i, so at most four keys are requested.
	 */
	private int[] buttonIds = { R.id.button1, R.id.button2, R.id.button3, R.id.button4 };

	private void fillIcons(Context context, RemoteViews remote) {
		List recentKeys = RecordStore.getInstance(context).listRecentKeys(4);
		if (recentKeys != null) {
			int pos = 0;
			// With fewer than four keys, the remaining buttons keep their layout image; a key
			// whose icon lookup returns null also leaves its button unchanged.
			while (pos < buttonIds.length) {
				if (pos < recentKeys.size()) {
					String s = (String) recentKeys.get(pos);
					Drawable appIcon = AppUtils.getAppIcon(context, s);
					if (appIcon != null) {
						int i = buttonIds[pos];
						Bitmap bitmap;
						if (appIcon == null) {
							bitmap = null;
						} else {
							// Translucent icons get ARGB_8888 to keep alpha, and opaque ones the
							// smaller RGB_565; the icon is drawn at its intrinsic size because
							// RemoteViews takes a bitmap, not a Drawable.
							bitmap = Bitmap.createBitmap(appIcon.getIntrinsicWidth(), appIcon.getIntrinsicHeight(), appIcon.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
									: Bitmap.Config.RGB_565);
							Canvas canvas = new Canvas(bitmap);
							appIcon.setBounds(0, 0, appIcon.getIntrinsicWidth(), appIcon.getIntrinsicHeight());
							appIcon.draw(canvas);
						}
						remote.setImageViewBitmap(i, bitmap);
					}
				}
				++pos;
			}
		}

	}

	@Override
	public void onUpdate(Context ctx, AppWidgetManager manager, int[] widgetIds) {
		RemoteViews remote = new RemoteViews(ctx.getPackageName(), R.layout.widget);
		fillIcons(ctx, remote);
		Intent i = new Intent(ctx, AppWidgetActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, i, 0);
		remote.setOnClickPendingIntent(R.id.root, pendingIntent);
		manager.updateAppWidget(widgetIds, remote);
	}
}
