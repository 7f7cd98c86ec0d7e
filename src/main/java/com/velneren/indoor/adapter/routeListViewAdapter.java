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
 * 路线界面的历史/全部POI列表：每行显示POI名称，以及所在楼层和描述
 */
public class routeListViewAdapter extends BaseAdapter {

	private LayoutInflater lin;
	private List<POIEntity> list;

	public routeListViewAdapter(Context context, List<POIEntity> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = lin.inflate(R.layout.i_item_route_list, null);
			vh.name = (TextView) convertView.findViewById(R.id.i2_item_name);
			vh.des = (TextView) convertView.findViewById(R.id.i2_item_des);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		POIEntity poi = list.get(position);
		vh.name.setText(poi.getPoiName());
		vh.des.setText(poi.getFloorName() + "  " + poi.getPoiDes());
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView des;
	}
}
