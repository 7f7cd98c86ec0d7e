/*
 * Binds a list of POIEntity to rows of i_item_search_list, showing the POI name and a floor line
 * built from code and name. Rows are recycled through a ViewHolder kept in the row's tag, so
 * lookups happen only when a row is first inflated.
 */
package com.velneren.indoor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneren.indoor.bean.POIEntity;
import com.velneren.roso.R;

import java.util.List;

/**
 * 搜索结果列表：每行显示POI名称和所在楼层
 */
public class searchListViewAdapter extends BaseAdapter {

	private LayoutInflater lin;
	/**
	 * Held by reference; the adapter shows whatever the list holds at each getView call.
	 */
	private List<POIEntity> list;

	public searchListViewAdapter(Context context, List<POIEntity> list) {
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
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = lin.inflate(R.layout.i_item_search_list, null);
			vh.name = convertView.findViewById(R.id.name);
			vh.floor = convertView.findViewById(R.id.floor);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		POIEntity poi = list.get(position);
		vh.name.setText(poi.getPoiName());
		// Code and name are joined with one space; a null part shows as "null" through string
		// concatenation.
		vh.floor.setText(poi.getFloorCode() + " " + poi.getFloorName());
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView floor;
	}
}
