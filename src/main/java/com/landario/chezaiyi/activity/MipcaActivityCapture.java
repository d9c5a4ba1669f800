/*
 * Scans QR codes, either live through the camera or from a picked gallery image, and opens the
 * group screen for results that carry the group-id prefix. The camera opens only once a preview
 * surface exists: onResume either opens it at once or waits for surfaceCreated, and onPause quits
 * the CaptureHandler and closes the driver. Live results enter through handleDecode and file
 * results through the message handler. Both paths end in handleDecodeText. decodeQrFromFile stores
 * the decoded image in scanBitmap, which the handler's success case passes on.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.landario.chezaiyi.R;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.zxing.camera.CameraManager;
import com.landario.zxing.decoding.BitmapLuminanceSource;
import com.landario.zxing.decoding.CaptureHandler;
import com.landario.zxing.decoding.InactivityTimer;
import com.landario.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class MipcaActivityCapture extends Activity implements Callback,
		OnClickListener {

	/**
	 * Drives live camera decoding and is handed out by getHandler; it is null after onPause and
	 * whenever opening the camera failed.
	 */
	private CaptureHandler captureHandler;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed, so onResume knows whether it can open
	 * the camera at once.
	 */
	private boolean hasSurface;
	private Vector decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;  
    private boolean playBeep;  
    private boolean vibrate;
    private ViewfinderView viewfinderView;
    ProgressDialog progressDialog;
    /**
     * Filesystem path of the image picked for request 100, read from the MediaStore DATA column.
     */
    String photoPath;
    Bitmap scanBitmap;
    /**
     * Only decoded text containing this substring leads anywhere; any other non-empty result is
     * ignored.
     */
    private final String groupIdPrefix = "Channel/qRcode/groupid";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		MyApplication.cachedList.add(this);
		 //初始化 CameraManager  
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) this
				.findViewById(R.id.viewfinder_view);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) this
				.findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// The surface outlives onPause, so on a resume after pause it already exists and
		// surfaceCreated will not fire again.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Beeping is skipped in silent or vibrate ringer modes, while vibration stays on in every
		// mode.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				Uri uri = data.getData();
				Cursor cursor = getContentResolver().query(uri, null, null,
						null, null);
				// If the query returns no rows, photoPath keeps whatever value it held before.
				if (cursor.moveToFirst()) {
					photoPath = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
				}
				cursor.close();
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getResources().getString(R.string.toast_scanning));
				progressDialog.setCancelable(false);
				progressDialog.show();
				// The file decode runs off the UI thread; the progress dialog is not cancelable,
				// so it stays up until the handler dismisses it.
				Thread thread = new Thread(new CaptureDecodeTask(this));
				thread.start();
				break;
			}
		}
	}
	
	/**
	 * Handles file-decode outcomes on the UI thread: a success message must carry the decoded text
	 * as a String in obj.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CaptureDecodeTask.DECODE_SUCCESSED:
				progressDialog.dismiss();
				handleDecodeText((String) msg.obj, scanBitmap);
				break;
			case CaptureDecodeTask.DECODE_FAILED:
				progressDialog.dismiss();
				Toast.makeText(MipcaActivityCapture.this, getResources().getString(R.string.toast_scannfail),Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			// Either failure returns before a CaptureHandler is created, so no live decoding runs
			// and getHandler returns null.
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// The null check keeps a second initCamera call, from onResume plus surfaceCreated, from
		// starting a second handler.
		if (captureHandler == null) {
			captureHandler = new CaptureHandler(this, decodeFormats,
					characterSet);
		}
	}
	/** 
     * 处理二维码解析后的结果 
     *  
     * @param resultString 
     */  
    void handleDecodeText(String resultString,Bitmap bitmap ) {  
        // Empty or null text shows the scan-failed toast; the bitmap argument does not affect the
        // outcome.
        if (TextUtils.isEmpty(resultString)) {  
            Toast.makeText(MipcaActivityCapture.this, getResources().getString(R.string.toast_scannfail),  
                    Toast.LENGTH_SHORT).show();  
        } else {
        	Bundle bundle = new Bundle();          
            if(resultString.contains(groupIdPrefix)){
            	// The whole decoded string travels as the "url" extra, and this activity finishes
            	// so Back does not return to the scanner.
            	Intent intent = new Intent(MipcaActivityCapture.this, ErcodeGroupActivity.class);	
            	intent.putExtra("url", resultString);
            	startActivity(intent);
            	MipcaActivityCapture.this.finish();
            }
        }  
    }
	
	/**
	 * Live-scan entry: restarts the inactivity timer and gives beep and vibration feedback before
	 * the text is routed like a file result.
	 */
	public void handleDecode(com.google.zxing.Result result,
			Bitmap barcode) {
		inactivityTimer.onActivity();  
        playBeepSoundAndVibrate();  
        handleDecodeText(result.getText(), barcode);
	}

	private void initBeepSound() {  
        // Builds the player at most once, and only when beeping is allowed, so later resumes reuse
        // it.
        if (playBeep && mediaPlayer == null) {  
            setVolumeControlStream(AudioManager.STREAM_MUSIC);  
            mediaPlayer = new MediaPlayer();  
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);  
            mediaPlayer.setOnCompletionListener(beepCompletionListener);  
  
            AssetFileDescriptor file = getResources().openRawResourceFd(  
                    R.raw.beep);  
            try {  
                mediaPlayer.setDataSource(file.getFileDescriptor(),  
                        file.getStartOffset(), file.getLength());  
                file.close();  
                // Plays at one tenth of the stream volume on both channels.
                mediaPlayer.setVolume(0.10f, 0.10f);  
                mediaPlayer.prepare();  
            } catch (IOException e) {  
                // A failed load leaves no player, so playBeepSoundAndVibrate silently skips the
                // beep.
                mediaPlayer = null;  
            }  
        }  
    }
	
    private static final long VIBRATE_DURATION = 200L;  

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}
	
	/** 
     * When the beep has finished playing, rewind to queue up another one. 
     */  
    private final OnCompletionListener beepCompletionListener = new OnCompletionListener() {  
        // Rewinding to 0 lets the next start() replay the sound from the beginning.
        public void onCompletion(MediaPlayer mediaPlayer) {  
            mediaPlayer.seekTo(0);  
        }  
    };
    
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}
	
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}
	
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}
	/** 
     * 解析二维码图片 
     * @return 
     */  
    public com.google.zxing.Result decodeQrFromFile(String qrPath){  
        if (TextUtils.isEmpty(qrPath)) {
			return null;
		}
          
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();  
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8");  
  
        // 获得待解析的图片  
      BitmapFactory.Options options = new BitmapFactory.Options();  
      options.inJustDecodeBounds = true;  
      //设置了这个，bitmap就为空了，把它的宽高值赋给了options对象  
      scanBitmap = BitmapFactory.decodeFile(qrPath,options);  
        options.inJustDecodeBounds = false;  
        //inSampleSize=2表示图片宽高都为原来的二分之一，即图片为原来的四分之一  
        int be = (int)(options.outHeight / (float)200);  
        if (be <= 0)  
          be = 1;     
        options.inSampleSize = be;  
          //再次解码这个图片，将真正的图片赋给bitmap  
     	scanBitmap = BitmapFactory.decodeFile(qrPath,options);  
        BitmapLuminanceSource source = new BitmapLuminanceSource(scanBitmap);  
        // 读取图片中的二维码  
        BinaryBitmap bitmap = new BinaryBitmap(  
          new com.google.zxing.common.HybridBinarizer(source));  
        com.google.zxing.qrcode.QRCodeReader reader = new com.google.zxing.qrcode.QRCodeReader();  
  
        try {  
            // Decode failures of the three listed kinds are printed and fall through to return
            // null, the same as an empty path.
            return reader.decode(bitmap, hints);
        } catch (com.google.zxing.NotFoundException e) {  
            e.printStackTrace();  
        } catch (ChecksumException e) {  
            e.printStackTrace();  
        } catch (FormatException e) {  
            e.printStackTrace();  
        }
        return null;  
    } 
}
