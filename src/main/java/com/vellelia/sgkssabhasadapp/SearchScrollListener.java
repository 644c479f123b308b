/*
 * Enables the Search screen's SwipeRefreshLayout only while its list sits at the top. A pull
 * gesture mid-list therefore scrolls the list instead of triggering SearchRefreshListener.
 */
package com.vellelia.sgkssabhasadapp;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;

class SearchScrollListener implements AbsListView.OnScrollListener
{
    final Search search;
    final SwipeRefreshLayout layout;
    SearchScrollListener(Search search,SwipeRefreshLayout layout){this.search = search; this.layout = layout;}

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list has no child view; the layout's enabled state is then left as it was.
        if (search.listView.getChildAt(0) == null)
            return;
        // Pull-to-refresh only when the list is scrolled to its very top
        layout.setEnabled(search.listView.getFirstVisiblePosition() == 0 && search.listView.getChildAt(0).getTop() == 0);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}
}
