/*
 * Builds one list row per date: the date title on top and, under it, one child view per Map in the
 * group at the same position. getView reuses the row shell through an ItemHolder kept as the
 * view's tag, but rebuilds every child on each call. The type given to the constructor applies to
 * all rows. It decides whether children load an image through MyApplication's shared loader and
 * respond to clicks, or hide the image. Each Map value read is cast to String, so any other value
 * type throws ClassCastException.
 */
package com.landario.chezaiyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.app.MyApplication;

import java.util.List;
import java.util.Map;

/**
 * 按日期分组的列表: one row per date, its title from titles and under it one entry for each Map of
 * the matching list in groups. "mypublic" entries (my shares) show the image, content and time and
 * open the share's detail; "anfang" entries (security messages) show the content and time.
 */
public class MyPublicAdapter extends BaseAdapter {

	private List groups;
	private List titles;
	private String type;
	public Context context;

	public MyPublicAdapter(List groups, List titles, String type, Context context) {
		this.groups = groups;
		this.titles = titles;
		this.type = type;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The row count follows titles, so groups must have at least as many entries, because
		// getView reads groups at the same index.
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the whole List of Maps for that date, not a single entry.
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_public_item, null);
			holder = new ItemHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.my_public_item_title);
			holder.container = (LinearLayout) convertView.findViewById(R.id.my_public_item_container);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		holder.title.setText((String) titles.get(position));
		// A recycled row still holds the previous date's children; without clearing them, they
		// would pile up under the new title.
		holder.container.removeAllViews();
		for (Object entry : (List) groups.get(position)) {
			Map item = (Map) entry;
			// Passing the container with attach false gives the child layout params from it
			// without adding it; addView below attaches the child once it is filled.
			View child = LayoutInflater.from(context).inflate(R.layout.my_public_child,
					holder.container, false);
			((TextView) child.findViewById(R.id.my_public_child_content)).setText((String) item.get("content"));
			((TextView) child.findViewById(R.id.my_public_child_time)).setText((String) item.get("create_time"));
			ImageView image = (ImageView) child.findViewById(R.id.my_public_child_image);
			if ("mypublic".equals(type)) {
				MyApplication.imageLoader.displayImage((String) item.get("image_path"), image,
						MyApplication.displayOptions);
				child.setOnClickListener(new ShareClickListener(this, (String) item.get("share_id"),
						(String) item.get("image_path"), (String) item.get("create_time"),
						(String) item.get("username"), (String) item.get("car_name")));
			} else {
				// Each child is freshly inflated, so hiding the image here affects only this
				// child.
				image.setVisibility(View.GONE);
			}
			holder.container.addView(child);
		}
		return convertView;
	}
}
