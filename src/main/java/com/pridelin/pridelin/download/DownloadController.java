/*
 * Turns add, pause and resume requests for a TaskInfo into task state changes and start-service
 * intents for DownloadService, after checking network state and the Wi-Fi-only setting through
 * AppUtils. Each operation has two overloads, one using the passed Context and one using the
 * Context given at construction. Queueing resets the task, registers it with the application and
 * saves it through RecordStore before sending the intent.
 */
package com.pridelin.pridelin.download;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.view.MessageDialog;

public final class DownloadController {
	
	/**
	 * Package-private so DialogCloseListener and DialogDismissListener can dismiss it; it stays
	 * null until resumeTask shows the Wi-Fi message, and each such call replaces it.
	 */
	MessageDialog dialog = null;
	
	/** The context. */
	private Context context;

	private MyApplication app;

	/**
	 * Instantiates a new download controller.
	 *
	 * @param context the context
	 */
	public DownloadController(Context context) {
		this.context = context;
		app = MyApplication.getInstance();
	}

	/**
	 * Show toast.
	 */
	private void showToast() {
		Toast.makeText(
				context,

				context.getResources().getText(
						R.string.only_reverse_back_network), 0).show();
	}

    /**
     * Static twin of showToast() that takes the Context to use instead of the field.
     */
    private static void showToast(final Context context) {
        Toast.makeText(

                context,

				context.getResources().getText(
						R.string.only_reverse_back_network), 0).show();
    }

	  /**
	   * Makes the task ready to run and asks DownloadService to start it; the type 6 extra is what
	   * the service handles by calling addDownload when the URL is non-empty and not already
	   * downloading.
	   */
	  private void queueTask(final Context context, final TaskInfo task) {
	        // Keeps the old creation time only when it is non-negative and the status is 3; for
	        // example createTime 500 with status 3 stays 500, while status 1 or createTime -1 gets
	        // the current time.
	        if (task.createTime < 0 || task.status != 3) {
	            task.createTime = System.currentTimeMillis();
	        }
			task.status = 1;
	        task.resumeSize = 0;
	        app.addListener(task);
			RecordStore.getInstance(context).saveDownload(task);
			Intent intent = new Intent("com.pridelin.download.services.IDownloadService");
			intent.setClass(context, DownloadService.class);
			intent.putExtra("type", 6);
			intent.putExtra("url", task.url);
			context.startService(intent);
	    }
	  
	private void queueTask(final TaskInfo task) {
		if (task.createTime < 0
				|| task.status != 3) {
			task.createTime = System.currentTimeMillis();
		}
		task.status = 1;
		task.resumeSize = 0;
		app.addListener(task);
		RecordStore.getInstance(context).saveDownload(task);
		Intent intent = new Intent(
				"com.pridelin.download.services.IDownloadService");
		intent.setClass(context, DownloadService.class);
		intent.putExtra("type", 6);
		intent.putExtra("url", task.url);
		context.startService(intent);
	}
	  
	/**
	 * Adds the task.
	 *
	 * @param context the context
	 * @param task the task
	 */
    public final void addTask(final Context context, final TaskInfo task) {
		// Without any network the request stops here with a toast and the task is left unchanged.
		if (AppUtils.isNetworkAvailable(context) == false) {
			Toast.makeText(context,
					R.string.net_work_msg, Toast.LENGTH_SHORT).show();
			return;
		}
		// When the Wi-Fi-only setting is on, the task is queued only over a connected Wi-Fi;
		// otherwise any network will do.
		boolean status =AppUtils.isWifiOnly(context);
		if (status) {
	         if (AppUtils.isWifiConnected(context)) {
	                queueTask(context, task);
	            } else {
	                showToast(context);
	            }
		} else {
				queueTask(context, task);
			}
    }
    
    /**
	 * Adds the task.
	 *
	 * @param task the task
	 */
    public final void addTask(final TaskInfo task) {
		if (AppUtils.isNetworkAvailable(context) == false) {
			Toast.makeText(context,
					R.string.net_work_msg, Toast.LENGTH_SHORT).show();
			return;
		}
		boolean status =AppUtils.isWifiOnly(context);
		if (status) {
	         if (AppUtils.isWifiConnected(context)) {
	                queueTask(task);
	            } else {
	                showToast();
	            }
		} else {
				queueTask(task);
			}
    
    }

    /**
     * Pause task.
     *
     * @param context the context
     * @param task the task
     */
    public final void pauseTask(final Context context, final TaskInfo task) {
        // Clears any error code, sets status 3 and sends type 3, which DownloadService maps to
        // removeFromQueue for this URL; unlike queueing, nothing is saved to RecordStore here.
        if (task.state.errorCode != 0) task.state.errorCode = 0;
        task.status = 3;
        app.addListener(task);
		Intent intent = new Intent("com.pridelin.download.services.IDownloadService");
		intent.setClass(context, DownloadService.class);
		intent.putExtra("type", 3);
		intent.putExtra("url", task.url);
		context.startService(intent);
    }
    /**
     * Pause task.
     *
     * @param task the task
     */
    public final void pauseTask(final TaskInfo task) {
        if (task.state.errorCode != 0) task.state.errorCode = 0;
        task.status = 3;
        app.addListener(task);
        Intent intent = new Intent("com.pridelin.download.services.IDownloadService");
        intent.setClass(context, DownloadService.class);
        intent.putExtra("type", 3);
        intent.putExtra("url", task.url);
        Log.i("tag","tree this is context:"+(context==null));
        context.startService(intent);
    }

    /**
     * Resume task.
     *
     * @param context the context
     * @param task the task
     */
    public final void resumeTask(final Context context, final TaskInfo task) {
		if (AppUtils.isNetworkAvailable(context) == false) {
			Toast.makeText(context,
					R.string.net_work_msg, Toast.LENGTH_SHORT).show();
			return;
		}
		// Uses isWifiAvailable here, where addTask uses isWifiConnected.
		if (AppUtils.isWifiOnly(context)) {
			if (AppUtils.isWifiAvailable(context) == false) {
				// With error code 10036 the user sees a dialog with the Wi-Fi settings text and
				// the task is left unchanged; any other code gets a toast and the task is saved as
				// status 1 without contacting the service.
				if (task.state.errorCode == 10036) {
					dialog = new MessageDialog(context).showMessageDialog(
							this.context.getString(R.string.jumpWifiSetting),
							new DialogCloseListener(this));
					dialog.show();
				} else {
					showToast(context);
					task.status = 1;
					app.addListener(task);
					RecordStore.getInstance(context).saveDownload(task);
				}
			} else {
				queueTask(context, task);
			}
		} else {
			queueTask(context, task);
		}
    }
    /**
     * Resume task.
     *
     * @param task the task
     */
    public final void resumeTask(final TaskInfo task) {
		if (AppUtils.isNetworkAvailable(context) == false) {
			Toast.makeText(context,
					R.string.net_work_msg, Toast.LENGTH_SHORT).show();
			return;
		}
		if (AppUtils.isWifiOnly(context)) {
			if (AppUtils.isWifiAvailable(context) == false) {
				if (task.state.errorCode == 10036) {
					// Shows the same dialog as the two-argument version but with
					// DialogDismissListener; both listeners dismiss the dialog on click.
					dialog = new MessageDialog(context).showMessageDialog(
							context.getString(R.string.jumpWifiSetting),
							new DialogDismissListener(this));
					dialog.show();
				} else {
					showToast();
					task.status = 1;
					app.addListener(task);
					RecordStore.getInstance(context).saveDownload(task);
				}
			} else {
				queueTask(task);
			}
		} else {
			queueTask(task);
		}
    }
}
