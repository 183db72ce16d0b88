/*
 * Builds a two-button dialog from its arguments. The factory methods put the title and message, as
 * resource ids or strings, plus optional button labels, into the arguments bundle, and onCreate
 * copies them into fields. onCreateView inflates custom_dialog, fills in the texts and keeps both
 * buttons. onActivityCreated runs after that, stretches the window to full width and attaches the
 * listener from setButtonClickListener to both buttons. That listener is held only in a field and
 * must be set before onActivityCreated runs, or the buttons get none.
 */
package com.pridelin.pridelin.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pridelin.pridelin.R;

/**
 * Dialog with a title, a message and two buttons, built by the factory methods.
 */
public class CustomDialog extends DialogFragment {
	private Context activity;
	private int messageRes;
	private String messageText;
	private int titleRes;
	private String titleText;
	private String positiveText, negativeText;
	private Button positiveButton, negativeButton;
	private View.OnClickListener buttonClickListener;
	
	private boolean isSingle;

	/**
	 * Without labels, the buttons keep the text from the layout.
	 */
	public static CustomDialog newInstance(int title, int msg) {
		CustomDialog frag = new CustomDialog();
        Bundle args = new Bundle();
        args.putInt("_title", title);
        args.putInt("_msg", msg);
        args.putBoolean("_isSinle", false);
        frag.setArguments(args);
        return frag;
	}

	public static CustomDialog newInstanceWithButtons(int title, int msg,String positive,String negative) {
		CustomDialog frag = new CustomDialog();
        Bundle args = new Bundle();
        args.putInt("_title", title);
        args.putInt("_msg", msg);
        args.putBoolean("_isSinle", false);
        args.putString("positive", positive);
        args.putString("negative", negative);
        frag.setArguments(args);
        return frag;
	}
	/**
	 * Zero resource ids make onCreateView use the strings instead.
	 */
	public static CustomDialog newInstanceWithText(String title, String msg,String positive,String negative) {
		CustomDialog frag = new CustomDialog();
        Bundle args = new Bundle();
        args.putInt("_title", 0);
        args.putInt("_msg", 0);
        args.putString("str_title", title);
        args.putString("str_msg", msg);
        args.putBoolean("_isSinle", false);
        args.putString("positive", positive);
        args.putString("negative", negative);
        frag.setArguments(args);
        return frag;
	}
	public final void show2(FragmentManager fm){
		// Shows under the fixed tag "dialog".
		show(fm, "dialog");
	}
	public final void setButtonClickListener(View.OnClickListener listener){
		this.buttonClickListener = listener;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(getDialog()!=null){
			// METHOD 1:
			WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
			// Sets the width to the display width in pixels and the height to wrap content; the
			// attributes below then set the width to MATCH_PARENT.
			getDialog().getWindow().setLayout(wm.getDefaultDisplay().getWidth(),ViewGroup.LayoutParams.WRAP_CONTENT);
			// METHOD 2:
			WindowManager.LayoutParams params =getDialog().getWindow().getAttributes();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			getDialog().getWindow().setAttributes(params);
			// The buttons are set by now because onCreateView has already run; a null listener
			// leaves them without click handling.
			if(buttonClickListener!=null){
				positiveButton.setOnClickListener(buttonClickListener);
				negativeButton.setOnClickListener(buttonClickListener);
			}
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The activity is kept for onCreateDialog and for the window service lookup in
		// onActivityCreated.
		activity = getActivity();
		Bundle bundle = getArguments();
		
		int msgid = bundle.getInt("_msg");
		messageRes = msgid;
		
		int titleid = bundle.getInt("_title");
		titleRes = titleid;
		
		titleText = bundle.getString("str_title");
		messageText = bundle.getString("str_msg");
		
		isSingle = bundle.getBoolean("_isSingle");
		positiveText = bundle.getString("positive");
		negativeText = bundle.getString("negative");
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A plain Dialog with the CustomDialog style; its content is the view returned by
		// onCreateView.
		Dialog d = new Dialog(activity,R.style.CustomDialog);
		return d;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentLayoutView = inflater.inflate(R.layout.custom_dialog,null);
		TextView title = ((TextView) contentLayoutView.findViewById(R.id.dialog_title));
		TextView msg = ((TextView) contentLayoutView.findViewById(R.id.dialog_message));

		if (isSingle) {
			negativeButton.setVisibility(View.INVISIBLE);
		}
		negativeButton = ((Button) contentLayoutView.findViewById(R.id.negativeButton));
		positiveButton = ((Button) contentLayoutView.findViewById(R.id.positiveButton));
		
		// change button text if held text.
		if(!TextUtils.isEmpty(negativeText)) negativeButton.setText(negativeText);
		if(!TextUtils.isEmpty(positiveText)) positiveButton.setText(positiveText);
		
		// If either id is 0, both texts come from the strings, so a resource title cannot be mixed
		// with a string message.
		if(titleRes==0 || messageRes==0){
			title.setText(titleText);
			msg.setText(messageText);
		}else{
			title.setText(titleRes);
			msg.setText(messageRes);
		}
		return contentLayoutView;
	}
}
