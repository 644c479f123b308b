/*
 * Runs on every scroll of the SuperAdmin list and turns the SwipeRefreshLayout's pull-to-refresh
 * on or off; scroll-state changes are ignored.
 */
package com.vellelia.sgkssabhasadapp;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final SuperAdmin admin;
    final SwipeRefreshLayout refreshLayout;

    ListScrollListener(SuperAdmin admin, SwipeRefreshLayout layout) {

        this.admin = admin;
        refreshLayout = layout;
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {

    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {

        // Refreshing is only allowed while the list is scrolled to its very top
        if (admin.listView.getChildAt(0) != null) {
            // With an empty list there is no child 0, so the enabled state is left as it was.
            boolean flag;
            // Position 0 alone is not enough, since a partly scrolled first row still has position
            // 0; its top edge must also be at 0.
            if (admin.listView.getFirstVisiblePosition() == 0 && admin.listView.getChildAt(0).getTop() == 0) {
                flag = true;
            } else {
                flag = false;
            }

            refreshLayout.setEnabled(flag);
        }
    }
}
