/*
 * Shows the apps of one category in a two-tab pager (type new and type hot) and offers an app
 * search that shows its results in a separate container. The category id comes from the arguments
 * set by newInstance and is built into each tab's HotFragment URL template. Tab fragments are
 * created with refreshing off, and onCreateAnimation turns it on once the enter animation ends.
 * onCreateOptionsMenu wires the SearchView and its listener objects; search fills and shows the
 * frags container, and removeFragment hides it and removes the child.
 */
package com.pridelin.pridelin;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.pridelin.pridelin.ctrl.MySuggestAdapter;
import com.pridelin.pridelin.gamedownload.HotFragment;

public class ListAppFragment extends BaseFragment implements SearchView.OnSuggestionListener {
    /**
     * The tab fragments are kept in fields when they are created, so the enter animation listener
     * can enable their refresh later.
     */
    HotFragment hotRankFragment;
    /**
     * Category id read from the arguments in onCreate; it is used in both tab URLs and in the
     * title lookup.
     */
    long appId;
    HotFragment newFragment;
    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;
    final String logTag = "ListAppFragment";
    MyPagerAdapter pagerAdapter;

    public class MyPagerAdapter extends FragmentStatePagerAdapter {
      final ListAppFragment owner;
      private final String[] titles = { "最新", "热门排行" };

      public MyPagerAdapter(ListAppFragment owner, FragmentManager fm) {
        super(fm);
        this.owner = owner;
      }

      @Override
      public int getCount() {
        return this.titles.length;
      }

      @Override
      public Fragment getItem(int position) {
        if (position == 0) {
          // Example: with appId 7 the category segment becomes 7, and the appended
          // type/new/page/%1$d/count/20 keeps its %1$d slot for HotFragment.
          ListAppFragment.this.newFragment = HotFragment.newInstance("new", String.format(
              "http://api.gamehub.example/app/app/category/categoryid/%1$d/",
              new Object[] { Long.valueOf(ListAppFragment.this.appId) })
              + "type/new/page/%1$d/count/20");
          // The tab starts with refresh off; the listener from onCreateAnimation switches it on
          // after the enter animation.
          ListAppFragment.this.newFragment.setShouldRefresh(false);
          return ListAppFragment.this.newFragment;
        }
        if (position == 1) {
          ListAppFragment.this.hotRankFragment = HotFragment.newInstance("hot", String.format(
              "http://api.gamehub.example/app/app/category/categoryid/%1$d/",
              new Object[] { Long.valueOf(ListAppFragment.this.appId) })
              + "type/hot/page/%1$d/count/20");
          ListAppFragment.this.hotRankFragment.setShouldRefresh(false);
          return ListAppFragment.this.hotRankFragment;
        }
        // Not reached while getCount returns 2.
        return null;
      }

      @Override
      public CharSequence getPageTitle(int position) {
        return this.titles[position];
      }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setHasOptionsMenu(true);
      // Requires arguments, as newInstance sets them; a missing key reads as 0.
      this.appId = getArguments().getLong("EXTRA_APPINFO");
    }

    public static ListAppFragment newInstance(long appId) {
      ListAppFragment fragment = new ListAppFragment();
      Bundle args = new Bundle();
      args.putLong("EXTRA_APPINFO", appId);
      fragment.setArguments(args);
      return fragment;
    }

    // Hides the other menu items while the search view is expanded.
    static void setSearching(ListAppFragment fragment, boolean searching) {
      fragment.expanded = searching;
      fragment.optionsMenu.findItem(R.id.set_head).setVisible(!searching);
      fragment.optionsMenu.findItem(R.id.set_name).setVisible(!searching);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, final int nextAnim) {
      // Only entering transitions get a listener; exits fall back to the default animation
      // handling.
      if (!enter)
        return super.onCreateAnimation(transit, enter, nextAnim);
      // nextAnim is the animation resource given by the transaction, loaded here so that a
      // listener can be attached to it.
      Animation enterAnimation = AnimationUtils.loadAnimation(this.activity, nextAnim);
      enterAnimation.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
          // Either field may still be null if the pager has not created that page yet.
          if (ListAppFragment.this.newFragment != null) {
            ListAppFragment.this.newFragment.setShouldRefresh(true);
          }
          if (ListAppFragment.this.hotRankFragment != null) {
            ListAppFragment.this.hotRankFragment.setShouldRefresh(true);
          }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
      });
      return enterAnimation;
    }

    Menu optionsMenu;
    SearchView searchView;
    boolean expanded = false;
    String query = "";
    BaseFragment searchFragment;
    LinearLayout contentLayout;
    FrameLayout searchContainer;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      super.onCreateOptionsMenu(menu, inflater);
      inflater.inflate(R.menu.fragment_gamedownload, menu);
      super.onCreateOptionsMenu(menu, inflater);
      final MenuItem item = menu.findItem(R.id.search);
      // Kept so setSearching can toggle the set_head and set_name items later.
      this.optionsMenu = menu;
      if (item == null) {
        Log.e("tag", "兼容性不好，也是没有办法的事情!!");
      }
      this.searchView = ((SearchView) MenuItemCompat.getActionView(item));
      this.searchView.setOnSuggestionListener(this);
      SearchManager searchManager = (SearchManager) this.activity
          .getSystemService(Context.SEARCH_SERVICE);
      this.searchView.setSearchableInfo(searchManager
          .getSearchableInfo(this.activity.getComponentName()));
      this.searchView.setSuggestionsAdapter(new MySuggestAdapter(this.activity,
          this.searchView, searchManager.getSearchableInfo(this.activity
              .getComponentName())));
      SearchView menuSearchView = this.searchView;
      menuSearchView.setQueryHint("游戏搜索");
      // The search field starts collapsed to an icon until it is tapped.
      menuSearchView.setIconifiedByDefault(true);
      // Each listener object is handed this fragment.
      this.searchView.setOnSearchClickListener(new ListAppSearchClickListener(this));
      menuSearchView.setOnQueryTextListener(new ListAppQueryTextListener(this));
      MenuItemCompat.setOnActionExpandListener(item, new ListAppExpandListener(this));
    }

    @Override
    public final String getTitle() {
      // The title is looked up by category id each time it is requested.
      return MyApplication.getInstance(getActivity()).getCategoryName(this.appId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_gamedownload, null);
      this.contentLayout = ((LinearLayout) view.findViewById(R.id.hint_layout));
      this.tabStrip = ((PagerSlidingTabStrip) view.findViewById(R.id.tab_strip));
      this.tabStrip.setShouldExpand(true);
      this.viewPager = ((ViewPager) view.findViewById(R.id.viewpager));
      // The adapter is built here on every view creation, using the child fragment manager so the
      // tab pages are nested in this fragment.
      this.pagerAdapter = new MyPagerAdapter(this, getChildFragmentManager());
      this.viewPager.setAdapter(this.pagerAdapter);
      this.tabStrip.setViewPager(this.viewPager);
      // A limit equal to the page count (2) keeps both tabs alive while swiping.
      this.viewPager.setOffscreenPageLimit(this.pagerAdapter.getCount());
      // frags holds the search results and is visible only while search has put a fragment in it.
      this.searchContainer = ((FrameLayout) view.findViewById(R.id.frags));
      return view;
    }

    final void search(String queryStr) {
      // Trimming first makes whitespace-only input count as empty, so it reaches the toast at the
      // end.
      queryStr = queryStr.trim();
      if (!TextUtils.isEmpty(queryStr)) {
        // The same query as the current one only clears focus and avoids a reload.
        if ((query.equals(queryStr)) && (searchView != null)) {
          searchView.clearFocus();
          return;
        }
        query = queryStr;
        contentLayout.setVisibility(View.GONE);
        // Example: "rock band" encodes to "rock%20band" and is escaped to "rock%%20band". The
        // first format keeps it that way. When the appended page template is later formatted for
        // %1$d, each %% turns back into a single %.
        String subFormat = String.format("http://api.gamehub.example/app/search/app/keyword/%1$s", new Object[] { Uri.encode(queryStr).replace("%", "%%") });
        searchFragment = HotFragment.newInstance("", subFormat + "/page/%1$d/count/20");
        // The container is shown while contentLayout is hidden, so the results replace the tab
        // content on screen.
        searchContainer.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.frags, searchFragment);
        transaction.commitAllowingStateLoss();
        return;
      }
      Toast.makeText(this.activity, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
    }

    final void removeFragment(Fragment fragment) {
      // The container is hidden even when there is no fragment to remove.
      searchContainer.setVisibility(View.GONE);
      if (fragment == null)
        return;
      FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
      transaction.remove(fragment);
      // Unlike search's commitAllowingStateLoss, a plain commit must run before the host saves its
      // state, or the support library throws IllegalStateException.
      transaction.commit();
    }

    @Override
    public boolean onSuggestionClick(int position) {
      String str = null;
      if (this.searchView != null) {
        Cursor cursor = (Cursor) this.searchView.getSuggestionsAdapter().getItem(position);
        if (cursor != null) {
          // suggest_text_1 is the standard SearchManager column holding a suggestion's main text.
          str = cursor.getString(cursor.getColumnIndex("suggest_text_1"));
        }
      }
      search(str);
      // Returning false leaves the SearchView's default click handling in place as well.
      return false;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
      return false;
    }
}
