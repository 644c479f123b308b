/*
 * Enables the swipe-to-refresh gesture only while the member list sits at its very top. A downward
 * drag anywhere else scrolls the list instead of refreshing it.
 */
package com.vellelia.sgkssabhasadapp;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;

class DataListScrollListener implements AbsListView.OnScrollListener {

    final datalist activity;
    final SwipeRefreshLayout mSwipeRefreshLayout;

    DataListScrollListener(datalist activity, SwipeRefreshLayout swiperefreshlayout) {
        this.activity = activity;
        mSwipeRefreshLayout = swiperefreshlayout;
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
        boolean flag = false;
        // With no rows laid out there is no first child to measure, so the refresh layout keeps
        // whatever enabled state it already had.
        if(activity.memberListView.getChildAt(0) != null) {
            ListView listview = activity.memberListView;
            // Only allow pull-to-refresh when the list is scrolled to the very top
            if(listview.getFirstVisiblePosition() == 0 && activity.memberListView.getChildAt(0).getTop() == 0)
                flag = true;
            mSwipeRefreshLayout.setEnabled(flag);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
    }
}
