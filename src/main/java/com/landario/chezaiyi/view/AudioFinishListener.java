/*
 * Callback for a finished recording, with its length in seconds, its file path and whether it can
 * be played.
 */
package com.landario.chezaiyi.view;

public interface AudioFinishListener
{
	void onAudioFinish(float length, String path, Boolean playable);
}
