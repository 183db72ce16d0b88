/*
 * Shows a fixed grid of five web-game categories and opens ListAppActivity with the id of the
 * tapped category. It follows the same order as the other category grid. onCreate reads the title
 * argument and onCreateView inflates the shared fragment_types layout and sets the click handler.
 * onActivityCreated fills the list and attaches a WebTypesAdapter.
 */
package com.pridelin.pridelin.sub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pridelin.pridelin.BaseFragment;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.ctrl.DebugLog;
import com.pridelin.pridelin.member.CategoryItem;

import java.util.ArrayList;

public class WebTypesFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	public static WebTypesFragment newInstance(String title) {
		WebTypesFragment newFragment = new WebTypesFragment();
		Bundle bundle = new Bundle();
		bundle.putString("EXTRA_TITLE", title);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	GridView gridView;
	ArrayList types;
	WebTypesAdapter adapter;

	String title;
	public final String tag = "TypesFragment";

	boolean resumed = false;
	boolean pendingLoad = false;

	@Override
	public final String getTitle() {
		// The page title comes from a string resource, not from the EXTRA_TITLE argument.
		return getString(R.string.title_web_game);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Grid positions index this list directly in onItemClick, so the entry order decides which
		// id each cell sends (24 to 28).
		types = new ArrayList();
		types.add(new CategoryItem(R.drawable.ic_type_turn, "回合游戏", 24));
		types.add(new CategoryItem(R.drawable.ic_type_strategy, "策略游戏", 25));
		types.add(new CategoryItem(R.drawable.ic_type_instant, "即时游戏", 26));
		types.add(new CategoryItem(R.drawable.ic_type_casual, "休闲游戏", 27));
		types.add(new CategoryItem(R.drawable.ic_type_raise, "养成游戏", 28));

		adapter = new WebTypesAdapter(this, activity);
		adapter.setItems(types);
		gridView.setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.log(tag, "oncreate");

		Bundle b = getArguments();
		title = b.getString("EXTRA_TITLE");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_types, container, false);
		gridView = (GridView)rootView.findViewById(R.id.grid_types);
		gridView.setOnItemClickListener(this);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The category id is the only thing sent on; the title and icon stay in this fragment.
		CategoryItem item = (CategoryItem) types.get(position);
		ListAppActivity.start(activity, item.id);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		DebugLog.log(tag, "onResume()..."+System.currentTimeMillis());
	}

}
