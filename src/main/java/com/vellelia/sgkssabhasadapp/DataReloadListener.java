package com.vellelia.sgkssabhasadapp;

import android.content.DialogInterface;

/**
 * Dialog button that rechecks connectivity at click time, saves it in pendingFlag, and reruns
 * SavePersonTask only when online.
 */
class DataReloadListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;
    DataReloadListener(MainActivity activity){this.activity = activity;}
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.networkChecker = new NetworkChecker(activity.getApplicationContext());
        activity.pendingFlag = activity.networkChecker.isConnected();
        if(activity.pendingFlag) {
            activity.new SavePersonTask().execute();
        } else{
            activity.showSnackbar("","Check Your Internet Connection");
        }
    }
}
