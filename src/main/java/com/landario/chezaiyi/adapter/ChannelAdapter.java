/*
 * Backs a list of ListItem rows, each wrapped in a swipeable SlideView that reveals a delete
 * button. getView inflates the row content once per new SlideView, attaches a ChannelSlideListener
 * and a ChannelViewHolder, then rebinds name, tag, summary and avatar on every call. The items
 * list and openedSlide field are shared state: DeleteClickListener removes from items and
 * refreshes, while ChannelSlideListener reads and writes openedSlide so that opening one row
 * closes the previously open one.
 */
package com.landario.chezaiyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.model.ListItem;
import com.landario.chezaiyi.view.SlideView;

import java.util.List;

/**
 * 分段管理的自定义集合适配器对象
 * 
 */
public class ChannelAdapter extends BaseAdapter {
	 
	
	/**
	 * Raw list whose elements are cast to ListItem; the constructor keeps the caller's reference,
	 * so removals made by DeleteClickListener also change the caller's list.
	 */
	List items;
	Context context;
	public ChannelAdapter(Context context, List result){
		
			this.context = context;
			this.items = result;
		
	}
	
	public ListItem getChannel(int position) {
		
		return (ListItem)this.items.get(position);
		
	}

	@Override
	public int getCount() {
		System.out.println(items.size());
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getChannel(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 视图复用
	 * 
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The cast relies on every recycled view having been built by this method, so it is a
		// SlideView or null.
		SlideView slideView = (SlideView) convertView;
		if (slideView == null) {
			
			View item = LayoutInflater.from(context).inflate(R.layout.duijiangji_item, null);
			slideView = new SlideView(context);
			slideView.setContentView(item);
			
			
			// The listener and holder are attached only once, when the SlideView is created;
			// recycled views keep them.
			slideView.setOnSliderListener(new ChannelSlideListener(this));
			slideView.setTag(new ChannelViewHolder(this,slideView));

		}
		
		ChannelViewHolder holder = (ChannelViewHolder) slideView.getTag();
		
		ListItem data = (ListItem) items.get(position);
		// 记录该项对应的SlideView，并收起其菜单
		data.slideView = slideView;
		 data.slideView.closeMenu();
		
		holder.nameText.setText(data.name);
        holder.timeText.setText(data.tag);
	
        holder.descText.setText(data.summary);
		// Only an empty avatar string skips the image load; a null avatar is not equal to "" and
		// still reaches the loader.
		if (!("".equals(data.avatar))) {
			
			MyApplication.imageLoader.displayImage(data.avatar, holder.avatar, MyApplication.displayOptions);
			
		}
		
		// A new listener is built on each bind so it carries the current position, not the one
		// from when the view was created.
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));

		return slideView;
		
	}
	
	/**
	 * The slide currently open, or null; ChannelSlideListener reads it to close the old row when
	 * another one changes state.
	 */
	SlideView openedSlide;

}
