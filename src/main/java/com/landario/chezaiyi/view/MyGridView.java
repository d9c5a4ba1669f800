/*
 * GridView that measures itself to the full height of all its rows instead of a height limited by
 * its parent, so every item is laid out.
 */
package com.landario.chezaiyi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}
	
	public MyGridView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
	     super(context, attrs, defStyle);
    }
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		//高度不受限制，使所有条目都完整显示
		
		int height;
		// Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec, whose top two
		// bits hold the mode; AT_MOST lets the grid take as much height as its rows need.
		height=View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, height);
	}	
	
	
}
