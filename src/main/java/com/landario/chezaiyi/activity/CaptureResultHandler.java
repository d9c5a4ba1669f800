/*
 * Receives the decode messages posted by CaptureDecodeTask and closes the activity's progress
 * dialog. It then passes decoded text with scanBitmap to handleDecodeText, or shows the failure
 * text as a long toast.
 */
package com.landario.chezaiyi.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CaptureResultHandler extends Handler {

    final MipcaActivityCapture activity;

    CaptureResultHandler(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The dialog is dismissed for every message, including codes that neither case handles.
        activity.progressDialog.dismiss();
        switch (msg.what) {
            // 显示返回结果的处理
            case CaptureDecodeTask.DECODE_SUCCESSED:
                activity.handleDecodeText((String) msg.obj, activity.scanBitmap);
                break;
            case CaptureDecodeTask.DECODE_FAILED:
                Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_LONG)
                        .show();
                break;
        }
    }
}
