package com.vellelia.sgkssabhasadapp;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void hideKeyboard(Activity activity) {
        // With no focused view, a new View stands in so getWindowToken is never called on null.
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Find the currently focused view, so we can grab the correct window token
        View view = activity.getCurrentFocus();
        // If no view is currently focused, create a new one to get the window token
        if (view == null) {
            view = new View(activity);
        }
        // A flags value of 0 requests no special hide options.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
