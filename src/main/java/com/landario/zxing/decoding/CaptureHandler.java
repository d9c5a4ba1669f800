/*
 * Runs the scan loop across two threads: CameraManager delivers one frame to onPreviewFrame, a
 * dedicated HandlerThread decodes it, and the outcome returns as a message to this handler on the
 * main looper. A failure requests another frame, while a success clears scanning and calls
 * handleDecode once. The scanning flag gates every step, so frames and messages after a success or
 * quit are ignored. The constructor starts the loop at once, so CameraManager must already be
 * initialized and opened.
 */
package com.landario.zxing.decoding;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.landario.chezaiyi.activity.MipcaActivityCapture;
import com.landario.zxing.camera.CameraManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs the live scan on the main thread: asks the camera for a preview frame, decodes it on a
 * worker thread, and either asks for the next frame or hands the result to the activity's
 * handleDecode, after which it stops asking.
 */
public final class CaptureHandler extends Handler implements Camera.PreviewCallback {

	private static final int DECODE_SUCCEEDED = 1;
	private static final int DECODE_FAILED = 2;

	private final MipcaActivityCapture activity;
	/**
	 * The formats hint is added only for a non-empty set, and the character set only when
	 * non-null.
	 */
	private final Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
	/**
	 * Used only from the decode thread.
	 */
	private final QRCodeReader reader = new QRCodeReader();
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;
	private boolean scanning;

	public CaptureHandler(MipcaActivityCapture activity, Vector decodeFormats, String characterSet) {
		// The main looper makes handleMessage run on the UI thread, whichever thread builds this
		// handler.
		super(Looper.getMainLooper());
		this.activity = activity;
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
		scanning = true;
		CameraManager.get().startPreview();
		requestFrame();
	}

	private void requestFrame() {
		CameraManager.get().requestPreviewFrame(this);
		// The viewfinder is redrawn with every frame request.
		activity.drawViewfinder();
	}

	/** A preview frame, on the main thread: decoded on the worker. */
	public void onPreviewFrame(final byte[] data, Camera camera) {
		if (!scanning || data == null) {
			return;
		}
		// The frame bytes carry no dimensions, so the preview size is read from the camera.
		Camera.Size size = camera.getParameters().getPreviewSize();
		final int width = size.width;
		final int height = size.height;
		// Decoding is posted to the worker thread, and the camera's array is passed on as it is.
		decodeHandler.post(new Runnable() {
			public void run() {
				decode(data, width, height);
			}
		});
	}

	/** On the worker thread; the outcome goes back to the main thread as a message. */
	private void decode(byte[] data, int width, int height) {
		// The whole frame is decoded, uncropped and not mirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
				width, height, false);
		Result result = null;
		try {
			result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
		} catch (ReaderException e) {
			// no code in this frame
		} finally {
			// reset runs after every outcome, so the reader starts fresh on the next frame.
			reader.reset();
		}
		if (result != null) {
			// The thumbnail rendered from the source becomes the image passed along with the
			// result.
			Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
					source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
			// Sent to this handler, so the result is delivered on the main thread.
			obtainMessage(DECODE_SUCCEEDED, new Object[] { result, barcode }).sendToTarget();
		} else {
			obtainMessage(DECODE_FAILED).sendToTarget();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive after a success or quit are dropped.
		if (!scanning) {
			return;
		}
		if (msg.what == DECODE_SUCCEEDED) {
			// Cleared before calling out, so no further frames are requested.
			scanning = false;
			Object[] decoded = (Object[]) msg.obj;
			activity.handleDecode((Result) decoded[0], (Bitmap) decoded[1]);
		} else if (msg.what == DECODE_FAILED) {
			requestFrame();
		}
	}

	/** Stops the preview and the worker; no result is handed on after this. */
	public void quit() {
		// The flag is cleared first, so a frame or message already in flight is ignored.
		scanning = false;
		CameraManager.get().stopPreview();
		// Quitting the looper discards decodes that have not started; one already running
		// finishes, and its message is ignored or removed.
		decodeThread.quit();
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}
}
