/*
 * Click handler bound to a datalist activity; its onClick body is empty, so clicks do nothing.
 */
package com.vellelia.sgkssabhasadapp;

import android.view.View;

class DataListClickListener implements View.OnClickListener {

    final datalist activity;

    DataListClickListener(datalist activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
