/*
 * Handles the snackbar's CLOSE action. Its body is empty, so tapping CLOSE only dismisses the
 * snackbar.
 */
package com.vellelia.sgkssabhasadapp;

import android.view.View;

class SnackbarCloseListener implements android.view.View.OnClickListener {
    final PersonListAdapter adapter;

    SnackbarCloseListener(PersonListAdapter personListadapter) {
        adapter = personListadapter;
    }

    @Override
    public void onClick(View v) {
    }
}
