/*
 * Shows share comments from a list of maps holding avatar URL, user name, comment text and
 * creation time. Rows are inflated once with their views cached in a ShareCommentHolder tag; each
 * call then loads the avatar through the shared image loader and fills the text fields.
 */
package com.landario.chezaiyi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ShareCommentAdapter extends BaseAdapter {
	private List items;

	public ShareCommentAdapter(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareCommentHolder holder;
		// Each item must be a Map with the keys "u_avator", "user_name", "comment" and
		// "create_time".
		Map map = (Map)items.get(position);
		if (convertView == null) {
			holder = new ShareCommentHolder(this);
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.share_comment, null);
			holder.avatar = (CircleImageView) convertView
					.findViewById(R.id.share_header);
			holder.userName = (TextView) convertView
					.findViewById(R.id.share_username);
			holder.content = (TextView) convertView
					.findViewById(R.id.share_comment);
			holder.time = (TextView) convertView
					.findViewById(R.id.share_comment_time);
			convertView.setTag(holder);
		}
		// Read back from the tag in both branches, so new and recycled rows bind the same way.
		holder = (ShareCommentHolder)convertView.getTag();
		MyApplication.imageLoader.displayImage((String) map.get("u_avator"), holder.avatar, MyApplication.displayOptions);
		holder.userName.setText((CharSequence) map.get("user_name"));
		holder.content.setText((CharSequence) map.get("comment"));
		//将时间戳转换为时间
		Long timestamp = Long.parseLong((String) map.get("create_time"))*1000;
		// Only the date part is shown, formatted in the device's default time zone.
		String time = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(timestamp));
		holder.time.setText(time);
		return convertView;
	}
}
