/*
 * Handles a pull-to-refresh on AdminList. It checks connectivity again and stores the result in
 * the screen's networkChecker and hasInternet fields, then either starts a HouseListTask or shows
 * a snackbar. The spinner is hidden as soon as the task is started, not when it finishes.
 */
package com.vellelia.sgkssabhasadapp;

import android.support.v4.widget.SwipeRefreshLayout;

class AdminListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final AdminList list;
    final SwipeRefreshLayout swipeLayout;

    @Override
    public void onRefresh() {
        list.networkChecker = new NetworkChecker(list.getApplicationContext());
        list.hasInternet = list.networkChecker.isConnected();
        if (list.hasInternet) {
            list.new HouseListTask().execute();
        } else {
            list.showSnackbar(list.getApplicationContext().getResources().getString(R.string.app_name), "Please Check Your Internet Connection");
        }
        // Hide the refresh indicator
        swipeLayout.setRefreshing(false);
    }

    AdminListRefreshListener(AdminList a, SwipeRefreshLayout s) {
        this.list = a;
        this.swipeLayout = s;
    }
}
