/*
 * Image view that shows a bitmap fitted and centered, lets the user pinch to zoom between the
 * fitted scale and four times that, and drag the zoomed image inside the view. onTouchEvent only
 * records each gesture into shared fields (mode, scale, scaleStep, midpoint, deltas) and
 * invalidates. onDraw applies them with one of three drawing methods, which update offsetX,
 * offsetY and the drawn image size for the next event to clamp against. setImageBitmap prescales
 * the source to viewWidth and viewHeight, so it gives a fitted result only after onLayout has set
 * them.
 */
package com.landario.chezaiyi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ZoomImageView extends ImageView
{
	private Matrix matrix = new Matrix();
	private float deltaX, deltaY;
	private float lastTouchX = -1, lastTouchY = -1;
	private double lastSpacing;
	private float minScale;
	private float offsetX, offsetY;
	private float imageWidth, imageHeight;
	private float scale;
	private int viewHeight, viewWidth;
	private float midX, midY;
	/**
	 * Drawing mode: 1 fitted, 2 zooming in, 3 zooming out, 4 dragging.
	 */
	private int mode = 1;
	/**
	 * Ratio of the current finger spacing to the previous one, applied both to scale and to the
	 * offset around the pinch midpoint.
	 */
	private float scaleStep;
	private Bitmap bitmap;

	public ZoomImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Distance between the first two pointers; it is only called with at least two fingers down.
	 */
	private double spacing(MotionEvent event)
	{
		float x = Math.abs(event.getX(0) - event.getX(1));
		float y = Math.abs(event.getY(0) - event.getY(1));
		return Math.sqrt(x * x + y * y);
	}

	private void drawZoomed(Canvas canvas)
	{
		if (bitmap == null)
			return;
		matrix.reset();
		matrix.postScale(scale, scale);

		float newWidth = bitmap.getWidth() * scale;
		float newHeight = bitmap.getHeight() * scale;
		float newX;
		// An image narrower than the view stays centered instead of following the pinch;
		// imageWidth is the size drawn last time.
		if (imageWidth < viewWidth) {
			newX = (viewWidth - newWidth) / 2.0f;
		} else {
			// The offset is scaled around the pinch midpoint so the point under the fingers stays
			// in place: offsetX -100, midX 300 and step 1.1 give -110 - 30 = -140.
			newX = offsetX * scaleStep + midX * (1.0f - scaleStep);
			// Clamped so no gap shows: the left edge may not move right of 0, and the right edge
			// may not move left of the view's width.
			if (newX > 0) {
				newX = 0;
			} else if (viewWidth - newX > newWidth) {
				newX = viewWidth - newWidth;
			}
		}

		float newY;
		if (imageHeight < viewHeight) {
			newY = (viewHeight - newHeight) / 2.0f;
		} else {
			newY = offsetY * scaleStep + midY * (1.0f - scaleStep);
			if (newY > 0) {
				newY = 0;
			} else if (viewHeight - newY > newHeight) {
				newY = viewHeight - newHeight;
			}
		}

		matrix.postTranslate(newX, newY);
		offsetX = newX;
		offsetY = newY;
		// Stored so the next drag or zoom clamps against the size just drawn.
		imageWidth = newWidth;
		imageHeight = newHeight;
		canvas.drawBitmap(bitmap, matrix, null);
	}

	private void drawDragged(Canvas canvas)
	{
		matrix.reset();
		// deltaX and deltaY were already clamped in onTouchEvent, so they are added without
		// further checks.
		offsetX += deltaX;
		offsetY += deltaY;
		matrix.postScale(scale, scale);
		matrix.postTranslate(offsetX, offsetY);
		if (bitmap != null)
			canvas.drawBitmap(bitmap, matrix, null);
	}

	private void midPoint(MotionEvent event)
	{
		float x = event.getX(0);
		float y = event.getY(0);
		float x2 = event.getX(1);
		float y2 = event.getY(1);
		midX = (x + x2) / 2;
		midY = (y + y2) / 2;
	}

	private void drawFitted(Canvas canvas)
	{
		if (bitmap != null)
		{
			matrix.reset();
			int width = bitmap.getWidth(), height = bitmap.getHeight();
			// A bitmap that fits entirely is shown centered at its own size, and minScale 1 keeps
			// it from being zoomed below that.
			if (width <= viewWidth && height <= viewHeight)
			{
				float newX = (float) (viewWidth - bitmap.getWidth()) / 2;
				float newY = (float) (viewHeight - bitmap.getHeight()) / 2;
				matrix.postTranslate(newX, newY);
				offsetX = newX;
				offsetY = newY;
				minScale = 1;
				scale = 1;
				imageWidth = width;
				imageHeight = height;
			} else
			{
				if ((float) width / viewWidth > (float) height / viewHeight)
				{
					// Fits the side that overflows more in proportion. E.g. 2000×1000 in a 1000×800
					// view gives scale 0.5, height 500 and y offset 150.
					float newScale = viewWidth / (width * 1.0f);
					matrix.postScale(newScale, newScale);
					float newY = (float) (viewHeight - height * newScale) / 2;
					matrix.postTranslate(0, newY);
					offsetY = newY;
					minScale = newScale;
					scale = newScale;
				} else
				{
					float newScale = viewHeight / (height * 1.0f);
					matrix.postScale(newScale, newScale);
					float newX = (float) (viewWidth - width * newScale) / 2;
					matrix.postTranslate(newX, 0);
					offsetX = newX;
					minScale = newScale;
					scale = newScale;
				}
				// imageWidth and imageHeight hold the drawn size, which drag clamping and zoom
				// centering read.
				imageWidth = width * minScale;
				imageHeight = height * minScale;
			}
			canvas.drawBitmap(bitmap, matrix, null);
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Modes 2 and 3 share the zoom drawing; the direction only matters for the limit check in
		// onTouchEvent.
		switch (mode)
		{
		case 1:
			// fitted with view
			drawFitted(canvas);
		default:
			if (bitmap != null)
				canvas.drawBitmap(bitmap, matrix, null);
			break;
		case 2:
		case 3:
		// zoomed
			drawZoomed(canvas);
			break;
		case 4:
			// dragged
			drawDragged(canvas);
			break;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		// Sizes are refreshed only when the bounds change; drawing and setImageBitmap read these
		// stored values.
		if (changed)
		{
			viewWidth = getWidth();
			viewHeight = getHeight();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// At the fitted scale the parent may intercept the gesture; once zoomed, the parent is
		// asked not to, so drags move the image.
		if (minScale == scale)
		{
			getParent().requestDisallowInterceptTouchEvent(false);
		} else
		{
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// lastSpacing is set when the second finger lands, giving the first pinch move a base
			// to compare with.
			if (event.getPointerCount() == 2)
			{
				lastSpacing = spacing(event);
			}
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_CANCEL:
			if (event.getPointerCount() == 1)
			{
				float x = event.getX();
				float y = event.getY();
				// -1 marks that there is no previous point, so the first move after a lift gives a
				// zero delta instead of a jump.
				if (lastTouchX == -1 && lastTouchY == -1)
				{
					lastTouchX = x;
					lastTouchY = y;
				}
				mode = 4;
				deltaX = x - lastTouchX;
				deltaY = y - lastTouchY;
				// A drag that would pull the left edge past 0, or the right edge inside the view,
				// is cancelled on that axis; e.g. offsetX 0 with a 20 px drag to the right gives
				// deltaX 0.
				if (offsetX + deltaX > 0)
				{
					deltaX = 0;
				} else if (viewWidth - (offsetX + deltaX) > imageWidth)
				{
					deltaX = 0;
				}
				if (offsetY + deltaY > 0)
				{
					deltaY = 0;
				} else if (viewHeight - (offsetY + deltaY) > imageHeight)
				{
					deltaY = 0;
				}
				invalidate();
				lastTouchX = x;
				lastTouchY = y;
			} else if (event.getPointerCount() == 2)
			{
				midPoint(event);
				double spaceing = spacing(event);
				// Growing spacing means zooming in (mode 2); shrinking or equal spacing means
				// zooming out (mode 3).
				if (spaceing > lastSpacing)
				{
					mode = 2;
				} else
				{
					mode = 3;
				}
				// Zooms only while below 4x going in, or above the fitted scale going out;
				// otherwise lastSpacing keeps its old value.
				if ((mode == 2 && scale < 4f * minScale) || (mode == 3 && scale > minScale))
				{
					// E.g. spacing 220 after 200 gives step 1.1, so scale 1.0 becomes 1.1, then
					// clamped between minScale and 4 * minScale.
					scaleStep = (float) (spaceing / lastSpacing);
					scale *= scaleStep;
					if (scale > minScale * 4)
					{
						scale = minScale * 4;
					} else if (scale < minScale)
					{
						scale = minScale;
					}
					invalidate();
					lastSpacing = spaceing;
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The pointer count still includes the finger being lifted, so 2 means one finger
			// remains; resetting lastTouch keeps that finger's next move from jumping.
			if (event.getPointerCount() == 2)
			{
				lastTouchX = -1;
				lastTouchY = -1;
			}
			break;
		case MotionEvent.ACTION_UP:
			lastTouchX = -1;
			lastTouchY = -1;
			break;
		}
		// Always consumes the event, so the view keeps receiving the rest of the gesture.
		return true;
	}

	@Override
	public void setImageBitmap(Bitmap srcBitmap)
	{
		try {
            float s;
            int srcWidth  = srcBitmap.getWidth();
            int srcHeight = srcBitmap.getHeight();
            float widthRatio = (float) viewWidth  / (float) srcWidth;  // We want the smaller of the two values.
            float heightRatio = (float) viewHeight / (float) srcHeight;
            // E.g. a 2000×1000 source in a 1000×800 view gives ratios 0.5 and 0.8, so it is scaled
            // by 0.5 to 1000×500.
            s = Math.min(widthRatio, heightRatio);
            Matrix matrix = new Matrix();
            matrix.postScale(s, s);
            bitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcWidth, srcHeight, matrix, true);
        } catch (Exception e) {
            // If scaling throws, the source bitmap is used as it is.
            bitmap = srcBitmap;
        }
		
		if (bitmap != null)
			Log.e("zoomimage", bitmap.getWidth()+"==="+bitmap.getHeight());
		// A new image starts fitted, whatever the last one was zoomed or dragged to.
		mode = 1;
		// drawFitted sets only the offset of the centered axis when it scales, so the other offset
		// must start at 0 here.
		offsetX = offsetY = 0;
		invalidate();
	}
}
