/*
 * When run, opens the login screen from the splash activity and finishes the splash, so Back does
 * not return to it.
 */
package com.vellelia.sgkssabhasadapp;

import android.content.Intent;

class SplashToLoginRunnable implements Runnable {
    final SplashActivity splashActivity;

    SplashToLoginRunnable(SplashActivity splashactivity) {
        splashActivity = splashactivity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(splashActivity, login.class);
        splashActivity.startActivity(intent);
        splashActivity.finish();
    }
}
