/*
 * Draws a launcher shortcut icon off the UI thread from two drawables and the recent icons that
 * AppSetupActivity loads. It then installs a home-screen shortcut that launches AppWidgetActivity.
 * The activity's busy flag is set in onPreExecute and cleared in onPostExecute whatever the
 * outcome. When no bitmap is made, nothing is broadcast and no toast is shown.
 */
package com.pridelin.pridelin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.widget.AppWidgetActivity;

final class ShortcutTask extends AsyncTask {
    final AppSetupActivity activity;

    ShortcutTask(AppSetupActivity appSetupActivity) {
        this.activity = appSetupActivity;
    }

    @Override
    protected final Object doInBackground(Object... objArr) {
        // The drawables and recent icons are read on the worker thread, and only the composed
        // bitmap reaches onPostExecute.
        return AppSetupActivity.composeShortcutIcon(this.activity, this.activity.getResources().getDrawable(R.drawable.shortcut_icon_bg), this.activity.getResources().getDrawable(R.drawable.shortcut_icon_placeholder), AppSetupActivity.loadRecentIcons(this.activity));
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        if (bitmap != null) {
            // createShortcut is cleared after the first install, so later runs only show the
            // exists toast.
            if (this.activity.createShortcut) {
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.setClass(this.activity.self, AppWidgetActivity.class);
                // An uninstall broadcast with the same name and launch intent is sent before the
                // install broadcast.
                Intent intent2 = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
                intent2.putExtra("android.intent.extra.shortcut.NAME", this.activity.getString(R.string.Myapp_name));
                intent2.putExtra("android.intent.extra.shortcut.INTENT", intent);
                this.activity.sendBroadcast(intent2);
                intent2 = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                intent2.putExtra("android.intent.extra.shortcut.NAME", this.activity.getString(R.string.Myapp_name));
                // Setting duplicate to false asks the launcher not to add a second shortcut with
                // this name.
                intent2.putExtra("duplicate", false);
                intent2.putExtra("android.intent.extra.shortcut.INTENT", intent);
                intent2.putExtra("android.intent.extra.shortcut.ICON", bitmap);
                this.activity.sendBroadcast(intent2);
                Toast.makeText(this.activity.self, "\"我的游戏\"快捷方式已添加到你的桌面", Toast.LENGTH_SHORT).show();
                this.activity.createShortcut = false;
            } else {
                Toast.makeText(this.activity.self, "\"我的游戏\"快捷方式已经存在", Toast.LENGTH_SHORT).show();
            }
        }
        this.activity.busy = false;
    }

    @Override
    protected final void onPreExecute() {
        this.activity.busy = true;
    }
}
