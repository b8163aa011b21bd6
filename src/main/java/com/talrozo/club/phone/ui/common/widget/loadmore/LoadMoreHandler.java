/*
 * Callback handed the container so it can load the next page.
 */
package com.talrozo.club.phone.ui.common.widget.loadmore;

public interface LoadMoreHandler {
    public void onLoadMore(LoadMoreContainer loadMoreContainer);
}
