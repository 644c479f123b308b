/*
 * Used for a row whose person id equals its head id when the list holds more than one person.
 * Instead of deleting, it shows a blocking message telling the user to reassign the head or delete
 * the others first.
 */
package com.vellelia.sgkssabhasadapp;

import android.app.AlertDialog;
import android.view.View;

class HeadDeleteClickListener implements android.view.View.OnClickListener {
    final PersonListAdapter adapter;

    HeadDeleteClickListener(PersonListAdapter personListadapter) {
        adapter = personListadapter;
    }

    @Override
    public void onClick(View v) {
        // OK is the only button and the dialog is not cancelable. OkClickListener does nothing, so
        // tapping OK only closes the dialog.
        new AlertDialog.Builder(adapter.activity).setIcon(android.R.drawable.ic_dialog_alert).setCancelable(false).setTitle(adapter.activity.getResources().getString(R.string.app_name) + " Alert").setMessage("You Can't Delete The Person as This Person Is Head of the Family.\nEither Mark Other Person as Head of the Family or Delete All of Them Before Deleting This").setPositiveButton("OK", new OkClickListener(this)).show();
    }
}
