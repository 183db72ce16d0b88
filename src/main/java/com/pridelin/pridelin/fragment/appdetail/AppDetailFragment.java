/*
 * Shows a game's detail sections in a vertical RecyclerView and keeps their download and install
 * state current. The JSON passed in the arguments under "data" is fed through the
 * AppDetailLoadListener callback to fill items, both when the view is created and whenever
 * setAppInfo replaces the game. Broadcast intents delivered through onIntent look for the visible
 * rows that show a given download address or package and ask their BaseSectionHolder to rebind it.
 * The click and text listeners are created once per fragment and read by holders such as
 * MultipleAppViewHolder through package-private fields.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.fragment.IntentCallback;
import com.pridelin.pridelin.fragment.ResponseListener;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.util2.ImageRequestManager;
import com.pridelin.pridelin.view.SpaceDecoration;
import com.pridelin.pridelin.view.TextViewFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 详情页面
 *
 */
public class AppDetailFragment extends Fragment implements IntentCallback{
	static final String[] detailKeys = {"thumbnails", "package", "description", "label", "multiple", "editorComment", "specialnote", "version"};
	private JSONObject data;
	Context context;
	GameInfo appInfo;
	
	LayoutInflater inflater;
	RecyclerView recyclerView;
	List items;
	JSONArray packages;
	DetailAdapter adapter;	
    ThumbnailAdapter infoHolder;
    private LinearLayoutManager layoutManager;
    
    MyApplication app;
    
    DataTypeNames detailLoader;
    
	ResponseListener callback = new AppDetailLoadListener(this);
	
	View.OnClickListener itemClickListener = new ThreeItemClickListener(this);
	View.OnClickListener moreClickListener = new GiftClickListener(this);
	View.OnClickListener appItemListener = new MemberClickListener(this);
	View.OnClickListener appClickListener = new MemberDetailClickListener(this);
	
	View.OnClickListener shareClickListener = new GiftPopupClickListener(this);
	View.OnClickListener favoriteClickListener = new GiftPopupTapListener(this);
	TextViewFormatter onLoadListener = new TextStyler(this);
	
	private ImageRequestManager appHelper;
	
	String editorComment;
	private String specialNote;
	
	private SpaceDecoration dialog = null;
	private DisplayMetrics displayMetrics;
	
	/**
	 * Width that keeps the ratioWidth:ratioHeight aspect within the given width and height;
	 * a zero width or height means that side is free.
	 */
	static int fitWidth(int width, int height, int ratioWidth, int ratioHeight){
		// Worked for a 16:9 ratio: both sides zero gives 16; width 0 and height 90 gives 90/9*16 =
		// 160; width 300 and height 100 gives a ratio of 0.5625, and since 300*0.5625 = 168.75
		// exceeds 100 the width shrinks to (int)(100/0.5625) = 177; a nonzero width with height 0
		// comes back unchanged.
		if(width==0&&height==0){
			width = ratioWidth;
		}else if(width==0){
			width = (int) ((double) height / ratioHeight * ratioWidth);
		}else if(height!=0){
			double ratio = (double) ratioHeight / ratioWidth;
			if(width*ratio>height){
				width = (int) (height/ratio);
			}
		}
		return width;
	}
	
	@Override
	public final void onIntent(final Intent intent){
		try{
		if(isVisible()&&intent!=null){
			if("com.pridelin.games.Download".equals(intent.getAction())){
				intent.getIntExtra("type", -1);
				String url = intent.getStringExtra("url");
				if(url != null){
					// For a download update the visible range is widened by three rows on each
					// side and clamped to the adapter, so rows just off screen are refreshed too.
					int firstPost = layoutManager.findFirstVisibleItemPosition()-3;
					int lastPost = layoutManager.findLastVisibleItemPosition()+3;
					if(lastPost > adapter.getItemCount()-1)
						lastPost = adapter.getItemCount()-1;					
					if(firstPost < 0)
						firstPost = 0;
					for(int i=firstPost;i<=lastPost;i++){
						Result result = (Result) items.get(i);
						BaseItem item = result.getItem();
						if(AppListItem.class.isInstance(item)){
							AppListItem groupItem = (AppListItem) item;
							final int count = groupItem.list.size();
							// Only the first game in the group with a matching address is handled.
							// A row without a bound holder is marked changed so it rebinds when
							// shown, and a bound BaseSectionHolder is updated in place.
							for(int j=0;j<count;j++){
								if(url.equals(((GameInfo) groupItem.list.get(j)).address)){
									BaseSectionHolder multipleView;
									final RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForPosition(i);
									if(viewHolder == null){
										adapter.notifyItemChanged(i);
										break;
									}	
									if(BaseSectionHolder.class.isInstance(viewHolder)){
										multipleView = (BaseSectionHolder) viewHolder;
										multipleView.bindText(url);
									}
									break;
								}
							}
						}

					}
				}				
			}else if("com.pridelin.game.app.add".equals(intent.getAction())
					||"com.pridelin.game.app.remove".equals(intent.getAction())){
				String packageName = intent.getStringExtra("package");
				if(TextUtils.isEmpty(packageName))
					return;
				BaseSectionHolder multipleView = null;
				// Install and removal updates scan only the visible rows, without widening, and
				// rebind the first holder that reports showing the package.
				int firstPost = layoutManager.findFirstVisibleItemPosition();
				int lastPost = layoutManager.findLastVisibleItemPosition();
				for(int i=firstPost;i<=lastPost;i++){
					items.get(i);
					final RecyclerView.ViewHolder position = recyclerView.findViewHolderForPosition(i);
					if(BaseSectionHolder.class.isInstance(position)){
						BaseSectionHolder candidate = (BaseSectionHolder) position;
						if (candidate.hasText(packageName))
						{							
							multipleView = candidate;
							break;
						}
					}
				}
				if (multipleView != null)
				{
					multipleView.bindText(packageName);
				}				
			}

		}
		}catch(RuntimeException e){
		}
	}
	
	/**
	 * Replaces the game and clears every row, then rebuilds the rows from the stored data, if any,
	 * through the same callback onCreateView uses. items and adapter must already exist.
	 */
	public final void setAppInfo(final GameInfo info, String comment, String special){
		this.appInfo = info;
		this.editorComment = comment;
		this.specialNote = special;
		int size = items.size();
		items.clear();
		adapter.notifyItemRangeRemoved(0, size);
		
		if(this.data!=null){
			callback.onResponse(this.data);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getActivity();
		
		final Bundle data = getArguments();
		
		if(data!=null){
			appInfo = (GameInfo) data.getSerializable("appInfo");
			editorComment = data.getString("editor_comment");
			specialNote = data.getString("special_note");
			try {
				this.data = (JSONObject) new JSONTokener(data.getString("data")).nextValue();
				// packages_json is optional and is parsed only when present. A JSONException in
				// either step is printed and skips the rest of this block.
				if(data.getString("packages_json") != null) 
				{
					packages = new JSONArray(data.getString("packages_json"));					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}		
		items = new ArrayList();
		appHelper = ImageRequestManager.getInstance(context);
		
		displayMetrics = context.getResources().getDisplayMetrics();		 		 
		app = MyApplication.getInstance();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		this.inflater = inflater;
		// Reuses the comment list layout and hides its empty view, because the details are built
		// at once from the stored data.
		View view = inflater.inflate(R.layout.fragment_app_comment, null);
		recyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview);
		layoutManager = new LinearLayoutManager(context); 
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		View contentView = view.findViewById(R.id.empty_view);
		contentView.setVisibility(View.GONE);
		
		adapter = new DetailAdapter(this);
		recyclerView.setAdapter(adapter);
		
		if(this.data!=null){
			// Cleared first so rows left from an earlier view are not kept before the callback
			// adds them again.
			items.clear();
			callback.onResponse(this.data);
		}

		return view;
	}
}
