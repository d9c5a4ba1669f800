/*
 * Draws two overlapping sine waves, a front one and a back one, that fill the space below them and
 * shift sideways over time. setLevels picks the wavelength, amplitude and speed from levels 1 to 3
 * and sizes the view to twice the amplitude. updateSize derives the geometry once the window has
 * focus. buildPaths advances both phases and rebuilds the paths, and onDraw only paints them. A
 * WaveRefresher built with this view is posted whenever the window is not GONE. initPaints must
 * run after the colors are set.
 */
package com.landario.chezaiyi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.landario.chezaiyi.R;

class Wave extends View
{

	/**
	 * Alpha values out of 255 that initPaints applies; the back wave is fainter.
	 */
	public final int frontAlpha;
	public final int backAlpha;
	private final int largeAmplitude, mediumAmplitude, smallAmplitude;
	private final float largeWidth, mediumWidth, smallWidth;
	private final float largeSpeed, mediumSpeed, smallSpeed;
	/**
	 * Horizontal distance in px between sample points of each curve.
	 */
	private final float stepX;
	private final double twoPi = Math.PI * 2;
	private Path frontPath;
	private Path backPath;
	private Paint frontPaint;
	private Paint backPaint;
	private int frontColor;
	private int backColor;
	private int bottom, left, right;
	private float maxX;
	private float waveWidthRatio;
	private double waveNumber;
	private float phase;
	private float backPhase;
	private float waveLength;
	private int amplitude;
	private float speed;
	private WaveRefresher refreshRunnable;

	public Wave(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.waveViewStyle);
	}

	public Wave(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		largeAmplitude = 16;
		mediumAmplitude = 8;
		smallAmplitude = 5;
		largeWidth = 1.5f;
		mediumWidth = 1.0f;
		smallWidth = 0.5f;
		largeSpeed = 0.13f;
		mediumSpeed = 0.09f;
		smallSpeed = 0.05f;
		frontAlpha = 100;
		backAlpha = 70;
		stepX = 20;
		frontPath = new Path();
		backPath = new Path();
		frontPaint = new Paint();
		backPaint = new Paint();
		phase = 0.0f;
	}

	/**
	 * Maps levels 1, 2 and 3 to a wavelength given as a multiple of the view width; any other
	 * level gives 0.
	 */
	private float waveWidth(int size)
	{
		float width = 0;
		switch (size) {
		case 1:
			width = largeWidth;
			break;
		case 2:
			width = mediumWidth;
			break;
		case 3:
			width = smallWidth;
			break;
		default:
			width = 0;
			break;
		}
		return width;
	}

	/**
	 * Levels 1 to 3 give an amplitude of 16, 8 or 5 px; any other value gives 0, which is a flat
	 * line.
	 */
	private int waveAmplitude(int size)
	{
		int amp = 0;
		switch (size) {
		case 1:
			amp = largeAmplitude;
			break;
		case 2:
			amp = mediumAmplitude;
			break;
		case 3:
			amp = smallAmplitude;
			break;
		default:
			amp = 0;
			break;
		}
		return amp;
	}

	final void buildPaths()
	{
		frontPath.reset();
		backPath.reset();

		updatePhase();

		// Each path starts at the bottom left and ends at the bottom right, so a FILL paint closes
		// it and fills the area under the curve.
		frontPath.moveTo(left, bottom);
		// Sampling runs one step past right so the curve reaches the right edge; with right 400
		// and stepX 20 the last point is at x 420.
		for (float x = 0; x <= maxX; x += stepX) {
			// Adding the amplitude moves the sine from -amp..amp to 0..2amp; with amplitude 16, y
			// runs from 0 to 32, which matches the view height set in setLevels.
			float y = (float) (amplitude * Math.sin(x * waveNumber + phase) + amplitude);
			frontPath.lineTo(x, y);
		}
		frontPath.lineTo(right, bottom);

		backPath.moveTo(left, bottom);
		for (float x = 0; x <= maxX; x += stepX) {
			float y = (float) (amplitude * Math.sin(x * waveNumber + backPhase) + amplitude);
			backPath.lineTo(x, y);
		}
		backPath.lineTo(right, bottom);
	}

	/**
	 * Levels 1 to 3 add 0.13, 0.09 or 0.05 radians to the phase per rebuild; any other level gives
	 * 0, which stops the motion.
	 */
	private float waveSpeed(int level)
	{
		float speed = 0;
		switch (level) {
		case 1:
			speed = largeSpeed;
			break;
		case 2:
			speed = mediumSpeed;
			break;
		case 3:
			speed = smallSpeed;
			break;
		default:
			speed = 0;
			break;
		}
		return speed;
	}

	private void updateSize() {
		// Before layout the width is 0 and nothing is set, so waveLength stays 0 and the next
		// focus gain tries again.
		if (getWidth() == 0) {
			return;
		}

		// E.g. width 720 with level 2's ratio of 1.0 gives waveLength 720 and waveNumber 2π/720,
		// so one full wave spans the view.
		waveLength = getWidth() * waveWidthRatio;
		left = getLeft();
		right = getRight();
		bottom = getBottom() + 2;
		maxX = right + stepX;
		waveNumber = twoPi / waveLength;
	}

	/**
	 * Both phases advance by the same speed, so the back wave keeps the offset set in setLevels.
	 */
	private void updatePhase() {
		if(backPhase > Float.MAX_VALUE){
			backPhase = 0;
		}else{
			backPhase += speed;
		}
		
		if (phase > Float.MAX_VALUE) {
			phase = 0;
		}else{
			phase += speed;
		}
	}

	public Paint getFrontPaint()
	{
		return frontPaint;
	}

	public void setFrontColor(int color)
	{
		frontColor = color;
	}

	public void setLevels(int waveWidthSize, int waveAmpSize, int waveSpeedSize)
	{
		waveWidthRatio = waveWidth(waveWidthSize);
		amplitude = waveAmplitude(waveAmpSize);
		speed = waveSpeed(waveSpeedSize);
		// E.g. amplitude 8 gives 3.2 radians, about half a cycle ahead of the front wave.
		backPhase = amplitude * 0.4f;//背景波的初始相位偏移
		// The height is two amplitudes to match the 0..2amp range in buildPaths; this replaces any
		// layout params set in XML.
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, amplitude * 2));
	}

	public Paint getBackPaint()
	{
		return backPaint;
	}

	public void setBackColor(int color)
	{
		backColor = color;
	}

	/**
	 * Colors come from setFrontColor and setBackColor, so those must be called first; setAlpha
	 * after setColor overrides the color's own alpha.
	 */
	public void initPaints() {
		frontPaint.setColor(frontColor);
		frontPaint.setAlpha(frontAlpha);
		frontPaint.setStyle(Paint.Style.FILL);
		frontPaint.setAntiAlias(true);

		backPaint.setColor(backColor);
		backPaint.setAlpha(backAlpha);
		backPaint.setStyle(Paint.Style.FILL);
		backPaint.setAntiAlias(true);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.drawPath(backPath, backPaint);
		canvas.drawPath(frontPath, frontPaint);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// waveLength stays 0 until an updateSize call succeeds, so the geometry is computed only
		// once.
		if (hasWindowFocus && waveLength == 0) {
			updateSize();
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Any earlier runnable is removed before a new one is posted, so repeated visibility
		// changes do not pile up copies.
		if (View.GONE == visibility) {
			removeCallbacks(refreshRunnable);
		} else {
			removeCallbacks(refreshRunnable);
			this.refreshRunnable = new WaveRefresher(this);
			post(refreshRunnable);
		}
	}
}
