/*
 * Displays the activity_credits layout with no further behaviour, and reads nothing from the
 * launching Intent.
 */
package com.vellelia.sgkssabhasadapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Credits extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);
    }

}
