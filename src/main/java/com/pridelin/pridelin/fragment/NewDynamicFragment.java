/*
 * Shows a paged list of news articles, fetched from the network or, for the favourites instance,
 * read from ArticleDao in batches. The three factory methods choose the mode through the _url,
 * _index, _isSearch and _isFav arguments, which onCreate reads before it registers MyReceiver.
 * Views are built in onCreateView and the adapter in onActivityCreated, which then posts message
 * 16 to the handler, so the receiver checks for a null adapter. refresh starts page 1 and
 * loadNextPage asks for currentPage + 1, sending each request through LoadTask, NewsRequestManager
 * or the local DAO by mode. The loading, noMore and reloadPending flags are shared with the helper
 * objects, which receive the fragment.
 */
package com.pridelin.pridelin.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.android.volley.Request;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.db.ArticleDao;
import com.pridelin.pridelin.member.NewsInfo;
import com.pridelin.pridelin.member.ReadRecordManager;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.utils.NewsRequestManager;
import com.pridelin.pridelin.view.ErrorView;

import java.util.ArrayList;

public class NewDynamicFragment extends BaseFragment {
    /**
     * Either a format string with one page placeholder or a base path that gets "/page/N/..."
     * appended, depending on mode; see refresh.
     */
    private String url = "";
    //列表适配器
    NewsAdapter adapter = null;
    //是否正在加载数据
    boolean loading;
    //请求序列
    Request requestHandle;
    //当前第几个fragment
    int index = -1;
    //当前页码
    private int currentPage;
    //是否是搜索列表
    boolean isSearch;
    //是否载入了全部
    boolean noMore;
    //是否收藏
    private boolean isFav = false;

    //是否等待加载页面
    boolean reloadPending = false;
    //用于查看是否有缓存文件
    boolean cacheEnabled = false;

    Handler handler = new MessageHandler(this);

    RecyclerView recyclerView;
    //错误界面
    ErrorView errorView;
    //类似与回退图片
    View emptyView;
    //布局
    LinearLayoutManager layoutManager;

    //加在搜索界面创建fragment，默认显示列表，链接地址为搜索的关键字
    public static BaseFragment newSearchInstance(String url, int index, boolean isSearch) {
        NewDynamicFragment newsListFragment = new NewDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("_url", url);
        bundle.putInt("_index", index);
        bundle.putBoolean("_isSearch", isSearch);
        bundle.putBoolean("_isFav", false);
        newsListFragment.setArguments(bundle);
        return newsListFragment;
    }

    //加在列表fragment并且是收藏fragment
    public static BaseFragment newFavouriteInstance(String url) {
        NewDynamicFragment newsListFragment = new NewDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("_url", url);
        bundle.putInt("_index", -1);
        bundle.putBoolean("_isSearch", true);
        bundle.putBoolean("_isFav", true);
        newsListFragment.setArguments(bundle);
        return newsListFragment;
    }

    //加在fragment，index标示位置
    public static BaseFragment newInstance(String url, int index) {
        NewDynamicFragment newsListFragment = new NewDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("_url", url);
        bundle.putInt("_index", index);
        bundle.putBoolean("_isSearch", false);
        bundle.putBoolean("_isFav", false);
        newsListFragment.setArguments(bundle);
        return newsListFragment;
    }

    @SuppressLint("NewApi")
    private void loadUrl(String url, boolean isFresh) {
        // LoadTask is used only for the non-search pages with index below 300: on refresh, and on
        // later pages when cacheEnabled is set.
        LoadTask loadTask = new LoadTask(this, url, isFresh);
        // executeOnExecutor exists only from API 11, so older devices fall back to execute. Each
        // call runs on the shared AsyncTask thread pool.
        if (Build.VERSION.SDK_INT >= 11) {
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            loadTask.execute();
        }
    }

    //当前的上下文
    Context context;
    //广播监听
    private MyReceiver receiver;

    //加载收藏的文章
    private void loadCachedArticles(boolean isFresh) {
        errorView.setVisibility(View.GONE);
        //清空adapter,然后载入数据
        if ((isFresh) || adapter.isEmpty()) {
            adapter.clear();
            ArrayList<NewsInfo> articles = ArticleDao.getInstance(context).queryArticles(0);
            if (null != articles && !articles.isEmpty()) {
                adapter.setData(articles, null);
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.GONE);
                // A batch shorter than 10 is taken as the last one, e.g. a batch of 3 sets noMore.
                if (articles.size() < 10) {
                    noMore = true;
                }
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                errorView.setVisibility(View.VISIBLE);
                errorView.setState(3);
                emptyView.setVisibility(View.GONE);
            }
        }
        //否则只插入数据
        else {
            ArrayList<NewsInfo> articles = ArticleDao.getInstance(context).queryArticles(adapter.getItemCount());
            if (null != articles && !articles.isEmpty()) {
                adapter.addData(articles);
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.GONE);
                if (articles.size() < 10) {
                    noMore = true;
                }
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                // An empty follow-up batch ends paging; the error view shows only if the list has
                // nothing at all.
                if (adapter.isEmpty()) {
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setState(3);
                    emptyView.setVisibility(View.GONE);
                }
                noMore = true;
            }
        }
        // The footer goes to state 3 whenever the list is empty or has reached its end.
        if (!adapter.isEmpty() && noMore) {
            adapter.setFooterState(3);
        } else if (adapter.isEmpty()) {
            adapter.setFooterState(3);
        }
    }

    static void stopLoading(NewDynamicFragment fragment) {
        fragment.loading = false;
    }

    //update current page
    public final void setPage(int page) {
        currentPage = page;
    }

    //加载某一页的数据
    public final void loadPage(String url, boolean isRefresh) {
        // Not a refresh means a next page, so the footer shows state 1; a refresh of an empty list
        // shows the placeholder instead.
        loading = true;
        if (!isRefresh) {
            adapter.setFooterState(1);
        }
        //刷新记录列表
        else if (adapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
        //如果不是查找，清理下缓存
        if ((!isSearch) && isRefresh) {
            // On a refresh of a non-search list, the read records stored for this index are
            // cleared.
            ReadRecordManager.getInstance(context).clearRecords(index);
        }
        errorView.setVisibility(View.GONE);
        //新列表管理data
        NewsRequestManager newsListManager = NewsRequestManager.getInstance(context);
        //相应requst
        ResultCallback rcb = new ResultCallback(this, isRefresh);
        // The handle is kept so onDestroyView can call cancel() on it.
        requestHandle = newsListManager.request(url, rcb, isSearch, index);
    }

    //加载结束后的处理
    public final void onLoadResult(boolean anError) {
        // The placeholder and the loading flag are reset on every outcome, success or failure.
        emptyView.setVisibility(View.GONE);
        loading = false;
        //出错
        if (anError) {
            errorView.setState(3);
            adapter.setFooterState(3);
            errorView.setVisibility(View.VISIBLE);
        } else {
            // onCreateView hides the list, so the first successful load fades it in over 300 ms.
            if (recyclerView.getVisibility() == View.GONE) {
                recyclerView.setVisibility(View.VISIBLE);
                Animation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
                alphaAnimation.setDuration(300L);
                recyclerView.startAnimation(alphaAnimation);
            }
        }
    }

    @Override
    public final void onDataChanged() {
        super.onDataChanged();
        // recyclerView is null until onCreateView, so a change reported earlier is ignored.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }


    public final void setParentLoading(boolean isLoading) {
        Fragment parentFragment = NewDynamicFragment.this.getParentFragment();
        // Only a GroupFragments parent is told; any other parent or no parent does nothing.
        if (parentFragment instanceof GroupFragments) {
            ((GroupFragments) parentFragment).setLoadingVisible(isLoading);
        }
    }

    public final void refresh() {
        // Cleared so paging can start again after the list has reached its end.
        noMore = false;
        if (isFav) {
            loadCachedArticles(true);
        } else if ((!isSearch) && (index < 300)) {
            loadUrl(String.format(this.url, 1), true);
        } else {
            String param = String.format(isSearch ? "/page/%1$s/count/10/" : "/page/%1$s/", 1);
            String URL = this.url + param;
            Log.e("tag", "tree this is url:" + URL);
            loadPage(URL, true);
        }
    }

    //加载下一页
    public final void loadNextPage() {
        //数据已载入完全
        if (noMore) {
            return;
        }
        //载入收藏的数据，结束本地获取
        if (isFav) {
            loadCachedArticles(false);
        } else {
            adapter.setFooterState(1);
            String URL;
            //加载下一页
            if ((isSearch) || (index >= 300)) {
                String param = String.format(isSearch ? "/page/%1$s/count/10/" : "/page/%1$s/", currentPage + 1);
                URL = this.url + param;
            } else {
                URL = String.format(this.url, currentPage + 1);
                // This URL goes through LoadTask only when cacheEnabled is set; otherwise it is
                // requested through loadPage like the others.
                if (cacheEnabled) {
                    loadUrl(URL, false);
                    return;
                }
            }
            loadPage(URL, false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created here rather than in onCreateView, so until this point the receiver sees a null
        // adapter and returns.
        adapter = new NewsAdapter(this, context, isSearch, index, isFav);
        //不使用头部,加入适配器
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new ScrollListener(this));
        //当错误的时候，重试
        errorView.setOnRetryListener(new RetryListener(this));
        //发送消息自动刷新内容
        handler.sendEmptyMessage(16);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // getArguments must hold the keys written by one of the factory methods; onCreate assumes
        // a non-null bundle.
        url = getArguments().getString("_url");
        index = getArguments().getInt("_index");
        isSearch = getArguments().getBoolean("_isSearch");
        isFav = getArguments().getBoolean("_isFav");
        receiver = new MyReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Favourite instances are built with isSearch true, so they take only connectivity and
        // favourite-update broadcasts, not article updates.
        if (!isSearch) {
            filter.addAction("com.pridelin.you.article.update");
        }
        if (isFav) {
            filter.addAction("com.pridelin.you.fav.article.update");
        }
        // Registered on the activity context and kept until onDestroy, so broadcasts can arrive
        // between onDestroyView and onDestroy.
        context.registerReceiver(receiver, filter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //首先xml布局
        View v = inflater.inflate(R.layout.fragment_newslist, null);
        //文章列表
        recyclerView = (RecyclerView) v.findViewById(R.id.list);
        //加载错误处置后少图片，重试
        errorView = (ErrorView) v.findViewById(R.id.error);
        //加载时占位图片
        emptyView = v.findViewById(R.id.empty);
        recyclerView.setVisibility(View.GONE);

        //设置布局
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        //是否为收藏
        if (isFav) {
            errorView.setMessage("你还没有收藏资讯");
        }

        return v;
    }

    //当fragment被销毁时，注销广播
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the same context and receiver are used.
        context.unregisterReceiver(receiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //清空数据
        if (!adapter.isEmpty()) {
            adapter.clear();
        }
        if (requestHandle != null) {
            requestHandle.cancel();
        }
        //清除信息
        handler.removeMessages(16);
        handler.removeMessages(17);
        handler.removeMessages(18);
        handler.removeMessages(19);
    }

    //暂停时
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

	public static class MyReceiver extends BroadcastReceiver {
	    final NewDynamicFragment fragment;

	    public MyReceiver(NewDynamicFragment newdynamicfragment) {
	        fragment = newdynamicfragment;
	    }

	    @Override
	    public void onReceive(Context context, Intent intent) {
	        //intent不能为空
	        if (null == intent) {
	            return;
	        }
	        String action = intent.getAction();
	        //intent的行为不能为空
	        if (null == action) {
	            return;
	        }
	        //查看网络连接
	        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
	            //判断网络是否连接成功
	            if (AppUtils.isNetworkAvailable(fragment.context)) {
	                //有网络的时候
	                if (null == fragment.adapter) {
	                    return;
	                }
	                //如果adapter是空的，那么刷新数据，或者假如之前数据已经失效
	                if (fragment.adapter.isEmpty() || fragment.reloadPending) {
	                    fragment.handler.removeMessages(16);
	                    fragment.handler.sendEmptyMessage(16);
	                }
	                //假如adapter不空的话
	                if (!fragment.adapter.isEmpty()) {
	                    fragment.adapter.notifyDataSetChanged();
	                    // One past the last visible row, e.g. 5 children from position 15 give 20;
	                    // with 20 items the list end is on screen.
	                    int mostBottom = fragment.layoutManager.getChildCount() + fragment.layoutManager.findFirstVisibleItemPosition();
	                    boolean isPullingUp = (fragment.layoutManager.getItemCount() == mostBottom);
	                    // Paging resumes only if the list end is visible and the footer was left
	                    // in state 1, the state set while a next page loads.
	                    if (isPullingUp && fragment.adapter.getFooterState() == 1) {
	                        fragment.loadNextPage();
	                    }
	                }
	                fragment.setParentLoading(false);
	            }
	            //无网络时，通知父页面
	            else {
	                if (null == fragment.adapter) {
	                    return;
	                }
	                // Without network the parent is asked to show its loading state unless every
	                // page is already in.
	                if (!fragment.noMore) {
	                    fragment.setParentLoading(true);
	                }
	            }
	        }
	        //阅读文章时，更新某一项文章状态
	        else if (action.equals("com.pridelin.you.article.update")) {
	            int pos = intent.getIntExtra("_pos", -1);
	            //假如没有传入pos
	            if (pos == -1) {
	                return;
	            }
	            //需要更新非搜索, 并且不为空，更新当前标签的内容
	            if ((fragment.isSearch) || (null == fragment.adapter) || (null == fragment.recyclerView)) {
	                return;
	            }
	            int tag = intent.getIntExtra("_index", -1);
	            //不是当前
	            if (tag != fragment.index) {
	                return;
	            }
	            NewsAdapter.updateItem(pos, fragment.recyclerView, fragment.layoutManager);
	        }
	        //修改某项收藏状态
	        else if (action.equals("com.pridelin.you.fav.article.update")) {
	            long id = intent.getLongExtra("_id", 0);
	            boolean isRemove = intent.getBooleanExtra("_isRemove", false);
	            if (isRemove) {
	                // Only the first item whose serverId equals _id is removed; the error view
	                // then shows if that empties the list.
	                int i = 0, size = fragment.adapter.getItemCount();
	                for (; i < size; i++) {
	                    NewsInfo item = fragment.adapter.getItem(i);
	                    if (item != null && item.serverId == id) {
	                        fragment.adapter.removeItem(i);
	                        fragment.adapter.notifyDataSetChanged();
	                        break;
	                    }
	                }
	                if (fragment.adapter.isEmpty()) {
	                    fragment.errorView.setVisibility(View.VISIBLE);
	                    fragment.errorView.setState(3);
	                    fragment.emptyView.setVisibility(View.GONE);
	                }
	            } else {
	                // Any favourite change other than a removal reloads the whole list from offset
	                // 0.
	                fragment.refresh();
	            }
	        }
	    }
	}
}
