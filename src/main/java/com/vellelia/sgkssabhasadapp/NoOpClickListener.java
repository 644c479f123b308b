/*
 * Click listener holding a SuperAdmin reference whose onClick ignores every click.
 */
package com.vellelia.sgkssabhasadapp;

import android.view.View;

class NoOpClickListener implements android.view.View.OnClickListener {
    final SuperAdmin admin;

    NoOpClickListener(SuperAdmin admin) {

        this.admin = admin;
    }

    @Override
    public void onClick(View view) {
    }
}
