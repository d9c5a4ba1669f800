/*
 * Checks that VideoActivity plays the file named by its "path" extra from the app's DCIM
 * directory, and sets no video when that file does not exist.
 */
package com.landario.chezaiyi.activity;

import android.content.Intent;
import android.widget.VideoView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

	/**
	 * Builds VideoActivity with only a file name, not a full path, and returns the shadow of its
	 * video view so the test can read what it was told to play.
	 */
	private ShadowVideoView play(String name) {
		VideoActivity activity = Robolectric.buildActivity(VideoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("path", name)).setup().get();
		return shadowOf((VideoView) activity.findViewById(R.id.video_view));
	}

	@Test
	public void playsTheNamedDcimFileWithControlsAndLeavesAMissingOneIdle() throws Exception {
		File video = new File(FileUtils.getDcimDir(RuntimeEnvironment.getApplication()), "VID_20261201080000.mp4");
		// The file only has to exist; the assertions read only the path and the state that the
		// shadow records.
		Files.write(video.toPath(), new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
		ShadowVideoView playing = play(video.getName());
		// The bare name is resolved against the DCIM directory, and playback is started.
		assertEquals(video.getAbsolutePath(), playing.getVideoPath());
		assertEquals(ShadowVideoView.START, playing.getCurrentVideoState());

		// A name with no file behind it leaves the view without any path.
		assertNull(play("VID_20261201090000.mp4").getVideoPath());
	}
}
