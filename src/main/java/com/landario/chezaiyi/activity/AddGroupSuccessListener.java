/*
 * Handles the server reply to the group join request sent by AddGroupTask. On errcode "0" it adds
 * the activity's user names to the chat group in AppConstants.lastGroupId, confirms with a toast
 * and reopens InterPhoneActivity. Any other code shows the server's msg instead. JSON and chat SDK
 * exceptions are only printed.
 */
package com.landario.chezaiyi.activity;

import android.content.Intent;
import android.widget.Toast;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

import org.json.JSONException;
import org.json.JSONObject;

class AddGroupSuccessListener implements
        com.android.volley.Response.Listener {

    final AddGroupTask task;

    AddGroupSuccessListener(AddGroupTask addgrouptask) {
        task = addgrouptask;
    }

    @Override
    public void onResponse(Object obj) {
        parseAddGroup((String) obj);
    }

    public void parseAddGroup(String s) {
        try {
            JSONObject jsonobject = new JSONObject(s);
            String errcode = jsonobject.optString("errcode");
            String msg = jsonobject.optString("msg");
            // optString returns an empty string for a missing key, so a reply without errcode
            // falls through to the msg toast.
            if ("0".equals(errcode)) {
                // If this throws EaseMobException, the toast and navigation below are skipped and
                // the activity stays open.
                EMGroupManager.getInstance().addUsersToGroup(com.landario.chezaiyi.constants.AppConstants.lastGroupId, task.activity.userNames);
                Toast.makeText(task.activity, task.activity.getResources().getString(com.landario.chezaiyi.R.string.success), Toast.LENGTH_SHORT).show();
                // The InterPhoneActivity in the static instance field is finished before a new one
                // is started, so the old screen is replaced rather than left open under the new
                // one.
                InterPhoneActivity.instance.finish();
                Intent intent = new Intent(task.activity, com.landario.chezaiyi.activity.InterPhoneActivity.class);
                task.activity.startActivity(intent);
                task.activity.finish();
            } else {
                Toast.makeText(task.activity, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        } catch (EaseMobException easemobexception) {
            easemobexception.printStackTrace();
        }
    }
}
