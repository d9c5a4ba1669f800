/*
 * Wraps the "user" SharedPreferences file, the one FileUtils also reads, with getters that supply
 * fixed defaults and one method that writes the profile fields together.
 */
package com.landario.chezaiyi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.landario.chezaiyi.R;

public class UserPrefs {

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private Context context;
	private static UserPrefs instance;
	
	public static UserPrefs getInstance(Context context){
		
		 return instance==null?new UserPrefs(context):instance;
	}
	
	private UserPrefs(Context context) {
		prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		editor = prefs.edit();
		this.context = context;
	}

	public String getUserName() {

		return prefs.getString("username", "Cindy");
	}

	public void saveUserInfo(String username, String userOld, String userSex,
			String userSign) {
		editor.putString("username", username);
		editor.putString("userOld", userOld);
		editor.putString("userSex", userSex);
		editor.putString("userSign", userSign);
		// The four values go out in one commit, which is synchronous and returns once the file is
		// written.
		editor.commit();

	}

	public String getUserOld() {

		return prefs.getString("userOld", "1");
	}

	public String getUserSex() {

		// The default comes from a string resource, so it follows the app language.
		return prefs.getString("userSex", context.getResources().getString(
				R.string.unknow));
	}

	public String getUserSign() {

		return prefs.getString("userSign", "");
	}

	public String getUserId() {
		// Empty string rather than null when no id is stored, unlike FileUtils.getUserId.
		return prefs.getString("userid", "");
	}

	public String getUserHeadImg() {
		return prefs.getString("userHeadImg", null);

	}

}
