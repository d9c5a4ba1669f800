/*
 * Callback that AudioButton fires as soon as a finger touches it.
 */
package com.landario.chezaiyi.view;

public interface AudioStartListener {
	void onAudioStart();
}
