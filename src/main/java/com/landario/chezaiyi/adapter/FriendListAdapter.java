/*
 * Renders a list of Account objects as friend rows or, for the special entry, an add-friend row
 * that opens user search. getView branches on the account's huanXinId and inflates a fresh view on
 * every call, so convertView is never reused and no holder is kept.
 */
package com.landario.chezaiyi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.model.Account;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.view.CircleImageView;

import java.util.List;

/**
 * Items must be Account objects; an entry whose huanXinId is empty renders as the add-friend row
 * instead of a friend.
 */
public class FriendListAdapter extends BaseAdapter{
	private List items;
	/**
	 * Package-private so SearchUserClickListener can start its activity with this context.
	 */
	Context context;
	public FriendListAdapter(List items,Context context) {
		this.items = items;
		this.context = context;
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
		View view;
		// TextUtils.isEmpty counts both null and the empty string as empty, so either one takes
		// the add-friend branch.
		if (!TextUtils.isEmpty(((Account) items.get(position)).getHuanXinId())) {
			view = LayoutInflater.from(context).inflate(
					R.layout.channle_detail_header, null);
			TextView name = (TextView) view.findViewById(R.id.textView1);
			ImageView next = (ImageView) view.findViewById(R.id.imageView2);
			CircleImageView photo = (CircleImageView) view
					.findViewById(R.id.imageView1);
			// The avatar loads through the shared MyApplication image loader with its common
			// display options.
			MyApplication.imageLoader.displayImage(((Account) items.get(position)).getAvatar(), photo, MyApplication.displayOptions);
			name.setText(((Account) items.get(position)).nickname);
		} else {
			// entry without a huanXinId opens the user search
			view = LayoutInflater.from(context).inflate(
					R.layout.item_addfriend, null);
			// The listener keeps this adapter to reach its context when clicked.
			view.setOnClickListener(new SearchUserClickListener(this));
		}
		return view;
	}

}
