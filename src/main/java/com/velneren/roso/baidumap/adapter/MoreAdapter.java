/*
 * Shows MoreBean rows, each with a title and a second line filled from the bean's other field,
 * reusing row views through a holder kept in the tag.
 */
package com.velneren.roso.baidumap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneren.roso.R;
import com.velneren.roso.baidumap.bean.MoreBean;

import java.util.List;

public class MoreAdapter extends BaseAdapter {

	private List<MoreBean> moreInfos;

	private LayoutInflater inflater;

	/**
	 * The given list is kept as is, not copied, so changes to it show after notifyDataSetChanged;
	 * it must not be null because getCount reads its size.
	 */
	public MoreAdapter(Context context, List<MoreBean> moreInfos) {
		this.moreInfos = moreInfos;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return moreInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return moreInfos.get(position);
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
			convertView = inflater.inflate(R.layout.o_item_more_list, null);
			vh.title = convertView.findViewById(R.id.title);
			vh.version = convertView.findViewById(R.id.version);
			convertView.setTag(vh);
		} else {
			vh = (ViewHodle) convertView.getTag();
		}
		vh.title.setText(moreInfos.get(position).title);
		vh.version.setText(moreInfos.get(position).other);
		return convertView;
	}

	public class ViewHodle {
		public TextView title;

		public TextView version;
	}

}
