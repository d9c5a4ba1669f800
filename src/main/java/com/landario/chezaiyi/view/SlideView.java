/*
 * Row layout that slides sideways to uncover a menu behind its content. It does not read touches
 * itself: the owning list passes them to handleTouch. While dragging, handleTouch follows the
 * finger and clamps the scroll between 0 and menuWidth. On release it snaps open or shut through
 * the Scroller, and computeScroll drives that animation frame by frame. The SlideListener is told
 * 1 when a touch starts, and 2 or 0 when the row settles open or closed.
 */
package com.landario.chezaiyi.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.landario.chezaiyi.R;

public class SlideView extends LinearLayout 
{
	/**
	 * Given in dp and turned into pixels once in initView; e.g. on a screen with density 2 it
	 * becomes 240.
	 */
	private int menuWidth = 120;
	private Context context;
	private LinearLayout contentLayout;
	private int lastX = 0;
	private int lastY = 0;
	private Scroller scroller;
	private SlideListener sliderListener;

	public SlideView(Context context) 
	{
		super(context);
		initView();
	}
	
	private void smoothScrollTo(int destX, int destY) 
	{
		int scrollX = getScrollX();
		int delta = destX - getScrollX();
		// The animation takes 3 ms per pixel, so closing from 240 px takes 720 ms.
		scroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
		invalidate();
	}
	
	private void initView() 
	{
		context = getContext();
		scroller = new Scroller(context);
		setOrientation(LinearLayout.HORIZONTAL); //设置一系列控件的排列方向，这里是水平方向的
		View.inflate(context, R.layout.slide_view_merge, this);
		contentLayout = (LinearLayout) findViewById(R.id.slide_view_content); //内容部分
		menuWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, menuWidth, getResources().getDisplayMetrics()));
	}
	
	/**关闭滑动菜单*/
	public void closeMenu() 
	{
		if (getScrollX() != 0) 
		{
			smoothScrollTo(0, 0);
		}
	}
	
	/**处理滑动菜单*/
	public void handleTouch(MotionEvent event) 
	{
		int currentX = (int) event.getX();
		int currentY = (int) event.getY();
		int scrolledX = getScrollX();
		switch (event.getAction()) 
		{
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) 
				scroller.abortAnimation();
			if (sliderListener != null) 
				sliderListener.onSlideStateChanged(this, 1); //1:开始滑动
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = currentX - lastX;
			int deltaY = currentY - lastY;
			// Moves that are not at least twice as wide as they are tall are skipped; e.g. dx 10
			// with dy 6 is ignored, so vertical list scrolling does not slide the row.
			if (Math.abs(deltaX) < Math.abs(deltaY) * 2) 
			{ //水平滑动距离的先关判断
				break;
			}
			// The scroll grows as the finger moves left: dragging 30 px left from scroll 0 gives
			// 30.
			int newScrollX = scrolledX - deltaX;  //滑动偏移
			if (deltaX != 0) 
			{
				if (newScrollX < 0) 
					newScrollX = 0;
				else if (newScrollX > menuWidth) 
					newScrollX = menuWidth;
				scrollTo(newScrollX, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			
			int newWidth = 0;
			// Opens only when dragged past three quarters of the menu; with menuWidth 240 that
			// means beyond 180 px, otherwise the row closes.
			if (scrolledX > menuWidth * 0.75) 
				newWidth = menuWidth;
			smoothScrollTo(newWidth, 0);
			if (sliderListener != null) 
				sliderListener.onSlideStateChanged(this, newWidth != 0 ? 2 : 0); //2:展开 0:关闭
			break;
		default:
			break;
		}
		// Kept after every event so that the next move's delta is measured from here; after DOWN
		// this is the touch point.
		lastX = currentX;
		lastY = currentY;
	}
	
	public void computeScroll() 
	{
		if (scroller.computeScrollOffset()) 
		{
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
	
	/**滑动动画结束后才可用*/
	public boolean isEnabled() 
	{
		return scroller.isFinished();
	}
	
	public void setContentView(View view) 
	{
		contentLayout.addView(view);
	}

	/**添加滑动监听器*/
	public void setOnSliderListener(SlideListener sliderListener) 
	{
		this.sliderListener = sliderListener;
	}
}
