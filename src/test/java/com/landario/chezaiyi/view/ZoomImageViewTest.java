/*
 * Checks how ZoomImageView fits each new bitmap to its size. It draws the view on a 1x1 canvas and
 * matches Robolectric's text description of the draw, which names the matrix steps.
 */
package com.landario.chezaiyi.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ZoomImageViewTest {

	/** What the view draws now (Robolectric describes the bitmap and its matrices). */
	private static String drawn(ZoomImageView view) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return ShadowCanvas.visualize(canvas);
	}

	@Test
	public void eachNewImageIsFittedAndANullOneClearsIt() {
		ZoomImageView view = new ZoomImageView(RuntimeEnvironment.getApplication(), null);
		new FrameLayout(RuntimeEnvironment.getApplication()).addView(view);
		view.layout(0, 0, 100, 100);
		// a pinch before the image arrives, then a redraw
		MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
		b.x = b.y = 50;
		MotionEvent.PointerProperties p0 = new MotionEvent.PointerProperties(), p1 = new MotionEvent.PointerProperties();
		p1.id = 1;
		// Pointers at (0,0) and (50,50) pinch while there is no image, and the view must still
		// draw nothing afterwards.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, new MotionEvent.PointerProperties[] { p0, p1 },
				new MotionEvent.PointerCoords[] { a, b }, 0, 0, 1, 1, 0, 0, 0, 0));
		assertEquals("", drawn(view).replaceAll("Bitmap \\(1 x 1\\)\\s*", ""));
		view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
		// A 200x100 image in 100x100 scales by 0.5 to 100x50 and is centred with (100-50)/2 = 25
		// px above.
		assertTrue(drawn(view), drawn(view).contains("translate 0.0 25.0"));
		// dragged, then a new image
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 50, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 60, 0));
		view.setImageBitmap(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888));
		assertTrue(drawn(view), drawn(view).contains("translate 25.0 0.0"));

		// 300x80 in a view resized to 200x40: overflows more in width (100 px) but more in proportion in height
		view.layout(0, 0, 300, 80);
		view.setImageBitmap(Bitmap.createBitmap(300, 80, Bitmap.Config.ARGB_8888));
		view.layout(0, 0, 200, 40);
		assertTrue(drawn(view), drawn(view).contains("scale 0.5 0.5, translate 25.0 0.0"));

		view.setImageBitmap(null);
		assertEquals("", drawn(view).replaceAll("Bitmap \\(1 x 1\\)\\s*", ""));
	}
}
