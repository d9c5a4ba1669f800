/*
 * Builds comment rows from the comment_item layout, looking up the avatar, name, content, date,
 * time and car views once per inflated row and keeping them in a CommentViewHolder tag. The
 * adapter holds no data list: it reports five rows with position ids and returns null for every
 * item.
 */
package com.landario.chezaiyi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.view.CircleImageView;

public class CommentListAdapter extends BaseAdapter {
	@Override
	public int getCount() {
		return 5;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
		if(convertView==null){
			holder = new CommentViewHolder(this);
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent,false);
			holder.avatar = (CircleImageView)convertView.findViewById(R.id.comment_header);
			holder.nameText = (TextView)convertView.findViewById(R.id.comment_name);
			holder.contentText = (TextView)convertView.findViewById(R.id.comment_content);
			holder.dateText = (TextView)convertView.findViewById(R.id.comment_date);
			holder.timeText = (TextView)convertView.findViewById(R.id.comment_time);
			holder.carImage = (ImageView)convertView.findViewById(R.id.comment_car);
			convertView.setTag(holder);
		}
		// The holder is read back from the tag in both the new-row and recycled-row cases.
		holder = (CommentViewHolder)convertView.getTag();
		return convertView;
	}
}
