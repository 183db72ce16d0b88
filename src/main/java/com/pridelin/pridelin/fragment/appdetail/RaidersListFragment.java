/*
 * Shows a game's guides from the JSON passed in the arguments under "data", picking the kind of
 * list by the nested type field. A "catelist" payload is parsed at once into GroupItems for a
 * GroupGridAdapter and marked complete. A "list" payload is handed to a NewsLoadTask to run in the
 * background, and parseNewsList turns news entries into NewsInfo objects. onLoadStart and
 * showLoadResult update the isLoading and responded flags and the footer state around each load.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.fragment.ResponseListener;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.member.NewsInfo;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.util2.VolleyErrorCodes;
import com.pridelin.pridelin.view.ErrorView;
import com.pridelin.pridelin.view.ListViewFooter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RaidersListFragment extends Fragment{
	private JSONObject data;
	Context context;
	GameInfo appInfo;
	LayoutInflater inflater;
	RecyclerView recyclerView;
	private ErrorView errorView;
	LinearLayoutManager layoutManager;
	RecyclerView.Adapter adapter;
	com.android.volley.Request requestQueue;
	boolean noMoreData = false;
	boolean isLoading = false;
	boolean responded = false;
	
	private boolean ready = false;
	private final int pageSize = 10;
	
	Handler handler = new Handler();
	
	Runnable loadRunnable = new LoadRunnable(this);
	
	RecyclerView.OnScrollListener scrollListener = new RaidersLoadMoreScrollListener(this);
	
	ResponseListener listener = new ListResponseListener(this);
	
	/**
	 * Returns null when the array itself is unusable, for example null. Each entry needs title,
	 * thumbnail, totalcomment and totallove, while a null id leaves serverId at its default. The
	 * read flag is whether RecordStore's existsName reports that server id.
	 */
	final List parseNewsList(JSONArray array){
		int length;
		List list;
		try{
			length = array.length();
			list = new ArrayList(length);
		}catch(Exception e){
			return null;
		}catch(Throwable te){
			return null;
		}
		JSONObject news;
		NewsInfo info;
		// Stops at the first malformed entry and keeps what was parsed before it
		for(int i=0;i<length;i++){
			try{
				// optJSONObject gives null for an entry that is not an object, which then fails on
				// the next access and ends the loop like a malformed entry.
				news = array.optJSONObject(i);
				info = new NewsInfo();
				if(!news.isNull("id"))
					info.serverId = news.getLong("id");
				info.title = news.getString("title");
				info.imageUrl = news.getString("thumbnail");
				info.commentCount = news.getInt("totalcomment");
				info.loveCount = news.getInt("totallove");
				info.read = RecordStore.getInstance(context).existsName(info.serverId);
	
				// Without a target the summary is the newsContentUrl format filled with the server
				// id; otherwise it is apiBase followed by the target minus its first character.
				if(news.isNull("target"))
					info.summary = String.format(AppUtils.newsContentUrl, info.serverId);
				else
					info.summary = AppUtils.apiBase+news.getString("target").substring(1);
				list.add(info);
			}catch(JSONException je){
				break;
			}catch(Exception e){
				break;
			}catch(Throwable te){
				break;
			}
		}
		return list;
	}
	
	/**
	 * Marks a load as running and, when the last adapter row is visible, puts that footer row into
	 * its loading state.
	 */
	static void onLoadStart(RaidersListFragment fragment){
		fragment.responded = false;
		fragment.isLoading = true;
		int lastVisibleItemPosition = fragment.layoutManager.findLastVisibleItemPosition();
		if(lastVisibleItemPosition==fragment.adapter.getItemCount()-1){
			View view = fragment.layoutManager.findViewByPosition(lastVisibleItemPosition);
			if(ListViewFooter.class.isInstance(view)){
				((ListViewFooter) view).setState(1);
			}
		}
	}
	
	/**
	 * On success an empty adapter shows the error view in its no-data state, and the scroll
	 * listener is reattached unless all data is in. On failure the error goes on the full error
	 * view when there are no rows or no adapter, or else on the last row's footer, with the state
	 * chosen by whether code equals VolleyErrorCodes.otherCode. isLoading is cleared either way.
	 */
	final void showLoadResult(boolean success, int code){
		if(success){
			if(adapter.getItemCount()==0){
				errorView.setVisibility(View.VISIBLE);
				errorView.setState(3);
			}else{
				errorView.setVisibility(View.GONE);
			}
			if(!noMoreData)
				recyclerView.setOnScrollListener(scrollListener);
		}else{
			if(adapter==null||adapter.getItemCount()==0){
				errorView.setVisibility(View.VISIBLE);
				if(code==VolleyErrorCodes.otherCode)
					errorView.setState(2);
				else
					errorView.setState(1);
			}else{
				int index = adapter.getItemCount()-1;
				View view = layoutManager.findViewByPosition(index);
				if(code==VolleyErrorCodes.otherCode){
					if(ListViewFooter.class.isInstance(view)){
						((ListViewFooter) view).setState(4);
					}
				}else{
					if(ListViewFooter.class.isInstance(view)){
						((ListViewFooter) view).setState(2);
					}
				}
			}
		}
		isLoading = false;
	}
	
	static void markNoMoreData(RaidersListFragment fragment){
		fragment.noMoreData = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getActivity();
		
		final Bundle data = getArguments();
		if(data!=null){
			appInfo = (GameInfo) data.getSerializable("appInfo");
			try {
				this.data = (JSONObject) new JSONTokener(data.getString("data")).nextValue();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
		
	@SuppressWarnings("UseSparseArrays")
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_app_comment, null);
		errorView = (ErrorView) view.findViewById(R.id.error_view);
		recyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview);
		layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		View emptyView = view.findViewById(R.id.empty_view);
		emptyView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		
		JSONObject object = this.data;
		try{
			JSONObject elemObject = object.getJSONObject("data");
			String type = elemObject.getString("type");
			if("catelist".equals(type)){
				JSONArray array = elemObject.getJSONArray("data");
				// Set before showLoadResult runs, so the load-more scroll listener is never
				// attached for the category grid.
				noMoreData = true;
				// Success is reported unless parsing failed
				boolean failed = false;
				try{
					int length = array.length();
					List list = new ArrayList(length);
					GroupItem item;
					JSONObject obj;
					for(int i=0;i<length;i++){
						obj = array.optJSONObject(i);
						item = new GroupItem(this);
						item.title = obj.getString("title");
						item.iconKey = obj.getString("type");
						// The url drops its first character before apiBase is put in front, the
						// same rule parseNewsList uses for targets.
						item.url = AppUtils.apiBase+obj.getString("url").substring(1);
						list.add(item);
					}
					// adapter is null on first creation and after onDestroyView, so a new
					// GroupGridAdapter is built then; otherwise the items are appended to the
					// existing one.
					if(adapter==null){
						adapter = new GroupGridAdapter(RaidersListFragment.this, list);
					}else{
						((GroupGridAdapter) adapter).addItems(list);
						adapter.notifyDataSetChanged();
					}
				}catch(JSONException je){
					failed = true;
					showLoadResult(false, 0);
				}catch(Exception e){
					failed = true;
					showLoadResult(false, 0);
				}finally{
					if(!failed)
						showLoadResult(true, 0);
				}
				
				// The freshly inflated RecyclerView has no adapter yet, so the grid adapter is
				// attached here.
				if(recyclerView.getAdapter()==null){
					recyclerView.setAdapter(adapter);
				}
			}else if("list".equals(type)){
				NewsLoadTask task = new NewsLoadTask(RaidersListFragment.this);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					// The shared AsyncTask thread pool keeps this parse from queuing behind other
					// AsyncTasks on the default serial executor.
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new JSONArray[] { elemObject.getJSONArray("data") });
					}else {
					task.execute(new JSONArray[] { elemObject.getJSONArray("data") });
					}
			}
		}catch(JSONException je){
			je.printStackTrace();
		}

		return view;
	}
	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A news-list adapter is cleared here; a category adapter is dropped so the next view builds it afresh.
		if(RaidersListAdapter.class.isInstance(adapter)){
			((RaidersListAdapter) adapter).clearItems();
		}else if(GroupGridAdapter.class.isInstance(adapter)){
			adapter = null;
		}
	}

}
