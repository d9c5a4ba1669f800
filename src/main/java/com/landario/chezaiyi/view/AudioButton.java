/*
 * Records a voice clip while the button is held: a long press starts the recorder, a timer counts
 * the held time in tenths of a second, and releasing the finger stops or discards the take.
 * AudioLongPressListener starts recording and sets longPressed. The recorder is given this button
 * as its RecordStartListener, and onRecordStarted arms AudioTimerHandler, which adds to seconds.
 * onTouchEvent reads both values on ACTION_UP before stopTimer resets them. Both listeners must be
 * set before the first touch, because onTouchEvent calls them directly.
 */
package com.landario.chezaiyi.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.landario.chezaiyi.util.FileUtils;
import com.landario.chezaiyi.util.RecordStartListener;
import com.landario.chezaiyi.util.VoiceRecorder;

public class AudioButton extends ImageButton implements RecordStartListener {

	private Context context;
	private AudioFinishListener finishListener;
	private AudioStartListener startListener;
	
	private String audioPath;
	/**
	 * Set by AudioLongPressListener; on release it tells onTouchEvent whether recording was
	 * started by a long press.
	 */
	boolean longPressed;
	float seconds = 0;
	VoiceRecorder recorder;

	private Handler timerHandler = new AudioTimerHandler(this);
	
	public AudioButton(Context context) {
		super(context);
		this.context = context;
		initAudio();
	}
	
	public AudioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initAudio();
	}

	private void initAudio() {
		audioPath = FileUtils.getAlarmsDir(this.context);
		recorder = VoiceRecorder.getInstance(audioPath);
		recorder.setListener(this);
		setOnLongClickListener(new AudioLongPressListener(this));
	}

	@Override
	public void onRecordStarted() {	
		
		// Starts the counting loop: AudioTimerHandler matches code 272, adds 0.1 to seconds and
		// posts the next message, until stopTimer removes the pending one.
		Message message = new Message();
		message.what=272;
		timerHandler.sendMessageDelayed(message, 100);
	}

	/**
	 * 停止计时定时器
	 */
	public void stopTimer()
	{
		longPressed = false;
		timerHandler.removeMessages(272);
		seconds = 0;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startListener.onAudioStart();
			//开始录音由长按事件触发
			break;
		case MotionEvent.ACTION_UP:
			// A release above the top edge (negative y), or after under 0.4 s of counted time,
			// throws the take away; e.g. releasing after three ticks gives seconds of about 0.3,
			// reported as not playable.
			if (event.getY() < 0 || seconds < 0.4F) {
				//discard
				stopTimer();
				recorder.discard();
				finishListener.onAudioFinish(seconds, recorder.getOutputPath(), false);
				
				return super.onTouchEvent(event);
			}
			//用longPressed标志位来判断长按事件是否被触发或满足触发条件
			//非长按事件只停止录音
			if(!longPressed)
			{
				stopTimer();
				
				recorder.stop();
				//如果没有拦截事件则需要执行父类函数
				return super.onTouchEvent(event);
			}
			//长按事件停止录音
			recorder.stop();
			// seconds is read before stopTimer zeroes it, so the listener gets the counted length.
			finishListener.onAudioFinish(seconds, recorder.getOutputPath(), true);
			
			stopTimer();
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	public void setAudioFinishListener(AudioFinishListener listener) {
		this.finishListener = listener;
	}
	
	public void setAudioStartListener(AudioStartListener startListener) {
		this.startListener = startListener;
	}
}
