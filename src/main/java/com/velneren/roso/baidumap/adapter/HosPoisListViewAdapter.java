/*
 * Lists POIs by name, each row carrying an image that opens the indoor map for that POI. The image
 * is shown only for entries with a scene id; tapping it hands the Activity and POI to
 * UIHelper.goIndoorMapActivity and then calls ActivityStack's backMian.
 */
package com.velneren.roso.baidumap.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneren.roso.R;
import com.velneren.roso.baidumap.bean.PoiBean;
import com.velneren.roso.utils.ActivityStack;
import com.velneren.roso.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class HosPoisListViewAdapter extends BaseAdapter {

	private Activity context;
	
	private List<PoiBean> list;

	private LayoutInflater lin;

	public HosPoisListViewAdapter(Activity context) {
		this.context = context;
		list = new ArrayList<PoiBean>();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodle vh = null;
		if (convertView == null) {
			vh = new ViewHodle();
			convertView = lin.inflate(R.layout.o_item_hos_poi_list_go, null);
			vh.poiName = convertView.findViewById(R.id.poiName);
			vh.goIndoor = convertView.findViewById(R.id.goIndoor);
			convertView.setTag(vh);
		} else {
			vh = (ViewHodle) convertView.getTag();
		}
		final PoiBean poi = list.get(position);
		// The listener is set again on every bind so that a recycled row opens the POI it now
		// shows, not the one it was first built for.
		vh.goIndoor.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				UIHelper.goIndoorMapActivity(context,poi);
				ActivityStack.getInstance().backMian();
			}
		});
		if (TextUtils.isEmpty(poi.getSceneId())) {
			// INVISIBLE rather than GONE keeps the image's space, so the row layout is the same
			// whether or not the entry has a scene id.
			vh.goIndoor.setVisibility(View.INVISIBLE);
		} else {
			vh.goIndoor.setVisibility(View.VISIBLE);
		}
		vh.poiName.setText(poi.getName());
		return convertView;
	}

	/**
	 * Appends to the held list; the caller must call notifyDataSetChanged for the new rows to
	 * appear.
	 */
	public void setData(List<PoiBean>  data) {
		list.addAll(data);
	}

	private class ViewHodle {
		public TextView poiName;
        public ImageView goIndoor;
	}

}
