/*
 * Copies the chosen spinner entry into MainActivity.vibhagName by index, so vibhags must list
 * items in the spinner's order. Clearing the selection leaves vibhagName unchanged.
 */
package com.vellelia.sgkssabhasadapp;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener
{
    final MainActivity activity;
    SpinnerSelectionListener(MainActivity activity){this.activity = activity;}
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        activity.vibhagName = activity.vibhags[i];
    }
    public void onNothingSelected(AdapterView<?> adapterView) {}
}
