/*
 * Callback VoiceRecorder fires once its recorder has started.
 */
package com.landario.chezaiyi.util;

public interface RecordStartListener {
	void onRecordStarted();
}
