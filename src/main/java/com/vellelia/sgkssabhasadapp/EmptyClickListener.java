/*
 * Click handler that stores a MainActivity reference and does nothing when clicked.
 */
package com.vellelia.sgkssabhasadapp;

import android.view.View;

class EmptyClickListener implements View.OnClickListener
{
    final MainActivity activity;
    EmptyClickListener(MainActivity activity){this.activity = activity;}
    public void onClick(View view) {
    }
}
