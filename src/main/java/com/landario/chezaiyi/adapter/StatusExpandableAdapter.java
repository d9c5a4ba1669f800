/*
 * Shows an expandable list whose groups are day titles and whose children are photo-album or video
 * entries. groups holds one String per group and childItems holds, at the same index, an ArrayList
 * of HashMaps for that group's children. Children alternate between two layouts by position
 * parity, and the type string passed in decides which map keys a child shows.
 */
package com.landario.chezaiyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.app.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class StatusExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Group titles; its size sets the group count.
	 */
	private ArrayList groups;
	/**
	 * Must hold one ArrayList per group index; getChildrenCount and every child lookup index into
	 * it directly.
	 */
	private ArrayList childItems;
	/**
	 * Compared with "xiangce" and "shipin" in getChildView; any other value leaves child rows with
	 * their layout defaults.
	 */
	private String type;
	
	public StatusExpandableAdapter(Context context,ArrayList groups,
			ArrayList childItems,String type) {
		this.childItems = childItems;
		this.groups = groups;
		this.type = type;
	}
	
	public String getGroupTitle(int groupPosition) {
		return (String) groups.get(groupPosition);
	}

	@SuppressWarnings("unchecked")
	public HashMap getChildItem(int groupPosition, int childPosition) {
		// Throws IndexOutOfBoundsException if either index is outside its list.
		return ((ArrayList<HashMap>) childItems.get(groupPosition))
				.get(childPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	//偶数行和奇数行使用不同的布局
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// Example: child 0 gives type 0 (two_status_item), child 3 gives 3 % 2 = 1
		// (three_status_item); non-negative positions only reach 0 or 1.
		switch (childPosition % 2) {
		case 0:
			return 0;
		case 1:
			return 1;
		default:
			return 2;
		}
	}

	@Override
	public int getChildTypeCount() {
		// Two types let the list recycle a view only into a child of the same parity, so a reused
		// convertView has the layout its holder was built from.
		return 2;
	}
	@SuppressWarnings("unchecked")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		StatusChildHolder holder;
		if (convertView == null) {
			holder = new StatusChildHolder(this);
			//需要获得类型
			int resource;
			// Each case looks up different image and time view ids; the count text and play icon
			// use the same ids in both layouts.
			switch(getChildType(groupPosition, childPosition)){
			case 0:
				resource = R.layout.two_status_item;
				convertView = LayoutInflater.from(parent.getContext()).inflate(resource, null);
				holder.carImage = (ImageView)convertView
						.findViewById(R.id.left_car_img);
				holder.timeText = (TextView)convertView
						.findViewById(R.id.left_time_tv);
				holder.countText = (TextView)convertView.findViewById(R.id.xiangce_count_text);
				holder.playIcon = (ImageView)convertView.findViewById(R.id.playvideo_image);
				break;
			case 1:
				resource = R.layout.three_status_item;
				convertView = LayoutInflater.from(parent.getContext()).inflate(resource, null);
				holder.carImage = (ImageView)convertView
						.findViewById(R.id.right_car_img);
				holder.timeText = (TextView)convertView
						.findViewById(R.id.right_time_tv);
				holder.countText = (TextView)convertView.findViewById(R.id.xiangce_count_text);
				holder.playIcon = (ImageView)convertView.findViewById(R.id.playvideo_image);
				break;
			}
			
			convertView.setTag(holder);
		}
		// Read back from the tag for new and recycled rows alike.
		holder = (StatusChildHolder)convertView.getTag();
		if("xiangce".equals(type)){
			holder.timeText.setText((CharSequence)((HashMap) (((ArrayList<HashMap>) childItems.get(groupPosition)).get(childPosition))).get("create_time"));
			// The count is shown as 共N张 from pic_num; e.g. pic_num "4" gives 共4张.
			holder.countText.setText("共"+((HashMap<String,String>) (((ArrayList<HashMap>) childItems.get(groupPosition)).get(childPosition))).get("pic_num")+"张");
			MyApplication.imageLoader.displayImage(((HashMap<String,String>) (((ArrayList<HashMap>) childItems.get(groupPosition)).get(childPosition))).get("image_path"),holder.carImage,MyApplication.displayOptions);
		}else if("shipin".equals(type)){
			// "shipin" rows show the play icon and put the video id in the count text.
			holder.playIcon.setVisibility(View.VISIBLE);
			holder.timeText.setText((CharSequence)((HashMap) (((ArrayList<HashMap>) childItems.get(groupPosition)).get(childPosition))).get("create_time"));
			holder.countText.setText((CharSequence)((HashMap) (((ArrayList<HashMap>) childItems.get(groupPosition)).get(childPosition))).get("id"));
			MyApplication.imageLoader.displayImage(((HashMap<String,String>) (((ArrayList<HashMap>) childItems.get(groupPosition)).get(childPosition))).get("image_path"),holder.carImage,MyApplication.displayOptions);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws if childItems has no list at this group index.
		return ((ArrayList) childItems.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupTitle(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A new holder is made on every call and day_tv is looked up again each time, so the
		// holder is not stored as a tag.
		StatusGroupHolder holder = new StatusGroupHolder(this);
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.one_status_item, null);
		}
		holder.dayText = (TextView)convertView
					.findViewById(R.id.day_tv);
		holder.dayText.setText((CharSequence) groups.get(groupPosition));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which shift when data changes, so they are reported as
		// unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child clicks reach the list's child click listener.
		return true;
	}
}
