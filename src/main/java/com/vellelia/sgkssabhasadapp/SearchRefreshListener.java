/*
 * Runs a search when the user pulls to refresh on the Search screen. It checks connectivity afresh
 * and stores the result in search.isOnline. A query shorter than three characters gets an inline
 * error instead of a SearchTask, and being offline shows a snackbar.
 */
package com.vellelia.sgkssabhasadapp;

import android.support.v4.widget.SwipeRefreshLayout;

class SearchRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
    final Search search;
    final SwipeRefreshLayout layout;
    SearchRefreshListener(Search search,SwipeRefreshLayout layout){this.search = search; this.layout = layout;}
    @Override
    public void onRefresh() {
        search.networkChecker = new NetworkChecker(search.getApplicationContext());
        search.isOnline = search.networkChecker.isConnected();
        if (search.isOnline) {
            // "ab" is rejected, "abc" starts SearchTask.
            if(search.searchEditText.getText().length() < 3) {
                search.searchEditText.setError("Enter Atleast 3 Character to Perform Search");
                search.searchEditText.requestFocus();
            } else {
                search.new SearchTask().execute();
            }
        } else{
            search.showSnackbar("","Check Your Internet");
        }
        // Cleared on every path, so the refresh indicator is not left spinning.
        layout.setRefreshing(false);
    }
}
