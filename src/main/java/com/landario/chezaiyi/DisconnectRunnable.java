package com.landario.chezaiyi;

import com.easemob.util.NetUtils;

class DisconnectRunnable implements Runnable {
    final ConnectionListener outer;
    private final int errorCode;

    DisconnectRunnable(final ConnectionListener listener,final int err_code) {
        outer = listener;
        errorCode = err_code;
    }

    @Override
    public void run() {
        // These two codes are tested before network availability is queried.
        if (errorCode == -1023 || errorCode == -1014) {
        } else if (NetUtils.hasNetwork(outer.activity)) {
        }
    }
}
