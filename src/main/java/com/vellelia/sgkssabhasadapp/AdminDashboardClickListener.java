/*
 * Click handler bound to an AdminDashboard activity; its onClick body is empty, so a click on it
 * has no effect.
 */
package com.vellelia.sgkssabhasadapp;

import android.view.View;

class AdminDashboardClickListener implements View.OnClickListener {

    final AdminDashboard activity;

    AdminDashboardClickListener(AdminDashboard activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
