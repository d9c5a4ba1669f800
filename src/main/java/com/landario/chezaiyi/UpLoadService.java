/*
 * Background service that fetches videos for the stored tach id. onStartCommand picks a path. An
 * "id" extra requests one video, whose response listener calls downloadVideo. Without the extra,
 * it requests the list, whose listener fills videoPaths and downloads each path. Files go into the
 * DCIM directory, and files already present are skipped.
 */
package com.landario.chezaiyi;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.network.RequestSigner;
import com.landario.chezaiyi.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UpLoadService extends Service {
	
	/**
	 * The same binder instance is returned to every bind.
	 */
	private UpLoadBinder binder = new UpLoadBinder(this);
	/**
	 * Shared with VideoListListener, which appends the paths it parses.
	 */
	ArrayList<String> videoPaths;
	/**
	 * Set by downloadVideo and by UploadResponseListener to the target file of the latest
	 * download.
	 */
	String localPath;
	
	
	/**下载视频*/
	final void downloadVideo(String url,String fileName) {
		localPath = FileUtils.getDcimDir(getApplicationContext())+File.separator+fileName;
		File localFile = new File(localPath);
		// An existing file of the same name counts as already downloaded, so no request is made.
		if (!localFile.exists()) {		
			com.lidroid.xutils.HttpUtils downloader = new com.lidroid.xutils.HttpUtils();
			downloader.download(url, localPath, true, true, new DownloadCallback(UpLoadService.this));
		}
	}

	/***获取视频列表*/
	public void loadVideoList() {
		String tachId = FileUtils.getTachId(getApplicationContext());
		Map<String,String> params = new HashMap<String, String>();
		// The list is reset before the id check, so a missing tach id still clears paths left from
		// an earlier request.
		videoPaths = new ArrayList<String>();
		if (tachId==null||TextUtils.isEmpty(tachId)) {
			return;
		}
		params.put("car_tach_id", tachId);	
		RequestSigner.addSignedRequest(
				MyApplication.requestQueue,
				ApiUrls.video10ListUrl, params,
				new VideoListListener(UpLoadService.this), new VideoListErrorListener(
						UpLoadService.this));	
	}
	
	/**获取单个视频*/
	public void loadVideo(String id) {
		Map<String,String> params = new HashMap<String, String>();
		params.put("id", id);
		// Unlike loadVideoList, this does not check the tach id before sending.
		params.put("car_tach_id", FileUtils.getTachId(getApplicationContext()));	
		RequestSigner.addSignedRequest(
				MyApplication.requestQueue,
				ApiUrls.getVideo10sUrl, params,
				new UploadResponseListener(UpLoadService.this), new UploadErrorListener(UpLoadService.this));	
	}
	
	@Override
	public IBinder onBind(Intent intent) {		
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With a null intent neither request is made.
		if (intent!=null) {			
			String id = intent.getStringExtra("id");
			if (id!=null) {
				loadVideo(id);
			}else {
				loadVideoList();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
