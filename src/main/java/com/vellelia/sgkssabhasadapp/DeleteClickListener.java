/*
 * Asks the user to confirm deleting the record in one row. The Yes button passes this listener to
 * ConfirmDeleteListener, which reads the adapter and position stored here.
 */
package com.vellelia.sgkssabhasadapp;

import android.app.AlertDialog;
import android.view.View;

class DeleteClickListener implements android.view.View.OnClickListener {
    final PersonListAdapter adapter;
    final int position;

    DeleteClickListener(PersonListAdapter personListadapter, int i) {
        adapter = personListadapter;
        position = i;
    }

    @Override
    public void onClick(View v) {
        // The dialog is not cancelable, so it closes only through Yes or No. No has no listener,
        // so it only closes the dialog and nothing is deleted.
        new AlertDialog.Builder(adapter.activity).setIcon(android.R.drawable.ic_dialog_alert).setCancelable(false).setTitle(adapter.activity.getResources().getString(R.string.app_name) + " Alert").setMessage("Do you want to Delete this Record?").setPositiveButton("Yes", new ConfirmDeleteListener(this)).setNegativeButton("No", null).show();
    }
}
