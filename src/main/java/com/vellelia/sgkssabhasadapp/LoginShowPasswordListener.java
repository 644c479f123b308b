package com.vellelia.sgkssabhasadapp;

import android.view.View;
import android.widget.CompoundButton;

class LoginShowPasswordListener implements CompoundButton.OnCheckedChangeListener {

    final login activity;

    LoginShowPasswordListener(login activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if(flag) {
            activity.emailRadio.setChecked(true);
            activity.emailInput.setVisibility(View.VISIBLE);
        } else {
            activity.emailRadio.setChecked(false);
            activity.emailInput.setVisibility(View.GONE);
        }
    }
}
