/*
 * Shows organisation entries as rows holding only the organ name, reusing each row's inflated view
 * through a holder stored in its tag.
 */
package com.velneren.roso.baidumap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneren.roso.R;
import com.velneren.roso.baidumap.bean.OrganEntity;

import java.util.ArrayList;
import java.util.List;

public class HosListViewAdapter extends BaseAdapter {

	private LayoutInflater lin;

	private List<OrganEntity> list;

	public HosListViewAdapter(Context context) {
		list = new ArrayList<OrganEntity>();
		lin = LayoutInflater.from(context);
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
		// The row position serves as the id, so an entry's id changes when entries before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodle vh = null;
		if (convertView == null) {
			vh = new ViewHodle();
			convertView = lin.inflate(R.layout.o_item_hos_list, null);
			vh.hosName = convertView.findViewById(R.id.hosName);
			convertView.setTag(vh);
		} else {
			vh = (ViewHodle) convertView.getTag();
		}
		vh.hosName.setText(list.get(position).getOrganName());
		return convertView;
	}

	/**
	 * Appends rather than replaces, so calling it twice with the same data shows every entry
	 * twice; the caller must call notifyDataSetChanged afterwards.
	 */
	public void setData(List<OrganEntity> data) {
		list.addAll(data);
	}

	private class ViewHodle {
		public TextView hosName;
	}

}
