/*
 * Loads a game's comments page by page into a RecyclerView, with an error view and a loading view
 * covering the empty and failed cases. A load starts when loadRunnable is posted on the handler:
 * when the view is created, when setAppData swaps the game, and from LoadMoreScrollListener near
 * the end of the list. The static helpers take the fragment explicitly and share its state: the
 * comments list and the isLoading, noMoreData and responded flags. onLoadStart sets isLoading and
 * showLoadResult clears it, so a load must end in showLoadResult before scrolling can start
 * another.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.fragment.ResponseListener;
import com.pridelin.pridelin.member.Comment;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.util2.DataCallback;
import com.pridelin.pridelin.util2.VolleyErrorCodes;
import com.pridelin.pridelin.view.CustomRecyclerView;
import com.pridelin.pridelin.view.ErrorView;
import com.pridelin.pridelin.view.ListViewFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AppCommentFragment extends Fragment{
	private JSONObject extraData;
	Context context;
	GameInfo appInfo;
	LayoutInflater inflater;
	CustomRecyclerView recyclerView;
	ErrorView errorView;
	LinearLayoutManager layoutManager;
	CommentAdapter adapter;
	List comments;
	boolean noMoreData = false;
	boolean isLoading = false;
	boolean responded = false;
	
	Handler handler = new Handler();

	View emptyView;
	
	RecyclerView.OnScrollListener scrollListener = new LoadMoreScrollListener(this);
	
	ResponseListener listener = new CommentJsonListener(this);
	DataCallback callback = new CommentStringListener(this);
	
	View.OnClickListener retryClickListener = new RetryClickListener(this);
	
	static String getPaginatorUrl(){
		return "http://c.games.example/service/if/getpaginator";
	}
		
	/**
	 * Builds Comment objects from the "data" array of a response. An entry that Comment.fromJson
	 * rejects is skipped and the rest are still returned, while a missing "data" key throws
	 * JSONException to the caller.
	 */
	public static ArrayList parseComments(final JSONObject json)throws JSONException{
		ArrayList array = new ArrayList();
		JSONArray comments = (JSONArray) json.get("data");
		for(int i=0;i<comments.length();i++){
			try{
				array.add(Comment.fromJson((JSONObject) comments.get(i)));
			}catch(JSONException je){
				je.printStackTrace();
			}
		}
		return array;
	}
	
	/**
	 * Ends a load. On success the scroll listener is reattached unless the last page was reached,
	 * and an empty list shows the error view in its no-data state. On failure the error goes on
	 * the list's last row when comments exist, or on the full error view when there are none, with
	 * the state picked by whether code equals VolleyErrorCodes.otherCode. Both paths hide the
	 * loading view and clear isLoading.
	 */
	static void showLoadResult(AppCommentFragment fragment, boolean success, int code){
		if(success){
			if(!fragment.noMoreData){
				fragment.recyclerView.setOnScrollListener(fragment.scrollListener);
			}
			if(fragment.comments.size()==0){
				fragment.errorView.setVisibility(View.VISIBLE);
				fragment.errorView.setState(3);
			}else{
				fragment.errorView.setVisibility(View.GONE);
			}
		}else{
			fragment.responded = true;
			fragment.adapter.notifyDataSetChanged();
			if(fragment.comments!=null&&fragment.comments.size()!=0){
				// The last adapter position is read as the footer row, and its view is updated
				// only when it is laid out and is a ListViewFooter.
				int index = fragment.adapter.getItemCount()-1;
				View view = fragment.layoutManager.findViewByPosition(index);
				if(code==VolleyErrorCodes.otherCode){
					if(ListViewFooter.class.isInstance(view)){
						((ListViewFooter) view).setState(4);
					}
				}else if(ListViewFooter.class.isInstance(view)){
					((ListViewFooter) view).setState(2);
				}
			}else{
				fragment.errorView.setVisibility(View.VISIBLE);
				if(code==VolleyErrorCodes.otherCode){
					fragment.errorView.setState(2);
				}else{
					fragment.errorView.setState(1);
				}
			}
		}
		fragment.emptyView.setVisibility(View.GONE);
		fragment.isLoading = false;
	}
	
	/**
	 * Begins a load. With comments already shown, the footer row gets its loading state only if it
	 * is the last visible row; with none, the full-screen loading view replaces the error view.
	 */
	static void onLoadStart(AppCommentFragment fragment){
		fragment.responded = false;
		fragment.isLoading = true;
		if(fragment.comments!=null&&fragment.comments.size()!=0){
			int lastVisibleItemPosition = fragment.layoutManager.findLastVisibleItemPosition();
			if(lastVisibleItemPosition==fragment.adapter.getItemCount()-1){
				View view = fragment.layoutManager.findViewByPosition(lastVisibleItemPosition);
				if(ListViewFooter.class.isInstance(view)){
					((ListViewFooter) view).setState(1);
				}
			}
		}else{
			fragment.errorView.setVisibility(View.GONE);
			fragment.emptyView.setVisibility(View.VISIBLE);
		}
		fragment.errorView.setVisibility(View.GONE);
	}
	
	static Map buildRequestParams(AppCommentFragment fragment){
		// Pages hold 20 comments; request the page after the ones already loaded
		int page;
		if(fragment.comments==null){
			page = 0;
		}else{
			// Rounds the loaded count up to whole pages. After the increment below, 0 comments
			// gives page 1, 20 gives page 2 and 25 gives page 3.
			page = (fragment.comments.size()+20-1)/20;
		}
		Map map = new HashMap(4);
		map.put("title", fragment.appInfo.gameName);
		map.put("uri", fragment.appInfo.downloadUrl);
		map.put("pageSize", String.valueOf(20));
		page++;
		map.put("page", String.valueOf(page));
		return map;
	}
	
	static void markNoMoreData(AppCommentFragment fragment){
		fragment.noMoreData = true;
	}
		
	public final void setAppData(final GameInfo info, JSONObject data){
		this.appInfo = info;
		this.extraData = data;
		// The old size is taken before clearing so notifyItemRangeRemoved reports the rows
		// actually removed, and clearing makes buildRequestParams start again from page 1. adapter
		// must already exist, so onCreateView has to have run.
		final int size = comments.size();
		comments.clear();
		adapter.notifyItemRangeRemoved(0, size);
		handler.post(loadRunnable);
	}
	
	@Override
	public void onActivityCreated(final Bundle inState){
		super.onActivityCreated(inState);
	}
	
	Runnable loadRunnable = new CommentLoadRunnable(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getActivity();
		
		final Bundle data = getArguments();
		if(data!=null){
			appInfo = (GameInfo) data.getSerializable("appInfo");
			try {
				extraData = (JSONObject) new JSONTokener(data.getString("data")).nextValue();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		comments = new ArrayList();
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_app_comment, null);
		recyclerView = (CustomRecyclerView) view.findViewById(R.id.id_recyclerview);
		errorView = (ErrorView) view.findViewById(R.id.error_view);
		
		layoutManager = new LinearLayoutManager(context); 
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		
		emptyView = view.findViewById(R.id.empty_view);

		errorView.setMessage("暂无评论");
		
		adapter = new CommentAdapter(this);
		recyclerView.setAdapter(adapter);
		recyclerView.setOnScrollListener(scrollListener);
		errorView.findViewById(R.id.btn_news_retry).setOnClickListener(retryClickListener);
		
		// Posted rather than run directly, so the first load starts after onCreateView has
		// returned the view.
		handler.post(loadRunnable);

		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Emptying the list means a recreated view requests page 1 again.
		comments.clear();
	}

}
