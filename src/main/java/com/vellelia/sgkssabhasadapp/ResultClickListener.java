/*
 * Opens AdminDataList for one fixed search-result row. It stores that row's parent id and name,
 * plus the marker "Search", in the adapter's SessionPreferences, then starts the screen and
 * finishes the search activity.
 */
package com.vellelia.sgkssabhasadapp;

import android.content.Intent;
import android.view.View;

class ResultClickListener implements View.OnClickListener
{
    final SearchResultAdapter adapter;
    final int position;
    ResultClickListener(SearchResultAdapter adapter,int position){this.adapter = adapter; this.position = position;}
    public void onClick(View view) {
        adapter.prefs.setParentId(adapter.parentIds.get(position));
        adapter.prefs.setParentName(adapter.parentNames.get(position));
        adapter.prefs.setParentActivity("Search");
        Intent intent = new Intent(adapter.activity, AdminDataList.class);
        adapter.activity.startActivity(intent);
        adapter.activity.finish();
    }
}
