/*
 * Dialog button handler that closes the dialog it belongs to; the stored login activity is not
 * used in onClick.
 */
package com.vellelia.sgkssabhasadapp;

import android.content.DialogInterface;

class LoginDialogDismissListener implements DialogInterface.OnClickListener {

    final login activity;

    LoginDialogDismissListener(login activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
