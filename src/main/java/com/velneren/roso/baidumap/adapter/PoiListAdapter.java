/*
 * Lists POIs as numbered rows with name and formatted distance, reusing row views through a holder
 * kept in the tag. The list can be replaced with the caller's own list, appended to, emptied, or
 * lose the first entry with a given name; none of these redraws, so the caller must call
 * notifyDataSetChanged.
 */
package com.velneren.roso.baidumap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneren.roso.R;
import com.velneren.roso.baidumap.bean.PoiBean;
import com.velneren.roso.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PoiListAdapter extends BaseAdapter {

	private LayoutInflater lin;

	private List<PoiBean> ls = new ArrayList<PoiBean>();

	public PoiListAdapter(Context context) {
		lin = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return ls.size();
	}

	public void setList(List<PoiBean> list) {
		this.ls = list;
	}

	public void refresh(String poiName) {
		// The argument is a POI name, so the first entry with that name is removed.
		for (int i = 0; i < ls.size(); i++) {
			if (ls.get(i).getName().equals(poiName)) {
				this.ls.remove(i);
				// Stopping after the first removal means the index shift caused by remove never
				// skips or overruns an entry.
				break;
			}
		}
	}

	@Override
	public Object getItem(int position) {
		return ls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodle vh = null;
		if (convertView == null) {
			vh = new ViewHodle();
			convertView = lin.inflate(R.layout.o_item_poi_list, null);
			vh.index = convertView.findViewById(R.id.index);
			vh.poiName = convertView.findViewById(R.id.name);
			vh.distance = convertView.findViewById(R.id.distance);
			convertView.setTag(vh);
		} else {
			vh = (ViewHodle) convertView.getTag();
		}
		final PoiBean poi = ls.get(position);
		// Numbering starts at one: position 0 shows "1.", position 9 shows "10.".
		vh.index.setText((position+1)+".");
		vh.poiName.setText(poi.getName());
		// The distance is formatted by StringUtil.distance, which already ends in m or km.
		String text = StringUtil.distance(poi.getDistance());
		vh.distance.setText(text);
		return convertView;
	}

	public void add(PoiBean value) {
		this.ls.add(value);
	}

	/**
	 * Same as setList: the caller's list is kept, so add and clear change it.
	 */
	public void setHosInfo(List<PoiBean> hosList) {
		this.ls = hosList;
	}

	public void clear() {
		this.ls.clear();
	}

	private class ViewHodle {
		private TextView index;
		public TextView poiName;
		public TextView distance;
	}
}
