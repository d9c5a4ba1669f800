/*
 * Records microphone audio as AMR narrowband into a file with a random UUID name, under a folder
 * fixed when the single instance is made. start builds and starts the MediaRecorder and notifies
 * the listener, stop ends it, and discard stops it and deletes the file. getOutputPath gives the
 * latest file's path to the caller.
 */
package com.landario.chezaiyi.util;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class VoiceRecorder {
	private static VoiceRecorder instance;
	private MediaRecorder recorder;
	private String outputPath;
	private boolean recording;
	private RecordStartListener listener;
	private String dirPath;

	private VoiceRecorder(String dirPath) {
		this.dirPath = dirPath;
	}

	/**
	 * Only the first call's dirPath is used; later calls return that instance unchanged.
	 */
	public static VoiceRecorder getInstance(String dirPath) {
		if (instance == null) {
			synchronized (VoiceRecorder.class) {
				instance = new VoiceRecorder(dirPath);
			}
		}
		return instance;
	}

	private String newFileName() {
		return UUID.randomUUID().toString();
	}

	public void start() {
		// Reset first, so it stays false when preparing or starting fails.
		recording = false;
		File directory = new File(dirPath);
		if (!directory.exists()) {
			directory.mkdir();
		}
		try {
			String fileName = newFileName();
			outputPath = new File(dirPath, fileName).getAbsolutePath();
			if (recorder == null) {
				recorder = new MediaRecorder();
				recorder.setOutputFile(outputPath);
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				recorder.prepare();
				recorder.start();
				recording = true;
				if (listener != null) {
					listener.onRecordStarted();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			// Clearing recorder on failure lets the next start build a new one.
			recorder = null;
		} catch (IOException e) {
			e.printStackTrace();
			recorder = null;
		}

	}

	public void setListener(RecordStartListener listener) {
		this.listener = listener;
	}

	public void stop() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// Thrown when no audio was written yet, as on a release right after the start.
				e.printStackTrace();
			}
			recorder.reset();
			// Dropping the reference makes the next start build and configure a fresh recorder.
			recorder = null;
		}
	}

	public String getOutputPath() {
		return outputPath;
	}

	/**
	 * Stops recording, deletes its output file and clears outputPath, so getOutputPath() returns
	 * null afterwards. With nothing recording it does nothing: outputPath is then a recording
	 * already kept.
	 */
	public void discard() {
		if (recorder == null) {
			return;
		}
		stop();
		if (outputPath!=null) {
			File file = new File(outputPath);
			file.delete();
			outputPath = null;
		}
	}

}
