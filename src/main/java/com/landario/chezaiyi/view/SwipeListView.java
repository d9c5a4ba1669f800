/*
 * ListView that tells a pull-to-refresh container when it is scrolled fully to the top or the
 * bottom. It also passes each touch to the SlideView of the row pressed, so that row can slide
 * open. An empty list allows pulling both ways.
 */
package com.landario.chezaiyi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.landario.chezaiyi.model.ListItem;
import com.landario.chezaiyi.view.pulltorefresh.PullableView;

public class SwipeListView extends ListView implements PullableView{

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}

	public SwipeListView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	public SwipeListView(Context context) 
	{
		super(context);
	}

	@Override
	public boolean canPullDown() 
	{
		// Pull-down is allowed only when the first row is showing with its top not cut off; a top
		// of -5 means the list is scrolled 5 px into that row.
		if (getCount() == 0) 
		{
	        return true;
	    } 
		else if (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0) 
	    {
	        return true;
	    }    
		else
	        return false;
	}

	@Override
	public boolean canPullUp() 
	{
		// Pull-up needs the last item to be a visible child whose bottom lies within the measured
		// height; subtracting the first visible position turns an adapter position into a child
		// index, e.g. positions 10 to 19 on screen give child 9.
		if (getCount() == 0) 
		{
	        return true;
	    } 
		else if (getLastVisiblePosition() == (getCount() - 1) && 
				getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null && 
				getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getBottom() <= getMeasuredHeight())
	        return true;
	    return false;
	}
	
	private SlideView slideView;
	@Override
    public boolean onTouchEvent(MotionEvent ev) 
	{
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only DOWN picks the row; later moves and the release go to that same SlideView, even
			// if the finger leaves the row.
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());//根据x,y坐标 求得listView中的位置  
			if (position != ListView.INVALID_POSITION) 
			{				
				// The cast requires every adapter item to be a ListItem; its slideView field holds
				// the row's slide layout.
				ListItem item = (ListItem)this.getItemAtPosition(position);				
				slideView = item.slideView;
			}
			break;
		default:
			break;
		}

		if (slideView != null) 
		{
			slideView.handleTouch(ev);
		}

		// The list still handles the event itself, so vertical scrolling works alongside sliding.
		return super.onTouchEvent(ev);
	}
	
}
