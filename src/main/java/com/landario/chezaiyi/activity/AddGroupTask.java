/*
 * Sends the join request for the group in AppConstants.lastGroupId from an AsyncTask, attaching
 * AddGroupSuccessListener and AddGroupErrorListener to receive the reply. The background step only
 * hands the request to RequestSigner and returns null, so onPostExecute always receives null and
 * the real result arrives through the listeners.
 */
package com.landario.chezaiyi.activity;

import android.os.AsyncTask;

import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.network.RequestSigner;

import java.util.HashMap;

class AddGroupTask extends AsyncTask {

    final SearchDetailActivity activity;

    AddGroupTask(SearchDetailActivity searchdetailactivity) {
        activity = searchdetailactivity;
    }

    /**
     * The varargs are never read; every parameter comes from the activity fields and AppConstants.
     */
    protected String requestJoin(String... as) {
        HashMap hashmap = new HashMap();
        // groupid comes from AppConstants.lastGroupId, the same value the success listener passes to
        // addUsersToGroup.
        hashmap.put("groupid", com.landario.chezaiyi.constants.AppConstants.lastGroupId);
        hashmap.put("u_huaixin", activity.userName);
        hashmap.put("xuid", activity.userUid);
        RequestSigner.addSignedRequest(MyApplication.requestQueue, ApiUrls.joinUserUrl, hashmap, new AddGroupSuccessListener(this),
                new AddGroupErrorListener(this));
        return null;
    }

    protected void handleResult(String s) {
        super.onPostExecute(s);
    }

    /**
     * Runs on the background thread and passes no arguments on to requestJoin.
     */
    protected Object doInBackground(Object aobj[]) {
        return requestJoin();
    }

    protected void onPostExecute(Object obj) {
        handleResult((String) obj);
    }
}
