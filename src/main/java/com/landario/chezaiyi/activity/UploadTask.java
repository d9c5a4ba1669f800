package com.landario.chezaiyi.activity;

import android.os.AsyncTask;

class UploadTask extends AsyncTask {
    final RecorderActivity activity;

    UploadTask(RecorderActivity recorderactivity) {
        activity = recorderactivity;
    }

    protected String handleInBackground(String... as) {
        // Runs off the UI thread. execute needs at least one path, or as[0] throws.
        activity.readTrackFile(as[0]);
        return null;
    }

    protected void handleResult(String s) {
        // Called from onPostExecute on the UI thread.
        if(activity.progressDialog != null)
            activity.progressDialog.dismiss();
        super.onPostExecute(s);
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Object doInBackground(Object aobj[]) {
        return handleInBackground((String[]) aobj);
    }

    protected void onPostExecute(Object obj) {
        handleResult((String) obj);
    }
}
