/*
 * Lays out shared images three per row, alternating two mirrored row layouts. getCount is the
 * number of rows, not of items, and getView reads items position*3 to position*3+2 for row
 * position. Each filled slot loads the item's "image_path" through the app's image loader and gets
 * a ShareItemClickListener carrying that item's fields; empty trailing slots in the last row are
 * made invisible so the layout keeps its shape.
 */
package com.landario.chezaiyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.app.MyApplication;

import java.util.List;
import java.util.Map;

public class ShareGridAdapter extends BaseAdapter {

	/**
	 * Each element must be a Map with String values under "image_path", "share_id", "create_time",
	 * "username" and "car_name".
	 */
	private List items;
	Context context;
	
	
	public ShareGridAdapter(Context context, List items) {
		this.context = context;
	    this.items = items;
		
	}

	@Override
	public int getCount() {
		
		// Rounds up so a partial last row still appears: 7 items give ceil(7/3) = 3 rows, and 0
		// items give 0.
		return (int) Math.ceil((double)items.size()/3);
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
	public int getViewTypeCount() {

		return 2;
	}

	/**
	 * 判定itemtype，采用取余法
	 */
	@Override
	public int getItemViewType(int position) {
		
		// Rows 0 and 1 map to themselves and later rows to position % 2, so even rows use type 0
		// and odd rows type 1: row 4 gives 0, row 5 gives 1.
		return position>=2?position%2:position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			
			// The type only matters on creation: the list view recycles views by type, so a reused
			// view already has the matching layout.
			int type = getItemViewType(position);
			
			ShareGridViewHolder holder = new ShareGridViewHolder(this);
			
			// The type decides which layout to inflate and which ids fill the three holder slots;
			// type 0 stacks two images on the left and one on the right, and type 1 mirrors that.
			switch(type){
			
			case 0:
				convertView = LayoutInflater.from(context).inflate(R.layout.fengxiang_list_item_left, null);
				holder.firstImage = (ImageView) convertView.findViewById(R.id.left_top_img);
				holder.secondImage = (ImageView) convertView.findViewById(R.id.left_bottom_img);
				holder.thirdImage = (ImageView) convertView.findViewById(R.id.right_img);
				break;
			case 1:
				convertView = LayoutInflater.from(context).inflate(R.layout.fengxiang_list_item_right, null);
				holder.firstImage = (ImageView) convertView.findViewById(R.id.left_img);
				holder.secondImage = (ImageView) convertView.findViewById(R.id.right_top_img);
				holder.thirdImage = (ImageView) convertView.findViewById(R.id.right_bottom_img);
				
				break;
			
			}
			
			convertView.setTag(holder);
		}

		
		ShareGridViewHolder holder = (ShareGridViewHolder) convertView.getTag();
		
		
		// Example with 7 items: row 2 covers indexes 6 to 8, and only index 6 exists, so the first
		// slot is filled while the second and third are hidden. The first slot needs no else,
		// because any row below getCount has at least its first item.
		if (items.size() - 1 >= position * 3) {
			holder.firstImage.setVisibility(View.VISIBLE);
			MyApplication.imageLoader.displayImage(
					(String) ((Map) items.get(position * 3)).get("image_path"),
					holder.firstImage, MyApplication.displayOptions);
			
			holder.firstImage.setOnClickListener(new ShareItemClickListener(this, (String) ((Map) items.get(position * 3)).get(("share_id"))
					, (String) ((Map) items.get(position * 3)).get("image_path")
					, (String) ((Map) items.get(position * 3)).get(("create_time"))
					, (String) ((Map) items.get(position * 3)).get(("username"))
					, (String) ((Map) items.get(position * 3)).get(("car_name"))));
		}
		
		// The second and third slots are the ones that can be empty in the last row; setting
		// visibility in both branches keeps a recycled view from showing a previous row's images.
		if (items.size() - 1 >= position * 3 + 1) {
			holder.secondImage.setVisibility(View.VISIBLE);
			MyApplication.imageLoader.displayImage((String) ((Map) items.get(position*3+1)).get("image_path")
					, holder.secondImage, MyApplication.displayOptions);
			holder.secondImage.setOnClickListener(new ShareItemClickListener(this, (String) ((Map) items.get(position*3+1)).get(("share_id"))
					, (String) ((Map) items.get(position*3+1)).get("image_path")
					, (String) ((Map) items.get(position*3+1)).get(("create_time"))
					, (String) ((Map) items.get(position*3+1)).get(("username"))
					, (String) ((Map) items.get(position*3+1)).get(("car_name"))));
		} else {
			// INVISIBLE的作用是：虽然显示是空白，但还是占用了空位置未有像GONE那样会覆盖它
			holder.secondImage.setVisibility(View.INVISIBLE);
			
		}
		
		if (items.size() - 1 >= position * 3 + 2) {
			holder.thirdImage.setVisibility(View.VISIBLE);
			MyApplication.imageLoader.displayImage((String) ((Map) items.get(position*3+2)).get("image_path")
					,holder.thirdImage, MyApplication.displayOptions);
			
			holder.thirdImage.setOnClickListener(new ShareItemClickListener(this, (String) ((Map) items.get(position*3+2)).get(("share_id"))
					, (String) ((Map) items.get(position*3+2)).get("image_path")
					, (String) ((Map) items.get(position*3+2)).get("create_time")
					, (String) ((Map) items.get(position*3+2)).get("username")
					, (String) ((Map) items.get(position*3+2)).get("car_name")));
		} else {
			holder.thirdImage.setVisibility(View.INVISIBLE);
		}

		
		return convertView;
	}

}
