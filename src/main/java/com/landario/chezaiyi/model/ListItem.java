package com.landario.chezaiyi.model;

import com.landario.chezaiyi.view.SlideView;

/**
 * Row data for a list. slideView keeps the view bound to this row.
 */
public class ListItem {
	public String title;
	public String subtitle;
	public String summary;
	public String detail;
	public String tag;
	public String extra;
	public SlideView slideView;
}
