/*
 * Row data for a list: display text, ids and a tag, plus a SlideView reference kept with each row.
 */
package com.landario.chezaiyi.model;

import com.landario.chezaiyi.view.SlideView;

public class ListItem {
	public String avatar;
	public String channelId;
	public String summary;
	public String name;
	public String tag;
	public String groupId;
	public SlideView slideView;
}
