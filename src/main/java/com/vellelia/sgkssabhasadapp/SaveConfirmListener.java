package com.vellelia.sgkssabhasadapp;

import android.content.DialogInterface;

/**
 * Dialog button that rechecks connectivity at click time, saves it in isOnline, and runs
 * SavePersonTask only when online.
 */
class SaveConfirmListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;
    SaveConfirmListener(MainActivity activity){this.activity = activity;}
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.networkChecker = new NetworkChecker(activity.getApplicationContext());
        activity.isOnline = activity.networkChecker.isConnected();
        if(activity.isOnline) {
            activity.new SavePersonTask().execute();
        } else{
            activity.showSnackbar("","Check Your Internet Connection");
        }
    }
}
