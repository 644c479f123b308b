/*
 * Turns a date chosen in a picker dialog into text in the owning screen's date-of-birth field,
 * formatted through MainActivity.formatDate.
 */
package com.vellelia.sgkssabhasadapp;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    final DateFieldClickListener owner;

    DatePickerListener(DateFieldClickListener parent) {
        owner = parent;
    }

    @Override
    public void onDateSet(DatePicker view, int selectedYear,
                          int selectedMonth, int selectedDay) {
        String inputPattern = "dd-MM-yyyy";
        String outputPattern = "dd-MMM-yyyy";
        String day = selectedDay + "";
        // Picker months start at zero, so selecting March gives selectedMonth 2 and month "03".
        String month = (selectedMonth + 1) + "";
        if (selectedMonth + 1 < 10) {
            month = "0" + (selectedMonth + 1); // (0) added for appropriate format
        }
        if (selectedDay < 10) {
            day = "0" + selectedDay; // (0) added for appropriate format
        }

        // For 5 March 1990 this builds "05-03-1990", which matches inputPattern and is then
        // re-rendered with outputPattern.
        String dayMonYear = (day + "-" + month + "-" + selectedYear);
        owner.activity.dobField.setText(MainActivity.formatDate(inputPattern, outputPattern, dayMonYear));
    }

}
