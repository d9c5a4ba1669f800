/*
 * Plays a video named by the "path" extra, looked up in the app's DCIM directory, with standard
 * media controls. If no such file exists nothing is loaded, and the screen shows an empty video
 * view.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.util.FileUtils;

import java.io.File;

public class VideoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		VideoView videoView = (VideoView)findViewById(R.id.video_view);
		String videoName = getIntent().getStringExtra("path");
		// The extra is a file name joined to the directory with the platform separator, not a full
		// path.
		File videoFile = new File(FileUtils.getDcimDir(this)+File.separator+videoName);
		MediaController mediaContorller = new MediaController(this);
		if(videoFile.exists()){
			videoView.setVideoPath(videoFile.getAbsolutePath());
			videoView.setMediaController(mediaContorller);
			mediaContorller.setMediaPlayer(videoView);
			videoView.requestFocus();
			videoView.start();
		}
	}

}
