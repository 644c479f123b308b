package com.vellelia.sgkssabhasadapp;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    final DateFieldClickListener owner;

    DatePickerListener(DateFieldClickListener parent) {
        owner = parent;
    }

    @Override
    public void onDateSet(DatePicker view, int selectedYear3,
                          int selectedMonth3, int selectedDay3) {
        // inputPattern must match the string built below, which is day-month-year with two-digit
        // fields.
        String inputPattern = "dd-MM-yyyy";
        String outputPattern = "dd-MMM-yyyy";
        String day3 = selectedDay3 + "";
        // The picker's month is zero-based, so 1 is added. Day 5 with month index 2 becomes
        // "05-03-" followed by the year.
        String month3 = (selectedMonth3 + 1) + "";
        if (selectedMonth3 + 1 < 10) {
            month3 = "0" + (selectedMonth3 + 1); // (0) added for appropriate format
        }
        if (selectedDay3 < 10) {
            day3 = "0" + selectedDay3; // (0) added for appropriate format
        }

        String dayMonYear = (day3 + "-" + month3 + "-" + selectedYear3);
        owner.activity.dobField.setText(MainActivity.formatDate(inputPattern, outputPattern, dayMonYear));
    }

}
