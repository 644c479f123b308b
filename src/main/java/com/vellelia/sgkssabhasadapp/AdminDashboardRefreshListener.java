/*
 * Handles a swipe-to-refresh gesture on the admin dashboard. It re-checks connectivity and stores
 * the result on the activity. If online, it starts a DashboardLoadTask; otherwise it shows a
 * connection message.
 */
package com.vellelia.sgkssabhasadapp;

import android.support.v4.widget.SwipeRefreshLayout;

class AdminDashboardRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final AdminDashboard activity;
    final SwipeRefreshLayout mSwipeRefreshLayout;

    AdminDashboardRefreshListener(AdminDashboard activity, SwipeRefreshLayout swiperefreshlayout) {
        this.activity = activity;
        mSwipeRefreshLayout = swiperefreshlayout;
    }

    @Override
    public void onRefresh() {
        activity.networkChecker = new NetworkChecker(activity.getApplicationContext());
        activity.internetAvailable = activity.networkChecker.isConnected();
        if(activity.internetAvailable) {
            activity.new DashboardLoadTask().execute();
        } else {
            activity.showSnackbar(activity.getApplicationContext().getResources().getString(R.string.app_name), "Please Check Your Internet Connection");
        }
        // The refresh spinner is cleared as soon as the task is started, because execute() returns
        // right away rather than when loading completes.
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
