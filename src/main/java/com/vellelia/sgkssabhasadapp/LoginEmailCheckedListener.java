/*
 * Mirrors a compound button's state on the login screen. Checked sets rbEmailId checked and shows
 * txtemailid. Unchecked clears rbEmailId and hides txtemailid with GONE, so the field also gives
 * up its layout space.
 */
package com.vellelia.sgkssabhasadapp;

import android.view.View;
import android.widget.CompoundButton;

class LoginEmailCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final login activity;

    LoginEmailCheckedListener(login activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if(flag) {
            activity.rbEmailId.setChecked(true);
            activity.txtemailid.setVisibility(View.VISIBLE);
        } else {
            activity.rbEmailId.setChecked(false);
            activity.txtemailid.setVisibility(View.GONE);
        }
    }
}
