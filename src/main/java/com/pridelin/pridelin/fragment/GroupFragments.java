/*
 * Hosts a pull-to-refresh view pager with a tab strip for one content group. The group code comes
 * from the "group" argument, read in onCreate. onCreateView picks a pager adapter for that group
 * and styles the tabs. The DT, ZYX, LB and WD codes get their own adapters, and any other code
 * falls back to a GroupFragmentPagerAdapter built from fixed title and class lists. Child pages
 * reach back through setLoadingVisible to toggle a shared loading overlay. refreshCurrentPage
 * forwards a data-changed signal to the page on screen. reload clears all child fragments and
 * detaches the adapter.
 */
package com.pridelin.pridelin.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pridelin.pridelin.GroupType;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.view.MyPullToRefreshViewPager;
import com.pridelin.pridelin.view.indicator.PagerSlidingTabStrip;

import java.util.List;

public class GroupFragments extends Fragment implements Refreshable
{

	protected boolean shouldAnimate = true;
	protected Context context;
	protected MyPullToRefreshViewPager viewPager;
	protected PagerSlidingTabStrip tabStrip;
	protected int group = 0;
	protected PagerAdapter adapter;
	private View loadingView;

	/**
	 * Finds the current page's fragment with the lookup each adapter type offers and calls
	 * onDataChanged on it. For a GameGroupPageAdapter page that is not a BaseFragment, it scrolls
	 * an AppClassifyFragment to the top instead. It does nothing before onCreateView, or when the
	 * adapter matches none of the checked types.
	 */
	public final void refreshCurrentPage()
	{
		if (this.viewPager != null) {
			int page = this.viewPager.getCurrentPage();
			if ((adapter instanceof DsynmicPageAdapter)) {
				BaseFragment fragment = ((DsynmicPageAdapter) adapter).getFragment(page);
				if (fragment != null) {
					fragment.onDataChanged();
				}
			} else {
				if ((adapter instanceof GameGroupPageAdapter)) {
					Fragment fragment = ((GameGroupPageAdapter) adapter).getItem(page);
					if ((fragment instanceof BaseFragment)) {
						((BaseFragment) fragment).onDataChanged();
					} else {
						if (AppClassifyFragment.class.isInstance(fragment)) {
							((AppClassifyFragment) fragment).scrollToTop();
						}
					}
				} else if ((adapter instanceof GiftFragmentAdapter))
				{
					BaseFragment fragment = ((GiftFragmentAdapter) adapter).getFragment(page);
					if (fragment != null)
						fragment.onDataChanged();
				} else {
					if ((adapter instanceof GroupFragmentPagerAdapter)) {
						Fragment fragment = ((GroupFragmentPagerAdapter) adapter).getItem(page);
						if ((fragment instanceof BaseFragment))
							((BaseFragment) fragment).onDataChanged();
					}
					else if ((adapter instanceof MineAdapter)) {
						BaseFragment fragment = ((MineAdapter) adapter).getFragment(page);
						if (fragment != null)
							fragment.onDataChanged();
					}
				}
			}
		}
	}

	/**
	 * 8 is the value of View.GONE, so visibility changes only when it differs from the requested
	 * state. The call is a no-op before onCreateView has set loadingView.
	 */
	public final void setLoadingVisible(boolean visible) {
		if (visible) {
			if (this.loadingView == null) {
				return;
			}
			if (this.loadingView.getVisibility() == 8)
				this.loadingView.setVisibility(View.VISIBLE);
		}
		else {
			if (this.loadingView == null)
				return;
			if (this.loadingView.getVisibility() != 8)
				this.loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void reload() {
		if ((this.adapter != null) && (this.adapter.getCount() > 0)) {
			FragmentManager manager = getChildFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			this.adapter.getCount();
			List<Fragment> fragments = manager.getFragments();
			if (fragments != null) {
				for (Fragment fragment : fragments)
					transaction.remove(fragment);
			}
			transaction.commit();
		}
		if (this.viewPager != null) {
			this.viewPager.removeAllViews();
			this.viewPager.setAdapter2(null);
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getActivity();
		Bundle args = getArguments();
		// Without arguments, group stays 0.
		if (args != null)
			this.group = args.getInt("group");
	}

	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
	{
		// A non-positive nextAnim means no animation resource was given. The flag is cleared and
		// the default is returned.
		if (nextAnim <= 0) {
			this.shouldAnimate = false;
			return super.onCreateAnimation(transit, enter, nextAnim);
		}

		Animation anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
		// The listener gets this fragment so it can act on the fragment's state as the animation
		// runs.
		anim.setAnimationListener(new AnimationFlagListener(this));
		return anim;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.group_fragment_layout, null);
		this.viewPager = ((MyPullToRefreshViewPager) root
				.findViewById(R.id.view_pager));
		this.tabStrip = ((PagerSlidingTabStrip) root
				.findViewById(R.id.tab_strip));
		this.loadingView = root.findViewById(R.id.pager_loading);
		this.loadingView.setVisibility(View.GONE);

		FragmentPagerAdapter adapterChild;
		if (this.group == GroupType.DT.getCode()) {// 动态
			FragmentManager manager = getChildFragmentManager();
			adapterChild = new DsynmicPageAdapter(manager);
		} else if (this.group == GroupType.ZYX.getCode()) {// 游戏
			Context context = this.context;
			FragmentManager manager = getChildFragmentManager();
			GroupType type = GroupType.fromCode(this.group);
			adapterChild = new GameGroupPageAdapter(context, manager, type);
		} else if (this.group == GroupType.LB.getCode()) {// 礼包
			FragmentManager manager = getChildFragmentManager();
			adapterChild = new GiftFragmentAdapter(manager);
		} else if (this.group == GroupType.WD.getCode()) {// 我
			FragmentManager manager = getChildFragmentManager();
			adapterChild = new MineAdapter(manager);
		} else {
			// This branch is reached only when the code matches none of the four above. The switch
			// then falls to default, leaving titles and classes null, so the fallback adapter
			// reports zero pages.
			Object titles = null;
			Object classes = null;
			Context context = this.context;
			FragmentManager manager = getChildFragmentManager();
			GroupType type = GroupType.fromCode(this.group);
			switch (type) {
			case ZYX:
				titles = new String[] { "分类", "发现", "专题", "排行" };
				classes = new String[] {
						AppClassifyFragment.class.getName(),
						DiscoverFragment.class.getName(),
						SpecialSubjectFragment.class.getName(),
						SampleAppListFragment.class.getName() };
				break;
			case DT:
				String name = BaseFragment.class.getName();
				titles = new String[] { "头条", "抢鲜", "评测", "趣闻" };
				classes = new String[] { name, name, name, name };
				break;
			case LB:
				String name1 = BaseFragment.class.getName();
				titles = new String[] { "推荐", "最新" };
				classes = new String[] { name1, name1 };
				break;
			case WD:
				titles = new String[] { "我的游戏", "更多" };
				classes = new String[] {
						MyNewGameFragment.class.getName(),
						MyMoreFragment.class.getName() };
				break;
			default:
				break;
			}
			adapterChild = new GroupFragmentPagerAdapter(context, manager,
					type, (String[]) titles, (String[]) classes);
		}
		this.adapter = adapterChild;
		this.viewPager.setAdapter2(this.adapter);
		Resources resources = getResources();
		resources.getDimension(R.dimen.padding_tab);
		int indicatorColorResId = resources.getColor(R.color.from_tab_indic);
		int underlineColorResId = resources
				.getColor(R.color.from_tab_underline);
		int tabTextColorResId = resources.getColor(R.color.from_tab_text_color_selector);
		resources.getDimension(R.dimen.from_tab_scroll_offset);
		resources.getDimension(R.dimen.from_tab_underline_height);
		resources.getDimension(R.dimen.tab_indicator_height);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		this.tabStrip.setUnderlineColor(underlineColorResId);
		this.tabStrip.setIndicatorColor(indicatorColorResId);
		this.tabStrip.resetStyle();
		// Unit 1 is COMPLEX_UNIT_DIP and unit 2 is COMPLEX_UNIT_SP. At density 2.0 the indicator
		// is 4 px high, and 14 sp text becomes 28 px when the scaled density is also 2.0.
		this.tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(1, 2.0F, dm));
		this.tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(1, 0, dm));
		this.tabStrip.setShouldExpand(false);
		this.tabStrip.setTextColor(tabTextColorResId);
		this.tabStrip.setTextSize((int) TypedValue.applyDimension(2, 14.0F, dm));
		this.tabStrip.setAllCaps(true);
		// The strip binds to the inner ViewPager inside the pull-to-refresh wrapper, not to the
		// wrapper itself.
		this.tabStrip.setViewPager((ViewPager) this.viewPager.getRefreshableView());

		ViewPager vp = (ViewPager)viewPager.getRefreshableView();
		DisplayMetrics metrics =  getResources().getDisplayMetrics();
		// A 6 dp gap between pages, which is 12 px at density 2.0.
		vp.setPageMargin((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
				metrics)));
		return root;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewTreeObserver vto = ((ViewPager) this.viewPager.getRefreshableView())
				.getViewTreeObserver();
		// The listener receives the observer it was registered on, so it can act on it once the
		// inner pager has been laid out.
		vto.addOnGlobalLayoutListener(new GroupLayoutListener(this, vto));
	}

}
