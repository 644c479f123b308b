/*
 * Handles the OK button of the head-of-family message. Its body is empty, so the dialog's own
 * dismissal on click is all that happens.
 */
package com.vellelia.sgkssabhasadapp;

import android.content.DialogInterface;

class OkClickListener implements android.content.DialogInterface.OnClickListener {
    final HeadDeleteClickListener headDeleteListener;

    OkClickListener(HeadDeleteClickListener headdeleteclicklistener) {
        headDeleteListener = headdeleteclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
