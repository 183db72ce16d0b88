/*
 * Base fragment for lists of downloadable items that turns user actions into commands for
 * DownloadService. onCreate must run first, since it fills context, application, downloadManager,
 * the index argument and two spacing sizes that the other methods use. addDownload checks
 * connectivity and the Wi-Fi-only setting and either shows a toast or calls startDownload.
 * startDownload updates and saves the TaskInfo, then sends an Intent whose "type" extra selects
 * the service action: 6 to start, 3 to pause, 7 from stopDownloadService. Subclasses override the
 * empty hooks, and the default view is a single list_item labelled with the index.
 */
package com.pridelin.pridelin.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.download.DownloadService;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.view.CustomDialog;

public class BaseFragment extends Fragment {
    protected Context context;
    protected int horizontalSpacing = 0;
    protected int index;

    protected com.pridelin.pridelin.GroupType dataManager;
    MyApplication application;
    protected com.pridelin.pridelin.download.DownloadManager downloadManager;
    protected int verticalSpacing = 0;
    CustomDialog dialog = null;

    public BaseFragment() {
    }

    private void startDownload(TaskInfo task) {
        // createTime is kept across restarts and reset only when it was never set or the task had
        // status 5 with an error code other than 10036.
        if (task.createTime <= 0
                || (task.status == 5 && task.state.errorCode != 10036)) {
            task.createTime = System.currentTimeMillis();
        }
        // Status 1 and resumeSize 0 are written, the listener registered and the record saved
        // before the service is started for this url.
        task.status = 1;
        task.resumeSize = 0;
        application.addListener(task);
        com.pridelin.pridelin.cache.RecordStore.getInstance(context).saveDownload(task);
        Intent service = new Intent("com.pridelin.download.services.IDownloadService");
        service.setClass(context, DownloadService.class);
        service.putExtra("type", 6);
        service.putExtra("url", task.url);
        context.startService(service);
    }

    public final void stopDownloadService() {
        Intent startAllDownloadService = new Intent("com.pridelin.download.services.IDownloadService");
        startAllDownloadService.setClass(context, DownloadService.class);
        startAllDownloadService.putExtra("type", 7);
        context.startService(startAllDownloadService);
    }

    protected void applyItemOffsets(Rect itemPadding, View view, RecyclerView parent) {
    }

    public final void addDownload(TaskInfo task) {
        if (AppUtils.isNetworkAvailable(context)) {
            // With Wi-Fi-only set, a download starts only on Wi-Fi; otherwise any network will do,
            // and no network shows network_error.
            if (AppUtils.isWifiOnly(context)) {
                if (AppUtils.isWifiConnected(context)) {
                    startDownload(task);
                } else {
                    Toast.makeText(context, context.getResources().getText(R.string.no_wifi),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                startDownload(task);
            }
        } else {
            Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
        }

    }

    public void refresh() {

    }

    public void onDataChanged() {
    }

    public final void pauseDownload(TaskInfo task) {
        if (task.state.errorCode != 0) {
            task.state.errorCode = 0;
        }
        if (task.state.errorCode != 0) {
            task.state.errorCode = 0;
        }
        // Status 3 marks the task paused, with its error code cleared, before the service receives
        // type 3 for its url.
        task.status = 3;
        application.addListener(task);
        Intent service = new Intent("com.pridelin.download.services.IDownloadService");
        service.setClass(context, DownloadService.class);
        service.putExtra("type", 3);
        service.putExtra("url", task.url);
        context.startService(service);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        application = MyApplication.getInstance();
        downloadManager = com.pridelin.pridelin.download.DownloadManager.getInstance(context);
        Bundle args = getArguments();
        if (args != null) {
            // index stays 0 when no arguments were given.
            index = args.getInt("index");
        }
        horizontalSpacing = context.getResources().getDimensionPixelOffset(R.dimen.image_width);
        verticalSpacing = context.getResources().getDimensionPixelOffset(R.dimen.vertical_spacing);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Placeholder view: one list_item showing "test " plus the index.
        View itemView = inflater.inflate(R.layout.list_item, null);
        ((TextView) itemView.findViewById(R.id.name)).setText("test " + index);
        return itemView;
    }


}
