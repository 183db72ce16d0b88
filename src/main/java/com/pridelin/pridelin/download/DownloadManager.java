package com.pridelin.pridelin.download;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.download.task.TaskInfo;

/**
 * The Class DownloadManager.
 */
public final class DownloadManager {
	
	/** The instance. */
	private static DownloadManager instance = null;
	
	/** The paused. */
	private boolean paused=false;
	
	/** The controller. */
	private DownloadController controller;
	
	/** The context. */
	private Context context;
    
    /**
     * Gets the single instance of DownloadManager.
     *
     * @param context the context
     * @return single instance of DownloadManager
     */
    public static DownloadManager getInstance(Context context) {
    	// Lazily created single instance; the context from the first call is kept and later
    	// contexts are ignored.
    	if (instance == null) {
    		instance = new DownloadManager(context);
    	}
    	return instance;
    }
    
    /**
     * Instantiates a new download manager.
     *
     * @param context the context
     */
    private DownloadManager(Context context) {
    	this.context = context;
		if (controller == null) {
			// The controller is built once with that first context and serves every call.
			controller = new DownloadController(this.context);
		}
	}
    
    /**
     * Release.
     */
    public final void release(){
    	try {
        	paused = false;
    		controller=null;
    		// Clearing instance makes the next getInstance build a new manager and controller with
    		// the context it is given.
    		instance=null;
		} catch (Exception e) {
			
		}
    }
    
    /**
     * Download.
     *
     * @param context the context
     * @param task the task
     */
    public final void download(final Context context, final TaskInfo task) {
    	// Nothing is queued unless external storage is mounted; otherwise a message is shown.
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) == false) {
    		Toast.makeText(context,context.getResources().getString(R.string.sd_insufficient), Toast.LENGTH_SHORT).show();
    		return;
    	} else {
			controller.addTask(context, task);
		}
    }
    

    /**
     * Download.
     *
     * @param task the task
     */
    public final void download(final TaskInfo task) {
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) == false) {
    		Toast.makeText(context,context.getResources().getString(R.string.sd_insufficient), Toast.LENGTH_SHORT).show();
    		return;
    	} else {
			controller.addTask(task);
		}
    }
	
	/**
	 * Whether a game with the given minimum SDK runs on the device SDK given.
	 *
	 * @param sdk the device's SDK level
	 * @param minSdk the game's minimum SDK level
	 * @return true, if the game can be downloaded
	 */
	public final boolean supportsSdk(int sdk, int minSdk){
		// True when either level is at most 3 or sdk is at least minSdk; for example, (5, 4)
		// gives true and (4, 5) gives false.
		return sdk <= 3 || minSdk <= 3 || sdk >= minSdk;
	}
    
    /**
     * Pause.
     *
     * @param context the context
     * @param task the task
     */
    public final void pause(final Context context, final TaskInfo task) {
        controller.pauseTask(context, task);
    }
    /**
     * Pause.
     *
     * @param task the task
     */
    public final void pause(final TaskInfo task) {
        controller.pauseTask(task);
    }
    

    /**
     * Retry.
     *
     * @param context the context
     * @param task the task
     */
    public final void retry(final Context context, final TaskInfo task) {
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) == false) {
    		Toast.makeText(context,context.getResources().getString(R.string.sd_insufficient), Toast.LENGTH_SHORT).show();
    		return;
    	} else {
			// Retry goes through resumeTask, so the Wi-Fi-only checks and the error 10036 prompt
			// apply.
			controller.resumeTask(context, task);
		}
    }
    /**
     * Retry.
     *
     * @param task the task
     */
    public final void retry(final TaskInfo task) {
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) == false) {
    		Toast.makeText(context,context.getResources().getString(R.string.sd_insufficient), Toast.LENGTH_SHORT).show();
    		return;
    	} else {
			controller.resumeTask(task);
		}
    }
}
