/*
 * A cancelable dialog fragment that shows a waiting message. newInstance stores the text under
 * "info", onCreateView inflates the layout and shows that text, and setMessage can replace it
 * later.
 */
package com.pridelin.pridelin.dlg;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridelin.pridelin.R;

public class ProgressDialogFragment extends DialogFragment{
	TextView messageView;
	public static ProgressDialogFragment newInstance(String text) {
		ProgressDialogFragment f = new ProgressDialogFragment();
		Bundle args = new Bundle();
		args.putString("info", text);
		f.setArguments(args);
		return f;
	}
	public ProgressDialogFragment() {
	}
	/**
	 * This works only after onCreateView has assigned messageView; before that the field is null.
	 */
	public final void setMessage(String msg) {
		messageView.setText(msg);
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dlg = new Dialog(getActivity(), R.style.CustomDialog);
		setCancelable(true);
		return dlg;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = View.inflate(getActivity(), R.layout.dlg_wait, null);
		messageView = (TextView) v.findViewById(R.raw.wait_message);
		// The initial text comes from the bundle written by newInstance.
		messageView.setText(getArguments().getString("info"));
		return v;
	}

}
