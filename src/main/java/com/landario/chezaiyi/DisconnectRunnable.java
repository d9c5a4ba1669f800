/*
 * Carries a disconnect error code onto the UI thread, where it is compared with two specific codes
 * and then with network availability.
 */
package com.landario.chezaiyi;

import com.easemob.util.NetUtils;

class DisconnectRunnable implements Runnable {
    final ConnectionListener connectionListener;
    private final int errorCode;

    DisconnectRunnable(final ConnectionListener listener,final int error) {
        connectionListener = listener;
        errorCode = error;
    }

    @Override
    public void run() {
        if (errorCode == -1023 || errorCode == -1014) {
        } else if (NetUtils.hasNetwork(connectionListener.activity)) {
        }
    }
}
