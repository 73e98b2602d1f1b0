// Stand-in for SmartRefreshLayout 1.x (not served by any registry here): what a listener may call on its layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(boolean success);

    /** Ends the load and stops further load-more until the next refresh. */
    RefreshLayout finishLoadMoreWithNoMoreData();
}
