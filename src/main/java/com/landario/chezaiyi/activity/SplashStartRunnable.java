/*
 * Launches the splash activity's prepared nextIntent and finishes the splash, so Back from the
 * next screen skips it.
 */
package com.landario.chezaiyi.activity;

class SplashStartRunnable implements Runnable {
    final SplashActivity activity;

    SplashStartRunnable(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void run() {
        activity.startActivity(activity.nextIntent);
        activity.finish();
    }
}
