/*
 * Finishes the AdminDashboard activity passed in at construction when its dialog button is
 * clicked; neither the dialog nor the button index is read.
 */
package com.vellelia.sgkssabhasadapp;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

    final AdminDashboard activity;

    ExitDialogListener(AdminDashboard activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
