/*
 * Supplies the download manager's list. Each TaskInfo is drawn as a row whose visible views, texts
 * and button state follow the task's status code. getView inflates a row or reuses one through a
 * DownloadViewHolder, then calls bindView, which also attaches new delete and action listeners for
 * that item. The data is fragment.items. refreshItem and pressButton replace a position's entry
 * with the application's current task and redraw only the visible row. DownloadActionListener
 * calls bindView directly after it changes a status.
 */
package com.pridelin.pridelin.fragment;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridelin.pridelin.MainActivity;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.util2.ImageRequestManager;
import com.pridelin.pridelin.view.ProgressBar;
import com.pridelin.pridelin.view.StateButton;

public final class DownloadListAdapter extends BaseAdapter {
   /**
    * Supplies the items list, the ListView, context2, the application and the handler that this
    * adapter reads and writes.
    */
   final DownLoadMangerFragment fragment;


   public DownloadListAdapter(DownLoadMangerFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * Each branch sets the visibility of the progress bar and of the status, size and speed texts
    * itself, because a reused row may still show the previous item's layout.
    */
   final void bindView(TaskInfo item, DownloadViewHolder holder) {
      switch(item.status) {
         // Status 1 is queued. The text says what the task is waiting for.
         case 1:
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.applyProgress(0);
            holder.statusText.setVisibility(View.VISIBLE);
            String status = fragment.context2.getString(R.string.wait_task_start);
            // If getStatusBarHeight() is false, the text is wait_wifi when isDownloadAllowed() is
            // true and wait_networt_connect otherwise. If it is true, wait_wifi is shown only when
            // createActionBarParams() is false and isDownloadAllowed() is true; otherwise
            // wait_task_start stays.
            if (!MainActivity.getStatusBarHeight()) {
               if (MainActivity.isDownloadAllowed()) {
                  status = this.fragment.context2.getString(R.string.wait_wifi);
               } else {
                  status = this.fragment.context2.getString(R.string.wait_networt_connect);
               }
            } else if (!MainActivity.createActionBarParams() && MainActivity.isDownloadAllowed()) {
               status = this.fragment.context2.getString(R.string.wait_wifi);
            }

            holder.statusText.setText(status);
            holder.sizeText.setVisibility(View.GONE);
            holder.speedText.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.actionButton.setState(1);
            holder.progressBar.setProgress(com.pridelin.pridelin.util2.AppUtils.getDownloadPercent(item));
            break;
         case 2:
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.applyProgress(com.pridelin.pridelin.util2.AppUtils.getDownloadPercent(item));
            holder.actionButton.setState(2);
            holder.sizeText.setVisibility(View.VISIBLE);
            holder.speedText.setVisibility(View.VISIBLE);
            // When the speed value resumeSize is zero or less and no bytes have been downloaded,
            // wait_connect is shown instead of size and speed.
            if (item.resumeSize <= 0L && item.downloadedBytes == 0L) {
               holder.statusText.setVisibility(View.VISIBLE);
               holder.sizeText.setVisibility(View.GONE);
               holder.speedText.setVisibility(View.GONE);
               holder.statusText.setText(this.fragment.context2.getText(R.string.wait_connect));
            } else {
               // The speed reads as formatFileSize(resumeSize) followed by "/s". The size reads as
               // formatted downloaded bytes, "/", then formatted fileSize.
               holder.speedText.setText((new StringBuilder(String.valueOf(com.pridelin.pridelin.util2.AppUtils.formatFileSize(item.resumeSize)))).append("/s").toString());
               holder.sizeText.setText(new StringBuilder(String.valueOf(com.pridelin.pridelin.util2.AppUtils.formatFileSize(item.downloadedBytes))).append("/").append(com.pridelin.pridelin.util2.AppUtils.formatFileSize(item.fileSize)).toString());
               // INVISIBLE, unlike GONE, keeps the status text's space in the layout while size
               // and speed are shown.
               holder.statusText.setVisibility(View.INVISIBLE);
               holder.sizeText.setVisibility(View.VISIBLE);
               holder.speedText.setVisibility(View.VISIBLE);
            }
            break;
         // Status 3 is paused and shows has_paused with the current percent.
         case 3:
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.applyProgress(com.pridelin.pridelin.util2.AppUtils.getDownloadPercent(item));
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText(this.fragment.context2.getText(R.string.has_paused));
            holder.sizeText.setVisibility(View.GONE);
            holder.speedText.setVisibility(View.GONE);
            holder.actionButton.setState(3);
            holder.progressBar.setProgress(com.pridelin.pridelin.util2.AppUtils.getDownloadPercent(item));
            break;
         // Status 4 is downloaded and waiting for install. The progress bar is hidden at 100.
         case 4:
            holder.progressBar.setVisibility(View.GONE);
            holder.progressBar.applyProgress(100);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText(this.fragment.context2.getText(R.string.wait_install));
            holder.sizeText.setVisibility(View.GONE);
            holder.speedText.setVisibility(View.GONE);
            holder.actionButton.setState(4);
            break;
         case 5:
            holder.progressBar.applyProgress(com.pridelin.pridelin.util2.AppUtils.getDownloadPercent(item));
            holder.sizeText.setVisibility(View.GONE);
            holder.speedText.setVisibility(View.GONE);
            holder.actionButton.setState(5);
            holder.statusText.setVisibility(View.VISIBLE);
            // Only errorCode 10036 is treated as waiting for a connection. Any other error shows
            // the fixed failure text and hides the progress bar.
            if (item.state.errorCode == 10036) {
               holder.progressBar.setVisibility(View.VISIBLE);
               // With no network, the text is wait_wifi_network_connect if isDownloadAllowed() is
               // true and wait_networt_connect otherwise. With a network,
               // wait_wifi_network_connect is shown when isDownloadAllowed() is true and there is
               // no Wi-Fi; otherwise wait_connect is shown.
               if (!AppUtils.isNetworkAvailable(this.fragment.context2)) {
                  if (MainActivity.isDownloadAllowed()) {
                     holder.statusText.setText(this.fragment.context2.getText(R.string.wait_wifi_network_connect));
                  } else {
                     holder.statusText.setText(this.fragment.context2.getText(R.string.wait_networt_connect));
                  }
               } else if (MainActivity.isDownloadAllowed() && !AppUtils.isWifiConnected(this.fragment.context2)) {
                  holder.statusText.setText(this.fragment.context2.getText(R.string.wait_wifi_network_connect));
               } else {
                  holder.statusText.setText(this.fragment.context2.getText(R.string.wait_connect));
               }
            } else {
               holder.statusText.setText("下载失败");
               holder.progressBar.setVisibility(View.GONE);
            }
            holder.progressBar.setProgress(com.pridelin.pridelin.util2.AppUtils.getDownloadPercent(item));
            break;
         case 7:
            holder.progressBar.setVisibility(View.GONE);
            holder.progressBar.applyProgress(0);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText(this.fragment.context2.getText(R.string.installed));
            holder.sizeText.setVisibility(View.GONE);
            holder.speedText.setVisibility(View.GONE);
            holder.actionButton.setState(7);
            break;
         // Status 0, status 6 and any value not listed above land here. The button state is 0.
         default:
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.applyProgress(com.pridelin.pridelin.util2.AppUtils.getDownloadPercent(item));
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText("安装");
            holder.sizeText.setVisibility(View.GONE);
            holder.speedText.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.actionButton.setState(0);
      }

      // New listeners are made on every bind so they capture the current item and holder. A reused
      // row therefore never acts on the item it showed before.
      holder.actionLayout.setOnClickListener(new DeleteClickListener(this, holder, item));
      holder.actionButton.setOnClickListener(new DownloadActionListener(this, item, holder));
   }

   private TaskInfo getItemAt(int position) {
      return (TaskInfo)this.fragment.items.get(position);
   }

   /**
    * Updates the on-screen row for position without a full rebind. It builds a temporary holder
    * from the row's child views. If the application still has a task for the item's url, it stores
    * that task and shows the install-ready look.
    */
   public final void pressButton(int position) {
      DownloadViewHolder holder = new DownloadViewHolder(this.fragment);
      int firstVisible = this.fragment.listView.getFirstVisiblePosition();
      // The adapter position becomes a child index: position 12, first visible 10 and one header
      // view give child 3. When the row is off screen, getChildAt returns null and nothing
      // happens.
      View row = this.fragment.listView.getChildAt(position - firstVisible + this.fragment.listView.getHeaderViewsCount());
      TaskInfo item = (TaskInfo)this.fragment.items.get(position);
      if (row != null) {
         View container = row.findViewById(R.id.container);
         if (container != null) {
            holder.container = (FrameLayout)container;
            holder.icon = (ImageView)row.findViewById(R.id.img_icon);
            holder.title = (TextView)row.findViewById(R.id.app_name);
            holder.statusText = (TextView)row.findViewById(R.id.app_install_state);
            holder.speedText = (TextView)row.findViewById(R.id.app_down_speed);
            holder.sizeText = (TextView)row.findViewById(R.id.app_down_load_size);
            holder.progressBar = (ProgressBar)row.findViewById(R.id.download_progress);
            holder.actionLayout = (LinearLayout)row.findViewById(R.id.lin_clear_down);
            holder.actionButton = (StateButton)row.findViewById(R.id.btn_app_state);
            TaskInfo task = this.fragment.application.getDownloadTask(item.url);
            if (task != null) {
               this.fragment.items.set(position, task);
               holder.progressBar.setVisibility(View.GONE);
               holder.progressBar.applyProgress(100);
               holder.statusText.setVisibility(View.VISIBLE);
               holder.statusText.setText(this.fragment.context2.getText(R.string.wait_install));
               holder.sizeText.setVisibility(View.GONE);
               holder.speedText.setVisibility(View.GONE);
               // Only the views take on the status 4 look. The task's own status field is not
               // changed here.
               holder.actionButton.setState(4);
            }

            Message message = new Message();
            message.what = 274;
            message.obj = holder.actionButton;
            // Message 274 goes to fragment.handler after 150 ms. DownloadButtonHandler treats this
            // code as press-then-release of obj.
            this.fragment.handler.sendMessageDelayed(message, 150L);
         }
      }

   }

   /**
    * Reads the latest task for the item's url from the application and writes it into items. When
    * that row is visible and has a container, only that row is rebound through bindView. When the
    * row is off screen, only the list entry is replaced, so the next getView draws the new task.
    */
   public final void refreshItem(int position) {
      TaskInfo item = (TaskInfo)this.fragment.items.get(position);
      DownloadViewHolder holder = new DownloadViewHolder(this.fragment);
      int firstVisible = this.fragment.listView.getFirstVisiblePosition();
      View row = this.fragment.listView.getChildAt(position - firstVisible + this.fragment.listView.getHeaderViewsCount());
      if (row != null) {
         View container = row.findViewById(R.id.container);
         if (container != null) {
            holder.container = (FrameLayout)container;
            holder.icon = (ImageView)row.findViewById(R.id.img_icon);
            holder.title = (TextView)row.findViewById(R.id.app_name);
            holder.statusText = (TextView)row.findViewById(R.id.app_install_state);
            holder.speedText = (TextView)row.findViewById(R.id.app_down_speed);
            holder.sizeText = (TextView)row.findViewById(R.id.app_down_load_size);
            holder.progressBar = (ProgressBar)row.findViewById(R.id.download_progress);
            holder.actionLayout = (LinearLayout)row.findViewById(R.id.lin_clear_down);
            holder.actionButton = (StateButton)row.findViewById(R.id.btn_app_state);
            TaskInfo task = this.fragment.application.getDownloadTask(item.url);
            if (task != null) {
               this.fragment.items.set(position, task);
               this.bindView(task, holder);
            }
         }
      } else {
         TaskInfo task = this.fragment.application.getDownloadTask(item.url);
         if (task != null) {
            this.fragment.items.set(position, task);
         }
      }

   }

   @Override
   public final int getCount() {
      int count;
      // A null items list counts as zero rows.
      if (this.fragment.items != null) {
         count = this.fragment.items.size();
      } else {
         count = 0;
      }

      return count;
   }

   @Override
   public final Object getItem(int position) {
      return this.getItemAt(position);
   }

   @Override
   public final long getItemId(int position) {
      // Every row reports id 0.
      return 0L;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      DownloadViewHolder holder;
      View view;
      // A new row inflates the layout and stores its child views in a holder set as the view's
      // tag. A reused row takes that holder back from the tag.
      if (convertView == null) {
         view = View.inflate(this.fragment.context2, R.layout.download_manger_item_layout, null);
         holder = new DownloadViewHolder(this.fragment);
         holder.container = (FrameLayout)view.findViewById(R.id.container);
         holder.icon = (ImageView)view.findViewById(R.id.img_icon);
         holder.title = (TextView)view.findViewById(R.id.app_name);
         holder.statusText = (TextView)view.findViewById(R.id.app_install_state);
         holder.speedText = (TextView)view.findViewById(R.id.app_down_speed);
         holder.sizeText = (TextView)view.findViewById(R.id.app_down_load_size);
         holder.progressBar = (ProgressBar)view.findViewById(R.id.download_progress);
         holder.actionLayout = (LinearLayout)view.findViewById(R.id.lin_clear_down);
         holder.actionButton = (StateButton)view.findViewById(R.id.btn_app_state);
         view.setTag(holder);
      } else {
         view = convertView;
         holder = (DownloadViewHolder)convertView.getTag();
      }

      // holder is null only if a reused view carries no tag. In that case the row is returned
      // unbound.
      if (holder != null) {
         holder.actionButton.setState(0);
         // A reused row may still be loading the previous item's icon. Cancelling the request
         // keeps that image from appearing on the new item.
         if (holder.imageRequest != null) {
            holder.imageRequest.cancelRequest();
         }

         TaskInfo item = this.getItemAt(position);
         // item.filePath is what gets passed to loadImage. The returned container is kept so a
         // later reuse can cancel it.
         holder.imageRequest = ImageRequestManager.getInstance(this.fragment.context2).loadImage(item.filePath, holder.icon, null);
         holder.title.setText((new StringBuilder("")).append(item.title).toString());
         holder.actionButton.setState(item.status);
         this.bindView(item, holder);
      }

      return view;
   }
}
