/*
 * Handles a row's edit button by saving that row's id and name to the session, recording the
 * parent screen and opening AdminDataList.
 */
package com.vellelia.sgkssabhasadapp;

import android.content.Intent;
import android.view.View;

class EditClickListener implements View.OnClickListener {
    final CustomListAdapter adapter;
    final int position;

    EditClickListener(CustomListAdapter adapter, int position) {
        this.adapter = adapter;
        // The position is fixed when the row is built and indexes the adapter's filtered lists at
        // click time.
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Store the selected row in the session before switching screens
        adapter.dataStore.setParentId(adapter.ids.get(position));
        adapter.dataStore.setParentName(adapter.names.get(position));
        adapter.dataStore.setParentActivity("AdminDataList");

        Intent intent = new Intent(adapter.activity, AdminDataList.class);
        adapter.activity.startActivity(intent);
        // Finishing closes the list screen after the new one starts.
        adapter.activity.finish();
    }
}
