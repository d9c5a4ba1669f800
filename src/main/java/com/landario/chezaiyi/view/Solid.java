/*
 * Draws a filled disc inside the view, cut off above a given y so that only the part below that
 * line is painted. setFillTop moves the line and redraws. The fill and stroke paints must be set
 * before the first draw, because drawRegion paints each rectangle with both.
 */
package com.landario.chezaiyi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.util.AttributeSet;
import android.view.View;

import com.landario.chezaiyi.R;

class Solid extends View 
{
	private Paint fillPaint;
	private Paint strokePaint;
	private Paint circlePaint = new Paint();
	private int top;

	public Solid(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public Solid(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		circlePaint.setColor(Color.RED);
	}

	/**
	 * A Region is stored as rectangles, so the clipped disc is drawn as a stack of rectangles,
	 * each filled and then outlined with strokePaint.
	 */
	private void drawRegion(Canvas canvas, Region rgn, Paint paint)
	{
		RegionIterator iter = new RegionIterator(rgn);
		Rect r = new Rect();

		while (iter.next(r))
		{
			canvas.drawRect(r, paint);
			canvas.drawRect(r, strokePaint);
		}
	}

	/**设置填充区域的上边界*/
	public void setFillTop(int top) 
	{
		this.top = top;
		invalidate();
	}

	public void setStrokePaint(Paint paint) 
	{
		this.strokePaint = paint;
	}

	public void setFillPaint(Paint paint) 
	{
		this.fillPaint = paint;
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);

		Path p = new Path();
		int centerX = getRight() / 2;
		int centerY = getBottom() / 2;
		float lineThickness = getContext().getResources()
				.getDimension(R.dimen.flow_circle_border);
		// The radius is half the bottom coordinate less the border thickness; e.g. bottom 200 and
		// border 4 give radius 96 around y 100.
		p.addCircle(centerX, centerY, getBottom() / 2 - lineThickness, Path.Direction.CW);
		Region clip = new Region();
		// setPath keeps only the part of the circle inside the rectangle from top down to the
		// bottom, so top 0 paints the whole disc and top equal to the bottom paints nothing.
		clip.setPath(p, new Region(0, top, getRight(), getBottom()));
		drawRegion(canvas, clip, fillPaint);
	}
}
