package com.pridelin.pridelin.download;

import android.view.View;

import com.pridelin.pridelin.R;

/**
 * Closes the controller's dialog when it is clicked.
 */
final class DialogCloseListener implements View.OnClickListener {

	final DownloadController controller;
    /**
     * Instantiates a new dialog close listener.
     *
     * @param controller the controller owning the dialog
     */
    DialogCloseListener(DownloadController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        // Any click on a view using this listener dismisses the controller's current dialog when
        // one is set.
        if(controller.dialog!=null){
        	controller.dialog.dismiss();	
        }
			
        switch(v.getId()){
        case R.id.dm_close:
        	controller.dialog.dismiss();
        	break;
        }
    }

}
