/*
 * Callbacks for a load-more footer's states: loading, finished with empty and has-more flags,
 * waiting for the next load, and error.
 */
package com.talrozo.club.phone.ui.common.widget.loadmore;

public interface LoadMoreUIHandler {
    public void onLoading(LoadMoreContainer container);

    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore);

    public void onWaitToLoadMore(LoadMoreContainer container);

    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);
}
