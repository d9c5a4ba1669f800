/*
 * xUtils download callback for RecorderActivity. On success it hands the file to a TrackReadTask,
 * which then closes the progress dialog. On failure it closes the dialog here and toasts the
 * message.
 */
package com.landario.chezaiyi.activity;

import android.widget.Toast;

class TrackDownloadCallback extends com.lidroid.xutils.http.callback.RequestCallBack<java.io.File> {
    final RecorderActivity activity;
    private final String filePath;

    TrackDownloadCallback(RecorderActivity recorderactivity, String s) {
        activity = recorderactivity;
        filePath = s;
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String s) {
        if(activity.progressDialog != null)
            activity.progressDialog.dismiss();
        Toast.makeText(activity, s, 0).show();
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<java.io.File> response) {
        TrackReadTask readTask = new TrackReadTask(activity);
        String as[] = new String[1];
        // The path comes from the constructor, not from the ResponseInfo, so it must name the
        // download target.
        as[0] = filePath;
        readTask.execute(as);
    }
}
