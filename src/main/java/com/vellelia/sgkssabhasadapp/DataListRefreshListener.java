/*
 * Handles swipe-to-refresh on the member list. It re-checks connectivity into the activity's
 * isOnline field, then starts a LoadMembersTask or shows a connection message.
 */
package com.vellelia.sgkssabhasadapp;

import android.support.v4.widget.SwipeRefreshLayout;

class DataListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final datalist activity;
    final SwipeRefreshLayout mSwipeRefreshLayout;

    DataListRefreshListener(datalist activity, SwipeRefreshLayout swiperefreshlayout) {
        this.activity = activity;
        mSwipeRefreshLayout = swiperefreshlayout;
    }

    @Override
    public void onRefresh() {
        activity.networkChecker = new NetworkChecker(activity.getApplicationContext());
        activity.isOnline = activity.networkChecker.isConnected();
        if(activity.isOnline) {
            activity.new LoadMembersTask().execute();
        } else {
            activity.showSnackbar("", "Check Your Internet");
        }
        // The spinner stops once the task is queued, not when members finish loading.
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
