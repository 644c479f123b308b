/*
 * Mirrors a compound button's state on the login screen. Checked sets rbmobile checked and shows
 * mobileInput. Unchecked clears rbmobile and hides mobileInput with GONE, so the field also gives
 * up its layout space.
 */
package com.vellelia.sgkssabhasadapp;

import android.view.View;
import android.widget.CompoundButton;

class LoginMobileCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final login activity;

    LoginMobileCheckedListener(login activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if(flag) {
            activity.rbmobile.setChecked(true);
            activity.mobileInput.setVisibility(View.VISIBLE);
        } else {
            activity.rbmobile.setChecked(false);
            activity.mobileInput.setVisibility(View.GONE);
        }
    }
}
