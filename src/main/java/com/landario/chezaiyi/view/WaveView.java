/*
 * A round level gauge built from two child views clipped to one circle. The constructor reads
 * colors, the level and the wave parameters from styled attributes, configures the wave, and gives
 * the solid the wave's front paint. Every layout and every setProgress call repositions both
 * children from progress and rebuilds the circle path that dispatchDraw clips to.
 */
package com.landario.chezaiyi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.StyleableIds;

/**
 * 流量水位球：Solid 在圆内填充水位线以下的部分，Wave 是贴在水位线上方的波浪条，
 * 二者都裁剪在同一个圆里。setProgress(0..100) 设定水位。
 */
public class WaveView extends ViewGroup
{
	private final Wave wave;
	private final Solid solid;
	private final Path circle = new Path();
	private int progress;

	public WaveView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Any attribute that is not set falls back to the default given in its get call below.
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.WaveView,
				StyleableIds.Themes[StyleableIds.Themes_waveViewStyle], 0);
		int aboveColor = a.getColor(StyleableIds.WaveView_above_wave_color, 0xFF3FA9F5);
		int blowColor = a.getColor(StyleableIds.WaveView_blow_wave_color, 0xFF8FD0FA);
		progress = a.getInt(StyleableIds.WaveView_progress, 0);
		int waveLength = a.getInt(StyleableIds.WaveView_wave_length, 1);
		int waveHeight = a.getInt(StyleableIds.WaveView_wave_height, 2);
		int waveHz = a.getInt(StyleableIds.WaveView_wave_hz, 2);
		a.recycle();

		wave = new Wave(context, null);
		wave.setLevels(waveLength, waveHeight, waveHz);
		wave.setFrontColor(aboveColor);
		wave.setBackColor(blowColor);
		// Paints are initialized after the levels and colors are set, and the solid then takes the
		// wave's front paint for both fill and stroke.
		wave.initPaints();

		solid = new Solid(context, null);
		solid.setFillPaint(wave.getFrontPaint());
		solid.setStrokePaint(wave.getFrontPaint());

		// The solid is added first, so it is drawn beneath the wave.
		addView(solid);
		addView(wave);
	}

	/** 设置水位，0..100 */
	public void setProgress(int progress)
	{
		// Clamped to 0..100, so 130 becomes 100 and -5 becomes 0.
		this.progress = progress < 0 ? 0 : (progress > 100 ? 100 : progress);
		placeChildren();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		solid.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		// The wave's height comes from its own layout params, not from this view's height.
		wave.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(wave.getLayoutParams().height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		placeChildren();
	}

	/** 水位线 = 高度 × (100 - progress) / 100；波浪条的底边落在水位线上 */
	private void placeChildren()
	{
		int width = getWidth();
		int height = getHeight();
		// The size is zero before the first layout, so nothing is placed until onLayout calls this
		// again.
		if (width == 0 || height == 0)
			return;
		// For example, height 200 and progress 30 give a waterline of 140: the solid fills from y
		// 140 down, and the wave strip ends at 140.
		int waterline = height * (100 - progress) / 100;
		solid.layout(0, 0, width, height);
		solid.setFillTop(waterline);
		wave.layout(0, waterline - wave.getLayoutParams().height, width, waterline);
		circle.reset();
		float border = getResources().getDimension(R.dimen.flow_circle_border);
		// The radius depends only on the height, less the border dimension, and the circle is
		// centered in the view.
		circle.addCircle(width / 2f, height / 2f, height / 2f - border, Path.Direction.CW);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		canvas.save();
		// Clipping before the children draw confines both the solid and the wave to the circle;
		// restore removes the clip for anything drawn after.
		canvas.clipPath(circle);
		super.dispatchDraw(canvas);
		canvas.restore();
	}
}
