/*
 * Backs a list of PoiBean rows that each show only the entry's name, inflating a row once and
 * rebinding recycled rows through a holder kept in the view's tag. The list can be replaced,
 * appended to, emptied or lose one entry, and none of these calls notifyDataSetChanged, so the
 * caller must do so for the list to redraw.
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

import java.util.ArrayList;
import java.util.List;

public class HisMyLocAdapter extends BaseAdapter {

	private LayoutInflater lin;
	
	/**
	 * setList and setHosInfo replace this with the caller's own list object, so later add, refresh
	 * and clear change that list too.
	 */
	private List<PoiBean> ls = new ArrayList<PoiBean>();
	
	public HisMyLocAdapter(Context context) {
		lin = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return ls.size();
	}
	
	public void setList(List<PoiBean> list){
		this.ls = list;
	}
	
	/**
	 * List.remove(Object) drops the first entry that equals() matches and does nothing if none
	 * matches.
	 */
	public void refresh(PoiBean poi){
		this.ls.remove(poi);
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
			convertView = lin.inflate(R.layout.o_item_routeplan_hismyloc_list, null);
			vh.hisMylocName = convertView.findViewById(R.id.hisMyLocName);
			convertView.setTag(vh);
		} else {
			vh = (ViewHodle) convertView.getTag();
		}
		final PoiBean poi = ls.get(position);
		vh.hisMylocName.setText(poi.getName());
		return convertView;
	}

	public void add(PoiBean value) {
		this.ls.add(value);
	}
  
	public void setHosInfo(List<PoiBean> hosList) {
		this.ls = hosList;
	}

	public void clear() {
		this.ls.clear();		
	}

	private class ViewHodle {
		public TextView hisMylocName;
	}
}
