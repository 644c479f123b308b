/*
 * Handles swipe-to-refresh on the admin data list. It re-checks connectivity into the activity's
 * hasInternet field, then either starts a FamilyListTask or shows a connection message.
 */
package com.vellelia.sgkssabhasadapp;

import android.support.v4.widget.SwipeRefreshLayout;

class AdminDataListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final AdminDataList activity;
    final SwipeRefreshLayout mSwipeRefreshLayout;

    AdminDataListRefreshListener(AdminDataList activity, SwipeRefreshLayout swiperefreshlayout) {
        this.activity = activity;
        mSwipeRefreshLayout = swiperefreshlayout;
    }

    @Override
    public void onRefresh() {
        activity.networkChecker = new NetworkChecker(activity.getApplicationContext());
        activity.hasInternet = activity.networkChecker.isConnected();
        if(activity.hasInternet) {
            activity.new FamilyListTask().execute();
        } else {
            activity.showSnackbar("", "Check Your Internet");
        }
        // Cleared right after execute(), which returns immediately, so the spinner does not wait
        // for the task.
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
