/*
 * Asks for confirmation when MainActivity's head-of-family checkbox is ticked while isHod is 0.
 * The message names parentFullName and the person typed into the three name fields. The dialog
 * can't be dismissed without a choice: Yes goes to HeadChangeConfirmListener and No to
 * HeadChangeCancelListener, and both reach MainActivity through this object's activity field.
 */
package com.vellelia.sgkssabhasadapp;

import android.app.AlertDialog;
import android.widget.CompoundButton;

class HeadCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
    final MainActivity activity;
    HeadCheckedChangeListener(MainActivity activity){this.activity = activity;}
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Unchecking does nothing here, including HeadChangeCancelListener's own
        // setChecked(false).
        if (b) {
            if(activity.isHod == 0) {
                new AlertDialog.Builder(activity)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setCancelable(false)
                        .setTitle("Confirmation")
                        .setMessage(activity.parentFullName+" Is Already Head of the Family Are You Sure You Want to Replace It with "+activity.firstNameField.getText().toString()+" "+activity.middleNameField.getText().toString()+" "+activity.lastNameField.getText().toString()+"?")
                        .setPositiveButton("Yes", new HeadChangeConfirmListener(this))
                        .setNegativeButton("No", new HeadChangeCancelListener(this))
                        .show();
            }
        }
    }
}
