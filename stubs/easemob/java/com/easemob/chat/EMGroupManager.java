// Stand-in for the EaseMob IM SDK: group membership, kept by the server stand-in's IM relay.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/** Adds the users to the group on the relay; blocks until it has answered. */
	public void addUsersToGroup(String groupId, String[] users) throws EaseMobException {
		JSONObject reply;
		try {
			JSONArray members = new JSONArray();
			for (String user : users) {
				members.put(user);
			}
			reply = Relay.post("addToGroup", new JSONObject().put("token", EMChatManager.getInstance().token)
					.put("group", groupId).put("users", members));
		} catch (IOException e) {
			throw new EaseMobException(e.toString());
		} catch (JSONException e) {
			throw new EaseMobException(e.toString());
		}
		if (reply.optInt("code") != 0) {
			throw new EaseMobException(reply.optString("error"));
		}
	}
}
