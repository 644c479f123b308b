/*
 * Lets pull-to-refresh start only when the AdminList list is at its very top: on every scroll
 * event the first visible child's position and top offset decide whether the shared
 * SwipeRefreshLayout is enabled.
 */
package com.vellelia.sgkssabhasadapp;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;

class AdminListScrollListener implements AbsListView.OnScrollListener{
    final AdminList list;
    final SwipeRefreshLayout swipeLayout;
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    AdminListScrollListener(AdminList a, SwipeRefreshLayout s) {
        this.list = a;
        this.swipeLayout = s;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean enable = false;
        // Enabled only when row 0 is the first visible row and its top edge sits exactly at 0.
        // Both tests are needed because row 0 can be visible yet partly scrolled off the top.
        if(list.listView.getChildAt(0) != null) {
            enable = list.listView.getFirstVisiblePosition() == 0 &&
                    list.listView.getChildAt(0).getTop() == 0;
            swipeLayout.setEnabled(enable);
        }
    }
}
