/*
 * Shows a fixed grid of game categories and passes each tap to the hosting activity as a
 * TypeSelectEvent. onAttach keeps the activity as the listener and onCreate reads the title
 * argument. onCreateView inflates the grid and makes this fragment its click handler.
 * onActivityCreated then fills the category list and attaches the adapter, so it depends on
 * gridView having been set in onCreateView. A tap uses its grid position as an index into that
 * same list to find the category id to send.
 */
package com.pridelin.pridelin.sub;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pridelin.pridelin.BaseFragment;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.TypeSelectEvent;
import com.pridelin.pridelin.TypeSelectListener;
import com.pridelin.pridelin.ctrl.DebugLog;
import com.pridelin.pridelin.member.CategoryItem;

import java.util.ArrayList;

public class TypesFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * The title goes into the arguments bundle under "EXTRA_TITLE" so that onCreate can read it
	 * back, including after the framework recreates the fragment.
	 */
	public static TypesFragment newInstance(String title) {
		TypesFragment newFragment = new TypesFragment();
		Bundle bundle = new Bundle();
		bundle.putString("EXTRA_TITLE", title);
		newFragment.setArguments(bundle);
		return newFragment;
	}
	
	GridView gridView;
	ArrayList types;
	TypesGridAdapter adapter;

	String title;
	TypeSelectListener listener;
	public final String tag = "TypesFragment";

	/**
	 * Every event carries type 101 and the given id. The listener is only set in onAttach, so this
	 * works only while the fragment is attached.
	 */
	private void openCategory(long id) {
		TypeSelectEvent e = new TypeSelectEvent();
		e.type = 101;
		e.categoryId = id;
		listener.onTypeSelect(e);
	}

	@Override
	public final String getTitle() {
		return title;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The list order is the grid order, because onItemClick indexes this list by grid
		// position. Reordering entries therefore changes which id a tap sends. The second entry's
		// id is -1.
		types = new ArrayList();
		types.add(new CategoryItem(R.drawable.ic_type_casual, "休闲益智", 16));
		types.add(new CategoryItem(R.drawable.ic_type_online, "网络游戏", -1));
		types.add(new CategoryItem(R.drawable.ic_type_action, "动作游戏", 17));
		types.add(new CategoryItem(R.drawable.ic_type_rpg, "角色扮演", 18));
		types.add(new CategoryItem(R.drawable.ic_type_simulation, "模拟经营", 19));
		types.add(new CategoryItem(R.drawable.ic_type_sports, "体育竞技", 20));
		types.add(new CategoryItem(R.drawable.ic_type_strategy, "策略游戏", 21));
		types.add(new CategoryItem(R.drawable.ic_type_chess, "棋牌游戏", 22));
		types.add(new CategoryItem(R.drawable.ic_type_music, "音乐游戏", 23));
		types.add(new CategoryItem(R.drawable.ic_type_shooting, "射击游戏", 30));

		adapter = new TypesGridAdapter(this, activity);
		adapter.setItems(types);
		gridView.setAdapter(adapter);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity does not implement
		// TypeSelectListener.
		listener = ((TypeSelectListener) activity);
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
	public void onDestroy() {
		super.onDestroy();
		DebugLog.log("typesFragment=====>", "onDestory()");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CategoryItem item = (CategoryItem) types.get(position);
    	// The -1 for position 1 depends on the position, not on the item. With the current list,
    	// entry 1 already has id -1, so both branches send the same value; if the list is
    	// reordered, position 1 still sends -1.
    	if (position == 1) {
			openCategory( -1L);
    	} else {
			openCategory(item.id);
    	}	
	}

}
