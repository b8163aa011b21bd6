/*
 * Finds the first ListView among its inflated children, wraps that list's scroll listener and adds
 * the footer view to it. Shared flags gate every load: mIsLoading blocks overlapping requests,
 * mHasMore and mListEmpty come from the last loadMoreFinish, and mLoadError stops bottom-triggered
 * loads after a failure. A request goes first to the LoadMoreUIHandler, so the footer shows
 * loading, and then to the LoadMoreHandler. The caller must answer each request with
 * loadMoreFinish or loadMoreError; until then mIsLoading stays true and no other load starts.
 */
package com.talrozo.club.phone.ui.common.widget.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Wraps the ListView child of its layout and adds a "load more" footer to it. The LoadMoreHandler
 * is asked for the next page when the list is scrolled to its end (auto mode) or when the footer
 * is clicked; the caller ends each load with loadMoreFinish or loadMoreError.
 */
public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer {

    private ListView mListView;
    private View mFooterView;
    private LoadMoreUIHandler mLoadMoreUIHandler;
    private LoadMoreHandler mLoadMoreHandler;
    private AbsListView.OnScrollListener mOnScrollListener;
    private boolean mIsLoading = false;
    /**
     * Starts false, so until a loadMoreFinish reports more pages, a load begins only when the list
     * is empty and setShowLoadingForFirstPage(true) was called.
     */
    private boolean mHasMore = false;
    private boolean mAutoLoadMore = true;
    /**
     * Set by loadMoreError; while it is true, reaching the bottom does nothing, and only a footer
     * click can start a load again, which clears it.
     */
    private boolean mLoadError = false;
    private boolean mListEmpty = true;
    private boolean mShowLoadingForFirstPage = false;

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // Only the first ListView child is used; without one, no scroll listener or footer is
            // added.
            if (getChildAt(i) instanceof ListView) {
                mListView = (ListView) getChildAt(i);
                break;
            }
        }
        if (mListView == null) return;
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Recomputed on every onScroll and read when scrolling stops, so a load starts once
            // the list settles at its end rather than while it is still moving.
            private boolean mIsEnd = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    // The ListView holds only one scroll listener, so the caller's listener set
                    // through setOnScrollListener is forwarded from here.
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
                if (scrollState == SCROLL_STATE_IDLE && mIsEnd) {
                    onReachBottom();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Counts one item early to cover the footer row: with 20 rows plus the footer (21
                // items), first 12 and 8 visible gives 20 >= 20.
                mIsEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            }
        });
        // A footer set before inflation finished is attached here; setLoadMoreView attaches it at
        // once when the list already exists.
        if (mFooterView != null) {
            addFooter(mFooterView);
        }
    }

    /**
     * Uses the built-in text footer ("加载中...", "点击加载更多", "没有更多了").
     */
    public void useDefaultFooter() {
        DefaultFooterView footerView = new DefaultFooterView(getContext());
        setLoadMoreView(footerView);
        setLoadMoreUIHandler(footerView);
    }

    /**
     * Older name of useDefaultFooter.
     */
    public void useDefaultHeader() {
        useDefaultFooter();
    }

    private void addFooter(View view) {
        FrameLayout wrapper = new FrameLayout(getContext());
        wrapper.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        wrapper.addView(view);
        // The FrameLayout wrapper lets the footer keep FrameLayout params, such as the default
        // footer's 48 dp height, while the list gets AbsListView params; false makes the row
        // unselectable.
        mListView.addFooterView(wrapper, null, false);
    }

    @Override
    public void setLoadMoreView(View view) {
        mFooterView = view;
        // Clicking the footer requests a load in either mode; this is how manual mode and retries
        // after an error fetch the next page.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tryToPerformLoadMore();
            }
        });
        if (mListView != null) {
            addFooter(view);
        }
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        mLoadMoreUIHandler = handler;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        mLoadMoreHandler = handler;
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    @Override
    public void setShowLoadingForFirstPage(boolean showLoading) {
        mShowLoadingForFirstPage = showLoading;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    private void onReachBottom() {
        // After an error, reaching the bottom neither loads nor shows the prompt.
        if (mLoadError) return;
        if (mAutoLoadMore) {
            tryToPerformLoadMore();
        } else if (mHasMore && !mIsLoading && mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onWaitToLoadMore(this);
        }
    }

    private void tryToPerformLoadMore() {
        if (mIsLoading) return;
        // Passes when more pages exist, or for the first page when the list is still empty and
        // first-page loading is enabled.
        if (!mHasMore && !(mListEmpty && mShowLoadingForFirstPage)) return;
        // Set before either handler is called, so a loadMoreFinish made synchronously from
        // onLoadMore clears it again instead of being overwritten.
        mIsLoading = true;
        mLoadError = false;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoading(this);
        }
        if (mLoadMoreHandler != null) {
            mLoadMoreHandler.onLoadMore(this);
        }
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        mLoadError = false;
        // An empty result keeps mListEmpty true, so with first-page loading enabled a later bottom
        // reach or click can request again even when hasMore is false.
        mListEmpty = emptyResult;
        mIsLoading = false;
        mHasMore = hasMore;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadFinish(this, emptyResult, hasMore);
            // Without auto loading the next page is fetched by a footer click, so offer it now.
            if (hasMore && !mAutoLoadMore) {
                mLoadMoreUIHandler.onWaitToLoadMore(this);
            }
        }
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        mIsLoading = false;
        mLoadError = true;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadError(this, errorCode, errorMessage);
        }
    }

    /**
     * Footer text for each load-more state; hidden while more pages are loaded automatically.
     */
    private static class DefaultFooterView extends TextView implements LoadMoreUIHandler {

        public DefaultFooterView(Context context) {
            super(context);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                    getResources().getDisplayMetrics());
            setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
            setGravity(Gravity.CENTER);
            setTextColor(Color.GRAY);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Starts hidden and appears on the first loading, error or manual prompt.
            setVisibility(GONE);
        }

        @Override
        public void onLoading(LoadMoreContainer container) {
            setVisibility(VISIBLE);
            setText("加载中...");
        }

        @Override
        public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
            if (!hasMore) {
                setVisibility(VISIBLE);
                setText(empty ? "暂无数据" : "没有更多了");
            } else {
                // With more pages in auto mode the footer hides until the next load; in manual
                // mode loadMoreFinish calls onWaitToLoadMore right after this to show the prompt.
                setVisibility(GONE);
            }
        }

        @Override
        public void onWaitToLoadMore(LoadMoreContainer container) {
            setVisibility(VISIBLE);
            setText("点击加载更多");
        }

        @Override
        public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
            setVisibility(VISIBLE);
            setText("加载失败，点击重新加载");
        }
    }
}
