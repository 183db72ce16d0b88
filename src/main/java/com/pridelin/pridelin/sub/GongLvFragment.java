/*
 * Shows a grid of categories loaded as a string from a URL given at creation, and opens a category
 * listing when one is tapped. newInstance stores the URL in the arguments, and onCreate reads it
 * back. onCreateView binds the views, then onActivityCreated wires the adapter and retry button
 * before calling loadTypes, whose TypesLoadCallback receives this fragment.
 */
package com.pridelin.pridelin.sub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.koushikdutta.ion.Ion;
import com.pridelin.pridelin.BaseFragment;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.ctrl.DebugLog;

import java.util.ArrayList;

//实现应用分类的tab页
public class GongLvFragment  extends BaseFragment implements AdapterView.OnItemClickListener {

    GridView gridView;//应用分类的GridView
    LinearLayout loadingLayout; //加载内容的布局；
    ProgressBar loadingProgressBar;
    Button retryButton;
    TypesAdapter typesAdapter;
    ArrayList<TypeItem> items;
    String url;
    public final String logTag;


    /**
     * The URL is stored under the key EXTRA_TITLE, which onCreate reads back, so both must stay in
     * step.
     */
    public static GongLvFragment newInstance(String url) {

        GongLvFragment pageFragment = new GongLvFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_TITLE", url);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    public GongLvFragment() {
        logTag = "TypesFragment";
    }

    @Override
    public final String getTitle() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_types, container, false);
        loadingLayout = (LinearLayout)rootView.findViewById(R.id.tablecontent_layout); //加载布局；
        loadingProgressBar = (ProgressBar)rootView.findViewById(R.id.loading_progress_bar); //加载进度圈；
        retryButton = (Button)rootView.findViewById(R.id.loading_retry);//加载失败点击重试的按钮
        gridView = (GridView)rootView.findViewById(R.id.content_gridview);//分类源视图
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // items starts empty here, and the adapter is handed this fragment.
        items = new ArrayList<TypeItem>();
        typesAdapter = new TypesAdapter(this,activity);
        gridView.setAdapter(typesAdapter);
        gridView.setOnItemClickListener(this);

        retryButton.setOnClickListener(new TypesRetryClickListener(this));
        loadTypes(); //开始加载数据；
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        url = getArguments().getString("EXTRA_TITLE");
        DebugLog.log(logTag,"oncreate");
    }

    final void loadTypes(){
        // Hides both content views and shows the spinner until the callback responds. noCache and
        // a 15-second timeout apply.
        loadingLayout.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        loadingProgressBar.setVisibility(View.VISIBLE);

        //开始加载网络数据；
        String originUrl = url;
        Ion.with(activity).load(originUrl).noCache().setTimeout(15000)
                .asString().setCallback(new TypesLoadCallback(this)); //注册回调函数；

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        TypeItem item = (TypeItem)typesAdapter.getItem(i);
        // Builds a category URL from the tapped item's id, then appends a literal %1$d, so the
        // string passed on is still a format template expecting an integer. For example, id 7
        // gives .../categoryid/7/type/new/page/%1$d/count/20.
        String url = String.format("http://api.gamecenter.example/app/news/category/categoryid/%1$s/type/new",item.id+"");
        url = url+"/page/%1$d/count/20";
        ShowFragmentActivity.start(activity,url,item.title);
    }

}
