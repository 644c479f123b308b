/*
 * Handles pull-to-refresh on the SuperAdmin screen: it rechecks connectivity, starts a new
 * DashboardTask when online or shows a snackbar otherwise, then stops the refresh indicator at
 * once instead of waiting for the task.
 */
package com.vellelia.sgkssabhasadapp;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final SuperAdmin admin;
    final SwipeRefreshLayout refreshLayout;

    RefreshListener(SuperAdmin admin, SwipeRefreshLayout layout) {

        this.admin = admin;
        refreshLayout = layout;
    }

    @Override
    public void onRefresh() {
        admin.networkChecker = new NetworkChecker(admin.getApplicationContext());
        admin.isOnline = admin.networkChecker.isConnected();
        if (admin.isOnline)
            admin.new DashboardTask().execute();
        else
            admin.showSnackbar("", "Check Your Internet");
        refreshLayout.setRefreshing(false);
    }
}
