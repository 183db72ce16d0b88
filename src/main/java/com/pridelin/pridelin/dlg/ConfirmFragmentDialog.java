/*
 * A dialog fragment that shows one message with a button that closes it. newInstance stores the
 * text in the arguments bundle, and onCreate reads it back. onCreateView then finds the views, and
 * onActivityCreated writes the text and wires the button, so this order of steps must hold.
 */
package com.pridelin.pridelin.dlg;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pridelin.pridelin.R;

public class ConfirmFragmentDialog extends DialogFragment{
	TextView messageView;
	Button confirmButton;
	ConfirmListener listener;
	String text="";
	public static ConfirmFragmentDialog newInstance(String txt) {
		ConfirmFragmentDialog f = new ConfirmFragmentDialog();
		Bundle args = new Bundle();
		args.putString("EXTRA_TXT",txt);
		f.setArguments(args);
		return f;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		 super.onActivityCreated(savedInstanceState);
		 // messageView is assigned in onCreateView, which runs before onActivityCreated, so it is
		 // set by this point.
		 messageView.setText(text);
		 confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			 // Tapping the button only closes the dialog.
			 dismiss();
				
			}
		});
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		text=getArguments().getString("EXTRA_TXT");
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The dialog only supplies the CustomDialog style, and its content is the view returned
		// from onCreateView.
		final Dialog dlg = new Dialog(getActivity(), R.style.CustomDialog);
		setCancelable(true);
		return dlg;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v =inflater.inflate(R.layout.dlg_confirm, container, false);
		messageView = (TextView) v.findViewById(R.raw.confirm_message);
		confirmButton=(Button)v.findViewById(R.id.confirm);
		return v;
	}

}
