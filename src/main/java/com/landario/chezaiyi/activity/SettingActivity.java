/*
 * Settings screen with feedback, about, cache clearing and logout. onCreate registers the activity
 * in MyApplication.cachedList, queues a signed channel-list request, then inflates the layout and
 * shows the size of the alarms directory in KB. Clearing the cache and logging out each open a
 * confirmation dialog whose listeners receive this activity. exit logs out of the chat client at
 * once, then sends a signed logout request with the stored user id.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.landario.chezaiyi.R;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.network.RequestSigner;
import com.landario.chezaiyi.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingActivity extends Activity implements OnClickListener {

	private View feedbackContainer;
	private View aboutUsView;
	private View clearCacheView;
	/**
	 * Running byte total filled by computeCacheSize. Only this class adds to it, and it is never
	 * reset, so each call adds to the previous total.
	 */
	private long cacheSize = 0;
	TextView cacheSizeText;
	List groupIds;

	/**
	 * Recursive calls add into the cacheSize field, and their return values are ignored. The
	 * result is the field's total in whole KB, for example 3,500 bytes gives 3. If listFiles
	 * returns null for a missing or unreadable directory, the exception is caught and the current
	 * total is returned.
	 */
	private Long computeCacheSize(File file) {

		try {

			File flist[] = file.listFiles();
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					computeCacheSize(flist[i]); // adds into cacheSize itself
				} else {

					cacheSize += flist[i].length();

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cacheSize / 1024;
	}

	private void bindListeners() {

		feedbackContainer.setOnClickListener(this);
		aboutUsView.setOnClickListener(this);
		clearCacheView.setOnClickListener(this);
	}

	private void initViews() {
		feedbackContainer = findViewById(R.id.yijianfankui_container);
		aboutUsView = findViewById(R.id.about_us);
		clearCacheView = findViewById(R.id.delete_huancun);
		cacheSizeText = (TextView) findViewById(R.id.huancun_text_view);
		File diskCache = new File(FileUtils.getAlarmsDir(this));
		cacheSizeText.setText(computeCacheSize(diskCache) + "KB");
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.action_settings));
		ImageView backImg = ((ImageView) findViewById(R.id.ret));
		backImg.setOnClickListener(new SettingBackClickListener(this));
		((Button) findViewById(R.id.setting_exist_btn))
				.setOnClickListener(this);
	}

	/**
	 * Returns the list while the request is still pending. The list starts empty and is handed to
	 * GroupIdResponseListener, so what it holds depends on when that response arrives.
	 */
	private List loadGroupIds() {
		final List groupIdList = new ArrayList();

		Map<String, String> params = new HashMap<String, String>();
		params.put("ctype", "1");

		params.put(
				"uid",
				getSharedPreferences("user", Context.MODE_PRIVATE).getString(
						"userid", null));
		RequestSigner.addSignedRequest(MyApplication.requestQueue,
				ApiUrls.channelListUrl, params,
				new GroupIdResponseListener(this, groupIdList),
				new SettingErrorListener(this));

		return groupIdList;
	}

	final void exit() {

		// 注销客户端连接
		String userId = getSharedPreferences("user", Context.MODE_PRIVATE)
				.getString("userid", null);
		// The editor is created here so that the logout success listener receives it. exit itself
		// never commits it.
		SharedPreferences.Editor prefsEditor = getSharedPreferences("user", Context.MODE_PRIVATE)
				.edit();
		// The chat logout does not depend on the server request, so it has already run even if
		// that request fails.
		EMChatManager.getInstance().logout();

		Map<String, String> params = new HashMap<String, String>();

		params.put("uid", userId);
		RequestSigner.addSignedRequest(MyApplication.requestQueue,
				ApiUrls.logoutUrl, params, new LogoutSuccessListener(this,
						prefsEditor), new LogoutErrorListener(this));

	}

	/**
	 * Deletes the contents of path recursively, and isStop decides whether path itself is removed.
	 * Children are always deleted with true, so each subdirectory goes once it is empty, while a
	 * top-level call with false keeps the directory and clears only its contents. An empty or null
	 * path is ignored.
	 */
	public void deleteFile(String path, boolean isStop) {

		if (!TextUtils.isEmpty(path)) {

			try {

				File file = new File(path);
				if (file.isDirectory()) {

					File[] files = file.listFiles();

					for (int i = 0; i < files.length; i++) {

						deleteFile(files[i].getAbsolutePath(), true);

					}
				}

				if (isStop) {

					if (!file.isDirectory()) {

						file.delete();
					} else {

						File[] files = file.listFiles();
						// A directory is deleted only after emptying it succeeded, since
						// File.delete fails on a directory that still has entries.
						if (files.length == 0) {

							file.delete();
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = new Intent();
		switch (id) {
		case R.id.about_us:
			intent.setClass(this, AboutUs.class);
			startActivity(intent);
			break;

		case R.id.delete_huancun:

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setMessage(getResources().getString(
					R.string.confirm_delete_cache));

			builder.setPositiveButton(
					getResources().getString(R.string.confirm),
					new ClearCacheClickListener(this));
			builder.setNegativeButton(
					getResources().getString(R.string.cancle),
					new CancelClickListener(this));

			// The dialog from create() is discarded; show() builds and displays its own.
			builder.create();
			builder.show();

			break;
		case R.id.yijianfankui_container:

			intent.setClass(this, YijianFankuiActivity.class);

			startActivity(intent);

			break;
		case R.id.setting_exist_btn:

			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);

			builder2.setMessage(getResources().getString(
					R.string.make_sure_exit));

			builder2.setPositiveButton(
					getResources().getString(R.string.confirm),
					new ExitClickListener(this));

			builder2.setNegativeButton(
					getResources().getString(R.string.cancle),
					new DismissClickListener(this));

			builder2.create();
			builder2.show();

			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.cachedList.add(this);
		// Queued before the layout exists; the returned list is filled later by the response
		// listener.
		groupIds = loadGroupIds();
		setContentView(R.layout.activity_setting);
		initViews();
		bindListeners();
	}

}
