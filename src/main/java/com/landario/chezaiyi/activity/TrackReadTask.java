/*
 * Raw AsyncTask whose Object-typed overrides forward to typed helpers. The track file is read in
 * the background, and RecorderActivity's progress dialog is closed afterwards; the result is
 * always null.
 */
package com.landario.chezaiyi.activity;

import android.os.AsyncTask;

class TrackReadTask extends AsyncTask {
    final RecorderActivity activity;

    TrackReadTask(RecorderActivity recorderactivity) {
        activity = recorderactivity;
    }

    protected String handleInBackground(String... paths) {
        // Runs off the UI thread. execute needs at least one path, or paths[0] throws.
        activity.readTrackFile(paths[0]);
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
        // The cast needs execute to receive a String[], as TrackDownloadCallback passes; a plain
        // Object[] throws ClassCastException.
        return handleInBackground((String[]) aobj);
    }

    protected void onPostExecute(Object obj) {
        handleResult((String) obj);
    }
}
