/*
 * Decodes a QR code from the image at the activity's photoPath and reports the outcome only as a
 * message to the activity's handler.
 */
package com.landario.chezaiyi.activity;

import android.os.Message;

class CaptureDecodeTask implements Runnable {
    /**
     * These are the message codes read by CaptureResultHandler. On success obj carries the decoded
     * text, and on failure it carries a fixed message string.
     */
    static final int DECODE_SUCCESSED = 300;
    static final int DECODE_FAILED = 303;
    final MipcaActivityCapture activity;

    CaptureDecodeTask(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A null result counts as a failed scan.
        com.google.zxing.Result result = activity.decodeQrFromFile(activity.photoPath);

        if (result != null) {
            Message message = activity.handler.obtainMessage();
            message.what = DECODE_SUCCESSED;
            message.obj = result.getText();
            activity.handler.sendMessage(message);
        } else {
            Message message = activity.handler.obtainMessage();
            message.what = DECODE_FAILED;
            message.obj = "Scan failed!";
            activity.handler.sendMessage(message);
        }
    }
}
