/*
 * Contract for a list container that loads further pages: it takes a footer view, a data handler
 * and a UI handler, and callers report each page's outcome through loadMoreFinish or
 * loadMoreError.
 */
package com.talrozo.club.phone.ui.common.widget.loadmore;

import android.view.View;
import android.widget.AbsListView;

public interface LoadMoreContainer {
    public void setLoadMoreView(View loadMoreView);

    public void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    public void setLoadMoreHandler(LoadMoreHandler handler);

    public void setAutoLoadMore(boolean autoLoadMore);

    public void setShowLoadingForFirstPage(boolean showLoading);

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener);

    public void loadMoreFinish(boolean empty, boolean hasMore);

    public void loadMoreError(int errorCode, String errorMessage);
}
