/*
 * Dialog button handler that ignores which button was pressed and starts a new ApplyApprovalTask
 * on the datalist activity.
 */
package com.vellelia.sgkssabhasadapp;

import android.content.DialogInterface;

class DataListRetryListener implements DialogInterface.OnClickListener {

    final datalist activity;

    DataListRetryListener(datalist activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        activity.new ApplyApprovalTask().execute();
    }
}
