/*
 * Shows a vertically scrolling, paged list of special subjects and keeps loading, error and footer
 * feedback in step with each page request. onCreate computes image and icon sizes and registers a
 * connectivity receiver that lives until onDestroy; onCreateView inflates the list, attaches
 * SubjectAdapter and posts loadTask. The static helpers take the fragment as argument and share
 * its flags: onLoadStarted sets loading, onLoadFinished clears it and stores the page on success,
 * buildPageUrl asks for the next page, and refresh rewinds to page 0. onDestroyView cancels the
 * held request and empties items, so a later onCreateView starts over.
 */
package com.pridelin.pridelin.fragment;

import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.util2.VolleyErrorCodes;
import com.pridelin.pridelin.util2.ImageRequestManager;
import com.pridelin.pridelin.view.ErrorView;
import com.pridelin.pridelin.view.ListViewFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list of special subjects. Pages are fetched from AppUtils.subjectIndexUrl +
 * "/page/N", with a full-screen loading or error view until the list has items, and footer states
 * after that.
 */
public class SpecialSubjectFragment extends BaseFragment {
    /**
     * Inflated with no parent in onCreateView and detached from whatever parent holds it in
     * onDestroyView.
     */
    private View rootView;

    int pageSize = 10;

    /**
     * Index of the last loaded page.
     */
    int currentPage = 0;

    int preloadCount = 5;

    boolean animated = false;
    boolean scrollListenerSet = false;
    boolean loading = false;
    boolean loadFailed = false;
    boolean hasNoMore = false;
    boolean destroyed = false;
    boolean pendingRetry = false;
    boolean loadPending = false;
    boolean refreshing = false;
    /**
     * Derived in onCreate from the screen width and the 290 by 1200 image ratio, then raised to at
     * least itemOffset.
     */
    int minColumnWidth;

    /**
     * Bound to the looper of the thread that constructs the fragment; onCreateView removes any
     * pending loadTask before posting a new one, so only one first load is queued.
     */
    Handler scrollHandler = new Handler();

    LinearLayoutManager layoutManager;
    SubjectAdapter adapter;

    private int imageWidth;
    private int itemOffset;

    /**
     * Cancelled in onDestroyView when set.
     */
    com.android.volley.Request requestQueue;
    ImageRequestManager dataManager2;

    /**
     * Data source.
     */
    List items;

    List extraItems;

    View loadingView;
    ErrorView errorView;
    RecyclerView recyclerView;
    LayoutInflater inflater;

    int iconSize;

    /**
     * Listen to network changes.
     */
    private ConnectivityReceiver networkReceiver;

    private final int stateLoading = 1;
    private final int stateError = 2;
    private final int stateEnd = 1;
    private final int stateIdle = 0;

    /**
     * Set to 0 when a load starts, 1 after a failure with the network available, 2 after a failure
     * without it.
     */
    int networkState = stateIdle;
    /**
     * Set only on failure: 1 when the error type is VolleyErrorCodes.otherCode, 0 for every other
     * type.
     */
    int errorState = stateIdle;

    /**
     * Built once per fragment instance and reused across view recreations, each holding this
     * fragment.
     */
    RecyclerView.OnScrollListener scrollListener = new SubjectScrollListener(this);
    Runnable loadTask = new SubjectLoadTask(this);
    ResponseListener requestCallback = new SubjectResponseListener(this);
    View.OnClickListener retryListener = new RetryClickListener(this);
    View.OnClickListener refreshListener = new SubjectTagClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once here; onDestroyView clears it rather than replacing it, so the same list
        // serves each new view.
        items = new ArrayList();

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;

        // find image size and image view size
        int imageH = 290, imageW = 1200;
        // With a non-zero width and zero height, calculateImageWidth takes none of its scaling
        // branches and returns the width, e.g. 1080 stays 1080.
        imageWidth = calculateImageWidth(dm.widthPixels, 0, imageW, imageH);
        // Here the screen width is passed as the height with 290 as width and 1200 as height, so
        // 1080 gives (int)(1080 / 1200.0 * 290) = 261.
        minColumnWidth = calculateImageWidth(0, dm.widthPixels, imageH, imageW);
        itemOffset = getActivity().getResources().getDimensionPixelOffset(R.dimen.special_subject_item_offset);
        if (minColumnWidth < itemOffset) {
            minColumnWidth = itemOffset;
        }
        if (imageWidth > dm.widthPixels) {
            imageWidth = dm.widthPixels;
        }

        // 48 dp in whole pixels, e.g. 144 at a density of 3.
        iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, dm);

        networkReceiver = new ConnectivityReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy, so the receiver follows the fragment's
        // life, not its view's.
        context.registerReceiver(networkReceiver, filter);

        dataManager2 = ImageRequestManager.getInstance(context);
    }

    public SpecialSubjectFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // These flags are reset because the same fragment can get a new view after onDestroyView
        // set destroyed and animated.
        destroyed = false;
        pendingRetry = false;
        animated = false;
        this.inflater = inflater;

        // Inflate the layout for this fragment
        currentPage = 0;

        // Inflated without a parent; onDestroyView later removes it from the parent it was
        // attached to.
        rootView = inflater.inflate(R.layout.sample_recyclerview_layout, null);
        loadingView = rootView.findViewById(R.id.loading_layout);
        errorView = (ErrorView) rootView.findViewById(R.id.recycler_view_error);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new FragmentItemDecoration(this));
        recyclerView.setOnScrollListener(scrollListener);
        loadingView.setClickable(true);

        adapter = new SubjectAdapter(this);
        recyclerView.setAdapter(adapter);

        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        errorView.findViewById(R.id.btn_news_retry).setOnClickListener(retryListener);

        // load data delayed
        scrollHandler.removeCallbacks(loadTask);
        Fragment parentFragment = getParentFragment();
        // 400 ms only when the parent is a GroupFragments with shouldAnimate set; otherwise 0,
        // which still runs loadTask on a later message, not inside this call.
        int delay = parentFragment instanceof GroupFragments && ((GroupFragments) parentFragment).shouldAnimate ? 400 : 0;
        scrollHandler.postDelayed(loadTask, delay);

        return rootView;
    }

    /**
     * Always hides the full-screen loading view first. Success stores page as currentPage and
     * shows the error view in state 3 when the list is still empty. Failure sets loadFailed and
     * errorState, then reports in the footer row if items exist, or in the full-screen error view
     * if not. loading is cleared and animated set on every path.
     */
    static void onLoadFinished(SpecialSubjectFragment fragment, boolean success, int errorType, int page) {
        int footerState = 4;
        fragment.loadingView.setVisibility(View.GONE);
        if (success) {
            fragment.refreshing = false;
            fragment.currentPage = page;
            if (fragment.items.size() == 0) {
                fragment.errorView.setVisibility(View.VISIBLE);
                fragment.errorView.setState(3);
            } else {
                fragment.errorView.setVisibility(View.GONE);
            }
            // Reattaches the scroll listener after refresh or onDestroyView cleared
            // scrollListenerSet.
            if (!fragment.scrollListenerSet) {
                fragment.recyclerView.setOnScrollListener(fragment.scrollListener);
            }
            // Fades in only on the first completed load for this view, since animated is set true
            // at the end of every call.
            if (!fragment.animated) {
                Animation animation = AnimationUtils.loadAnimation(fragment.context, R.anim.fade_in);
                fragment.recyclerView.startAnimation(animation);
            }
        } else {
            fragment.loadFailed = true;
            if (errorType == VolleyErrorCodes.otherCode) {
                fragment.errorState = 1;
            } else {
                fragment.errorState = 0;
            }
            fragment.adapter.notifyDataSetChanged();
            if (fragment.items != null) {
                fragment.items.size();
            }
            if (fragment.items != null && fragment.items.size() != 0) {
                // The footer is sought at the adapter's last position; if that row is not laid out
                // or is not a ListViewFooter, no footer state is set.
                int lastPosition = fragment.adapter.getItemCount() - 1;
                View view = fragment.layoutManager.findViewByPosition(lastPosition);
                if (AppUtils.isNetworkAvailable(fragment.context)) {
                    fragment.networkState = 1;
                } else {
                    fragment.networkState = 2;
                }
                // Footer state is 1 when offline, otherwise 2 unless the error is otherCode, where
                // it stays 4. Example: network up and otherCode keeps 4; network down gives 1
                // whatever the error.
                if (fragment.networkState == 2) {
                    footerState = 1;
                } else if (errorType != VolleyErrorCodes.otherCode) {
                    footerState = 2;
                }
                if (view instanceof ListViewFooter) {
                    ((ListViewFooter) view).setState(footerState);
                }
            } else {
                int errorViewState;
                if (AppUtils.isNetworkAvailable(fragment.context)) {
                    fragment.networkState = 1;
                    errorViewState = 4;
                } else {
                    fragment.networkState = 2;
                    errorViewState = 1;
                }
                fragment.errorView.setVisibility(View.VISIBLE);
                // otherCode gives error state 2 whatever the network; other errors give 4 online
                // and 1 offline.
                fragment.errorView.setState(errorType == VolleyErrorCodes.otherCode ? 2 : errorViewState);
            }
        }
        fragment.animated = true;
        fragment.loading = false;
    }

    /**
     * With items present, sets the footer to state 1 only when the last adapter position is the
     * last visible row; with an empty list, swaps the error view for the full-screen loading view.
     * It then clears loadFailed and sets loading.
     */
    static void onLoadStarted(SpecialSubjectFragment fragment) {
        fragment.networkState = 0;
        if (fragment.items != null && fragment.items.size() != 0) {
            int lastVisiblePosition = fragment.layoutManager.findLastVisibleItemPosition();
            if (lastVisiblePosition == fragment.adapter.getItemCount() - 1) {
                View view = fragment.layoutManager.findViewByPosition(lastVisiblePosition);
                if (view instanceof ListViewFooter) {
                    ((ListViewFooter) view).setState(1);
                }
            }
        } else {
            fragment.errorView.setVisibility(View.GONE);
            fragment.loadingView.setVisibility(View.VISIBLE);
        }
        fragment.loadFailed = false;
        fragment.loading = true;
    }

    /**
     * Asks for the page after the last loaded one: currentPage 0 gives a URL ending in /page/1,
     * and after page 3 loads it ends in /page/4.
     */
    static String buildPageUrl(SpecialSubjectFragment fragment) {
        return String.valueOf(AppUtils.subjectIndexUrl) + "/page/" + (fragment.currentPage + 1);
    }

    static void markScrollListenerSet(SpecialSubjectFragment fragment) {
        fragment.scrollListenerSet = true;
    }

    /**
     * Rewinds paging so the next buildPageUrl asks for page 1 and posts loadTask without delay;
     * clearing scrollListenerSet makes the next successful load reattach the scroll listener.
     * items itself is not cleared here.
     */
    static void refresh(SpecialSubjectFragment fragment) {
        fragment.hasNoMore = false;
        fragment.pendingRetry = false;
        fragment.scrollListenerSet = false;
        fragment.currentPage = 0;
        fragment.refreshing = true;
        fragment.scrollHandler.post(fragment.loadTask);
    }

    @Override
    protected final void applyItemOffsets(Rect outRect, View view, RecyclerView parent) {
        // Despite its name this is the adapter position; only position 0 gets a top inset of
        // horizontalSpacing, other rows are left unchanged.
        int childCount = parent.getChildPosition(view);
        if (childCount == 0) {
            outRect.set(0, horizontalSpacing, 0, 0);
        }
    }

    @Override
    public final void onDataChanged() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Returns a width for an image of imageW by imageH: both screen sizes 0 gives imageW; width 0
     * scales imageW by screenHeight / imageH; width alone is returned as is; with both, the width
     * shrinks only if the scaled height would exceed screenHeight.
     */
    private static int calculateImageWidth(int screenWidth, int screenHeight, int imageW, int imageH) {
        int width = screenWidth;
        if (screenWidth == 0 && screenHeight == 0) {
            // set width to image width
            width = imageW;
        } else if (screenWidth == 0) {
            // find expected image width by screen height and image aspect
            width = (int) ((((double) screenHeight) / imageH * imageW));
        } else if (screenHeight != 0) {
            // screenWidth and screenHeight are both valid

            // find actual width
            double aspectRatio = (double) imageH / imageW;
            // Example: width 1080, height 200, image 1200 by 290 gives ratio 0.2417 and expected
            // height 261, over 200, so the width becomes (int)(200 / 0.2417) = 827.
            double expectedWidth = width * aspectRatio;
            if (expectedWidth > screenHeight) {
                width = (int) (screenHeight / aspectRatio);
            }
        }

        return width;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marks the view gone, then cancels the held request before the adapter and items are
        // dropped.
        destroyed = true;
        if (requestQueue != null) {
            requestQueue.cancel();
        }

        // Clearing items keeps the list object for the next onCreateView; scrollListenerSet is
        // reset so the next successful load reattaches the scroll listener.
        recyclerView.setAdapter(null);
        items.clear();

        scrollListenerSet = false;

        // rootView must have a parent here, since the parent is cast and used without a null
        // check.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        parent.removeView(rootView);
    }
}
