/*
 * Binds a list of FloorActivity.FloorE values to rows of i_item_floor_list, with the floor code in
 * one text view and the name in the other. Rows are recycled: a ViewHolder kept in the row's tag
 * means findViewById runs only when a row is first inflated.
 */
package com.velneren.indoor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneren.indoor.activity.FloorActivity;
import com.velneren.roso.R;

import java.util.List;

/**
 * 楼层列表：每行显示楼层编号和合并后的楼层描述
 */
public class FloorListViewAdapter extends BaseAdapter {

	private LayoutInflater lin;
	/**
	 * Kept by reference, so changes to the caller's list show after notifyDataSetChanged.
	 */
	private List<FloorActivity.FloorE> list;

	public FloorListViewAdapter(Context context, List<FloorActivity.FloorE> list) {
		this.lin = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Only a new row is inflated and its holder stored in the tag; a recycled row reuses its
		// holder and just gets new text.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = lin.inflate(R.layout.i_item_floor_list, null);
			vh.code = convertView.findViewById(R.id.floorCode);
			vh.name = convertView.findViewById(R.id.name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		FloorActivity.FloorE f = list.get(position);
		vh.code.setText(f.getCode());
		vh.name.setText(f.getName());
		return convertView;
	}

	static class ViewHolder {
		TextView code;
		TextView name;
	}
}
