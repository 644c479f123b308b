/*
 * Tells whether a whole string matches Android's Patterns.EMAIL_ADDRESS; matches() rejects text
 * that has anything around the address.
 */
package com.vellelia.sgkssabhasadapp;

import android.content.Context;
import android.util.Patterns;

public class InputValidator {

    public InputValidator(Context context) {
    }

    public boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
