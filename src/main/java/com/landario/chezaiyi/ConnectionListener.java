/*
 * Listens for chat connection state and, on disconnect, hands the error code to a
 * DisconnectRunnable that runs on the main activity's UI thread.
 */
package com.landario.chezaiyi;

import com.easemob.EMConnectionListener;

//登陆状态变化
class ConnectionListener implements EMConnectionListener {
    final MainActivity activity;

    ConnectionListener(final MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onConnected() {


    }

    @Override
    public void onDisconnected(int error) {

        // The callback may arrive off the main thread, so the check is posted through
        // runOnUiThread.
        activity.runOnUiThread(new DisconnectRunnable(ConnectionListener.this,error));
    }
}
