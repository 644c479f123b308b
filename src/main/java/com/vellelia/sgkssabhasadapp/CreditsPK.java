/*
 * Shows the static activity_credits_pk layout; the activity has no logic beyond setting that
 * content view.
 */
package com.vellelia.sgkssabhasadapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class CreditsPK extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits_pk);
    }

}
