/*
 * A text adapter for the wheel: subclasses supply the count and the text for each index. getItem
 * fills an inflated or reused item view with that text, sized by whether the index equals
 * currentItem, a package field that the wheel keeps in sync.
 */
package com.landario.chezaiyi.wheelview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮的文字适配器：每一项由 itemLayout 布局生成，文字写进其中 id 为 itemTextId 的 TextView
 * （为 0 时布局本身就是 TextView）。当前项的字号用 selectedTextSize，其余用 normalTextSize（sp）。
 */
public abstract class WheelAdapter
{
	protected final Context context;
	private final LayoutInflater inflater;
	private final int itemLayout;
	private int itemTextId;
	/** 当前项，WheelView 在当前项改变时更新 */
	int currentItem;
	private final int normalTextSize;
	private final int selectedTextSize;

	public WheelAdapter(Context context, int itemLayout, int itemTextId, int currentItem,
			int normalTextSize, int selectedTextSize)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemLayout = itemLayout;
		this.itemTextId = itemTextId;
		this.currentItem = currentItem;
		this.normalTextSize = normalTextSize;
		this.selectedTextSize = selectedTextSize;
	}

	public void setItemTextResource(int itemTextId)
	{
		this.itemTextId = itemTextId;
	}

	public abstract int getItemsCount();

	public abstract CharSequence getItemText(int index);

	/** 取第 index 项的视图，convertView 不为空时复用它 */
	public View getItem(int index, View convertView, ViewGroup parent)
	{
		// Out-of-range indices return null instead of a view.
		if (index < 0 || index >= getItemsCount())
			return null;
		// A convertView is reused as it is, so it must come from the same item layout.
		View view = convertView != null ? convertView : inflater.inflate(itemLayout, parent, false);
		// With itemTextId 0 the root view itself is cast to TextView.
		TextView text = itemTextId == 0 ? (TextView) view : (TextView) view.findViewById(itemTextId);
		text.setText(getItemText(index));
		// setTextSize with one argument uses sp units.
		text.setTextSize(index == currentItem ? selectedTextSize : normalTextSize);
		return view;
	}
}
