/*
 * Keeps a reference to the AdminDataList screen it was created for, so a view click can be handled
 * against that screen.
 */
package com.vellelia.sgkssabhasadapp;

import android.view.View;

class AdminDataListClickListener implements View.OnClickListener {
    final AdminDataList list;
    @Override
    public void onClick(View v) {

    }
    AdminDataListClickListener(AdminDataList a) {
        this.list = a;
    }
}
