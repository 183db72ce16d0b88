/*
 * Shows a two-tab pager of gift list pages and lets the user search them from the action bar,
 * swapping search results in as a child fragment. onCreateView finds the tab strip, pager and hint
 * layout, and onActivityCreated then attaches a MyPagerAdapter whose pages are GiftSubFragment
 * instances built from URL templates. onCreateOptionsMenu wires the SearchView, its suggestion
 * adapter and three listener objects that are handed this fragment, and keeps the menu so
 * setSearching can toggle items. search builds a keyword template, hides the hint layout and puts
 * a new GiftSubFragment into the frags container; removeSearchFragment takes such a child out
 * again.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.pridelin.pridelin.ctrl.DebugLog;
import com.pridelin.pridelin.ctrl.MySuggestAdapter;
import com.pridelin.pridelin.gamedownload.GiftSubFragment;

public class GiftFragment extends BaseFragment implements SearchView.OnSuggestionListener {
  MyPagerAdapter pagerAdapter;
  PagerSlidingTabStrip tabStrip;
  ViewPager viewPager;
  LinearLayout hintLayout;
  final String logTag = "GameDownloadFragment";

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Runs after onCreateView has assigned viewPager and tabStrip; the child fragment manager
    // nests the tab pages under this fragment, so they live and die with it.
    this.pagerAdapter = new MyPagerAdapter(this, getChildFragmentManager());
    this.viewPager.setAdapter(this.pagerAdapter);
    // A limit equal to the page count (2) keeps both tabs created while the user swipes, instead
    // of rebuilding the one that goes off screen.
    this.viewPager.setOffscreenPageLimit(this.pagerAdapter.getCount());
    // The tab strip reads its titles from the adapter, so it is bound only after setAdapter.
    this.tabStrip.setViewPager(this.viewPager);
  }

  /**
   * Pages are built on demand by position; FragmentStatePagerAdapter may destroy a page and later
   * recreate it, keeping only its saved state.
   */
  public class MyPagerAdapter extends FragmentStatePagerAdapter {
	  private final String[] titles = { "礼包", "激活码" };
    final GiftFragment owner;

    public MyPagerAdapter(GiftFragment owner, FragmentManager fm) {
      super(fm);
      this.owner = owner;
    }

    @Override
    public int getCount() {
      return this.titles.length;
    }

    @Override
    public Fragment getItem(int postion) {
      if (postion == 0) {
        // The template leaves its %1$d slot after /page/ unfilled for GiftSubFragment; the two
        // tabs differ only in the type segment and the title passed.
        return GiftSubFragment.newInstance(
            "http://api.gamehub.example/app/gift/list/type/libao/page/%1$d/count/20",
            false, true, "礼包");
      }
      if (postion == 1) {
        return GiftSubFragment.newInstance(
            "http://api.gamehub.example/app/gift/list/type/jihuoma/page/%1$d/count/20",
            false, true, "激活码");
      }
      // Any position other than 0 or 1 falls back to the first tab's template with an empty title;
      // with getCount at 2 the pager asks for no such position.
      return GiftSubFragment.newInstance(
          "http://api.gamehub.example/app/gift/list/type/libao/page/%1$d/count/20",
          false, true, "");
    }

    @Override
    public CharSequence getPageTitle(int postion) {
      return this.titles[postion];
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    // The retained instance survives configuration changes, so fields such as query persist, while
    // onCreateView still runs again and reassigns the views.
    setRetainInstance(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedState) {
    View view = inflater
        .inflate(R.layout.fragment_gamedownload, container, false);
    this.hintLayout = (LinearLayout) view.findViewById(R.id.hint_layout);
    this.tabStrip = ((PagerSlidingTabStrip) view
        .findViewById(R.id.tab_strip));
    this.tabStrip.setShouldExpand(true);
    this.viewPager = ((ViewPager) view.findViewById(R.id.viewpager));
    return view;
  }

  @Override
  public void onDestroy() {
    DebugLog.log(logTag, "ondestory");
    super.onDestroy();
  }

  SearchView searchView;
  boolean expanded = false;
  Menu optionsMenu;
  /**
   * Last query that produced results; it starts empty, and because search rejects blank input,
   * this start value never matches a real query.
   */
  String query = "";
  /**
   * Child currently placed in the frags container by search.
   */
  BaseFragment currentFragment;

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // Kept so setSearching can toggle the set_name and set_head items later.
    this.optionsMenu = menu;
    inflater.inflate(R.menu.fragment_gamedownload, menu);
    super.onCreateOptionsMenu(menu, inflater);
    final MenuItem item = menu.findItem(R.id.search);
    this.searchView = ((SearchView) MenuItemCompat.getActionView(item));
    SearchManager searchManager = (SearchManager) this.activity
        .getSystemService(Context.SEARCH_SERVICE);
    // The searchable info comes from the host activity's component, and the same info feeds
    // MySuggestAdapter, so suggestions follow that configuration.
    this.searchView.setSearchableInfo(searchManager
        .getSearchableInfo(this.activity.getComponentName()));
    this.searchView
        .setSuggestionsAdapter(new MySuggestAdapter(this.activity,
            this.searchView, searchManager.getSearchableInfo(this.activity
                .getComponentName())));
    this.searchView.setOnSuggestionListener(this);
    SearchView menuSearchView = this.searchView;
    menuSearchView.setQueryHint("礼包/激活码搜索");
    // Each listener is handed this fragment; the query-text listener also gets the SearchView.
    menuSearchView.setOnSearchClickListener(new GiftSearchClickListener(this));
    menuSearchView.setOnQueryTextListener(new GiftQueryTextListener(this, menuSearchView));
    MenuItemCompat.setOnActionExpandListener(item, new GiftExpandListener(this));
  }

  @Override
  public final String getTitle() {
    return "礼包福利";
  }

  final void search(String queryStr) {
    searchHelper.prepare();
    queryStr = queryStr.trim();
    if (TextUtils.isEmpty(queryStr)) {
      Toast.makeText(this.activity, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
      return;
    }
    // Repeating the current query only clears focus on the search field and does not reload the
    // same results.
    if ((this.query.equals(queryStr)) && (this.searchView != null)) {
      this.searchView.clearFocus();
      return;
    }
    this.query = queryStr;
    this.hintLayout.setVisibility(View.GONE);
    // Example: "a b" encodes to "a%20b", and the escape gives "a%%20b". The first format inserts
    // it unchanged, and "/page/%1$d/count/20" is appended. When the template is formatted again to
    // fill %1$d, each %% turns back into the single % of the encoded query.
    this.currentFragment = GiftSubFragment
        .newInstance(
            String.format(
                "http://api.gamehub.example/app/search/gift/keyword/%1$s",
                Uri.encode(queryStr).replace("%", "%%"))
                + "/page/%1$d/count/20", false, true, "");
    if (this.currentFragment == null) {
    } else {
      FragmentTransaction transaction = getChildFragmentManager()
          .beginTransaction();
      transaction.replace(R.id.frags, this.currentFragment);
      // commitAllowingStateLoss lets the swap go through even after the host saved its state, at
      // the cost of the swap not being restored.
      transaction.commitAllowingStateLoss();
    }
  }

  // Hides the other menu items while the search view is expanded.
  final void setSearching(boolean loop) {
    // optionsMenu must already be set by onCreateOptionsMenu; both items get the same visibility,
    // because expanded was just set to loop.
    this.expanded = loop;
    this.optionsMenu.findItem(R.id.set_name).setVisible(!loop);
    this.optionsMenu.findItem(R.id.set_head).setVisible(!this.expanded);
  }

  @Override
  public boolean onSuggestionClick(int position) {
    String str = null;
    if (this.searchView == null) {
    } else {
      Cursor cursor = (Cursor) this.searchView.getSuggestionsAdapter()
          .getItem(position);
      if (cursor == null) {
      } else {
        // suggest_text_1 is the standard SearchManager column holding a suggestion's main text.
        str = cursor.getString(cursor
            .getColumnIndex("suggest_text_1"));
      }
    }
    search(str);
    // Returning false leaves the SearchView's own handling of the click in place as well.
    return false;
  }

  @Override
  public boolean onSuggestionSelect(int position) {
    return false;
  }

  static void removeSearchFragment(GiftFragment fragment,
      BaseFragment child) {
    // A null child is a no-op, so a caller can pass a child field before any search has set it.
    if (child == null)
      return;
    FragmentTransaction transaction = fragment
        .getChildFragmentManager().beginTransaction();
    transaction.remove(child);
    transaction.commitAllowingStateLoss();
  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
  }
}
