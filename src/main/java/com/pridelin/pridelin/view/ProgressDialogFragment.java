/*
 * A DialogFragment that shows a progress layout with a title. newInstance stores the title and
 * cancelable flag in the arguments Bundle, and onCreate reads them back. onCreateDialog builds a
 * full-width Dialog in the ProgressDialog style that honors the flag for back presses and outside
 * touches, and onCreateView sets the title text. showDialog sets the showing flag; dismiss,
 * dismissAllowingStateLoss and onDestroyView clear it. isDialogShowing reports this flag rather
 * than querying the dialog.
 */
package com.pridelin.pridelin.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.pridelin.pridelin.R;

public class ProgressDialogFragment extends DialogFragment {
	Context activity;
	TextView messageView;
	private String title;
	private boolean cancelable;
	
	boolean showing = false;
	
	public static ProgressDialogFragment newInstance(String title,boolean cancelable) {
		ProgressDialogFragment fragment = new ProgressDialogFragment();
		Bundle args = new Bundle();
    // The arguments Bundle survives fragment recreation; an instance made without newInstance has
    // no arguments, and onCreate would fail.
    args.putSerializable("_title", title);
    args.putBoolean("Cancelable", cancelable);
    fragment.setArguments(args);
    return fragment;
  }
	
	public final void showDialog(FragmentManager manager) {
		showing = true;
		// Every dialog shown this way uses the tag "dialog".
		this.show(manager, "dialog");
	}
	
	public final boolean isDialogShowing() {
		return showing;
	}
	
	
	@Override
	public void dismiss() {
		super.dismiss();
		showing = false;
	}
	
	@Override
	public void dismissAllowingStateLoss() {
		super.dismissAllowingStateLoss();
		showing = false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activity = getActivity();
		title = getArguments().getString("_title");
		cancelable = getArguments().getBoolean("Cancelable");
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog  dialog = new Dialog(activity, R.style.ProgressDialog);
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		// Width is the full default display width; height wraps the content.
		dialog.getWindow().setLayout(wm.getDefaultDisplay().getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		return dialog;
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the root's layout_* attributes from XML are not
		// applied.
		View view = inflater.inflate(R.layout.progress_dialog, null);
		messageView = (TextView) view.findViewById(R.id.title);
		messageView.setText(title);
		return view;
	}
	
	@Override
	public void onDestroyView() {
    super.onDestroyView();
    showing = false;
	}
}
