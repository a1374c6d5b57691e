// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): refresh plus load more, called
// when a pull up at the end of the content starts loading.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener extends OnRefreshListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
