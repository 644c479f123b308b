/*
 * Opens MainActivity to edit the person in one row. It passes that row's id and the adapter's
 * admin flag as extras, then finishes the list activity so it is not left underneath.
 */
package com.vellelia.sgkssabhasadapp;

import android.content.Intent;
import android.view.View;

class EditPersonClickListener implements android.view.View.OnClickListener {
    final PersonListAdapter adapter;
    final int position;

    EditPersonClickListener(PersonListAdapter personListadapter, int i) {
        adapter = personListadapter;
        position = i;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, MainActivity.class);
        intent.putExtra("PersonId", adapter.personIds.get(position));
        // adminFlag is an int, so it is sent as text: 0 becomes "0".
        intent.putExtra("IsAdmin", String.valueOf(adapter.adminFlag));
        adapter.activity.startActivity(intent);
        adapter.activity.finish();
    }
}
