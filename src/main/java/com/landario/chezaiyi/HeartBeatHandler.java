package com.landario.chezaiyi;

import android.os.Handler;
import android.os.Message;

class HeartBeatHandler extends Handler {
    final HeartBeatService service;

    HeartBeatHandler(final HeartBeatService heartBeatService) {
        service = heartBeatService;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what == 1 is handled. Each run posts another what 1, so the command repeats every
        // 60000 ms until those messages are removed.
        if (msg.what == 1) {
            // groupId is read on every tick, so a change takes effect at the next send.
            service.sendCommand("OPEN_INTERPHONE_COMMAND"+"-"+service.groupId);
            Message msg1 = new Message();
            msg1.what = 1;
            // repeat once a minute
            sendMessageDelayed(msg1, 60000);
        }
    }
}
