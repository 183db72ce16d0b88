/*
 * Dialog that lists strings under a title and reports which position was tapped. newInstance puts
 * the list, title and initial index into the arguments bundle, and onCreate reads them back.
 * onCreateView inflates the layout and finds the views, and onActivityCreated then fills the
 * adapter and wires the listeners, so the views exist before they are used.
 */
package com.pridelin.pridelin;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class SingleChoiceDialogFragment extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener{
	public static String extraTitlesKey = "EXTRA_TITLES";
	public static String extraSelectKey = "EXTRA_SELECT";
	public static String extraDataKey = "EXTRA_DATA";
	TextView titleView;
	Button closeButton;
	ListView listView;
	String title;
	int selectedIndex;
	ArrayList items;
	ChoiceListAdapter adapter;
	OnChoiceListener listener;
	public static SingleChoiceDialogFragment newInstance(ArrayList data, String title, int selectIndex) {
		SingleChoiceDialogFragment f= new SingleChoiceDialogFragment();
		Bundle args = new Bundle();
		args.putStringArrayList(extraDataKey, data);
		args.putInt(extraSelectKey, selectIndex);
		args.putString(extraTitlesKey, title);
		f.setArguments(args);
		return f;
	}		
	
	/**
	 * Must be called before any row is tapped, since onItemClick calls the listener without a null
	 * check.
	 */
	public final void setOnChoiceListener(OnChoiceListener listener){
		this.listener = listener;
	}
	 @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
		 // The adapter receives the fragment itself along with the activity.
		 adapter = new ChoiceListAdapter(this, this.getActivity());
		 adapter.setItems(items);
		 listView.setAdapter(adapter);
		 listView.setSelector(R.drawable.list_in_dlg_selector);
		 listView.setOnItemClickListener(this);
		 this.titleView.setText(title);
		 closeButton.setOnClickListener(this);
		 closeButton.setOnClickListener(this);
	 }

	@Override
	public void onClick(View v) {
		// Only the close button is handled here; it dismisses without calling the listener.
		switch(v.getId()){
		
			case R.id.single_choice_close_action:
				this.dismiss();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getArguments().getString(extraTitlesKey);
		selectedIndex = getArguments().getInt(extraSelectKey);
		items = getArguments().getStringArrayList(extraDataKey);
	}
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                             Bundle savedInstanceState) {
	        View v = inflater.inflate(R.layout.fragment_single_choice, container, false);
	        
	        this.titleView = (TextView)v.findViewById(R.id.single_choice_list_title);
	        this.closeButton = (Button)v.findViewById(R.id.single_choice_close_action);
	        this.listView = (ListView)v.findViewById(R.id.single_choice_list_view);
	        return v;
	    }

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The position is stored and the list redrawn before the listener is told and the dialog
		// closes.
		this.selectedIndex=position;
		adapter.notifyDataSetChanged();
		listener.onChoice(position);
		this.dismiss();
	}
	
}
