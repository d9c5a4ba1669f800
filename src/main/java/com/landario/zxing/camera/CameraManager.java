/*
 * A process-wide singleton around android.hardware.Camera; init must run before get, which returns
 * null otherwise. openDriver opens and configures the camera once, startPreview and stopPreview
 * toggle the previewing flag that gates frame requests, and closeDriver stops and releases the
 * camera so a later openDriver opens it again.
 */
package com.landario.zxing.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The scanner's one camera: opens it onto the preview surface, runs the preview and hands single
 * preview frames to whoever asks for the next one.
 */
public final class CameraManager {

	private static CameraManager cameraManager;

	private final Context context;
	private Camera camera;
	private boolean previewing;

	private CameraManager(Context context) {
		this.context = context;
	}

	/** Made once per process, before the first get(). */
	public static void init(Context context) {
		// Later calls keep the first context.
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/** Opens the back camera and shows its preview on the holder's surface. */
	public void openDriver(SurfaceHolder holder) throws IOException {
		// Does nothing if the camera is already open.
		if (camera == null) {
			// Camera.open with no argument opens the first back-facing camera and returns null
			// when there is none.
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// Portrait rotates only the on-screen preview; frames given to preview callbacks
				// keep the sensor orientation.
				camera.setDisplayOrientation(90);
			}
			Camera.Parameters parameters = camera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			// Continuous focus is used only where supported; otherwise the parameters are left as
			// they are.
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
		}
	}

	public void closeDriver() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// Clears any pending one-shot callback before stopping.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/** The next preview frame (NV21, preview size) goes to callback, once. */
	public void requestPreviewFrame(Camera.PreviewCallback callback) {
		if (camera != null && previewing) {
			// The callback fires for a single frame, so each later frame must be requested again.
			camera.setOneShotPreviewCallback(callback);
		}
	}
}
