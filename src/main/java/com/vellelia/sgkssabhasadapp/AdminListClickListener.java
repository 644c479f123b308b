/*
 * Keeps a reference to the AdminList screen it was created for, so a view click can be handled
 * against that screen.
 */
package com.vellelia.sgkssabhasadapp;

import android.view.View;

class AdminListClickListener implements View.OnClickListener {
    final AdminList list;

    @Override
    public void onClick(View v) {

    }

    AdminListClickListener(AdminList a) {
        this.list = a;
    }
}
