/*
 * Handles taps on MainActivity's date-of-birth field. It opens a date picker whose starting date
 * is stored in the activity's dobYear, dobMonth and dobDay fields, and DatePickerListener handles
 * the chosen date.
 */
package com.vellelia.sgkssabhasadapp;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

class DateFieldClickListener implements View.OnClickListener {
    final MainActivity activity;

    DateFieldClickListener(MainActivity activity) {
        this.activity = activity;
    }

    // Opens a date picker seeded with the field's date, or today when the field is empty
    @Override
    public void onClick(View v)
    {
        if(activity.dobField.length() > 0) {
            // Converts the field text from the dd-MMM-yyyy pattern to dd-MM-yyyy and splits it on
            // dashes, giving the day, month and year as parts 0, 1 and 2.
            String[] dateValues = MainActivity.formatDate("dd-MMM-yyyy", "dd-MM-yyyy", activity.dobField.getText().toString()).split("-");
            activity.dobYear = Integer.parseInt(dateValues[2]);
            activity.dobMonth = Integer.parseInt(dateValues[1]);
            // DatePickerDialog counts months from 0, so a month of 03 becomes 2.
            activity.dobMonth = activity.dobMonth - 1;
            activity.dobDay = Integer.parseInt(dateValues[0]);
        }
        else {
            Calendar ca = Calendar.getInstance();
            activity.dobYear = ca.get(Calendar.YEAR);
            activity.dobMonth = ca.get(Calendar.MONTH);
            activity.dobDay = ca.get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, AlertDialog.THEME_HOLO_LIGHT, new DatePickerListener(this), activity.dobYear, activity.dobMonth, activity.dobDay);
        // Capping the maximum at the current time prevents picking a future birth date.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }
}
