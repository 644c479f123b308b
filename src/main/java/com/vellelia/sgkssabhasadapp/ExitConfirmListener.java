/*
 * Finishes the SuperAdmin activity given at construction when its dialog button is clicked,
 * whatever the button index.
 */
package com.vellelia.sgkssabhasadapp;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {

    final SuperAdmin admin;

    ExitConfirmListener(SuperAdmin admin) {
        this.admin = admin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        admin.finish();
    }
}
