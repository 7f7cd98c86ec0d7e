/*
 * Renders POI search results, with the matched part of each name coloured, an icon and address
 * line chosen by the entry's type, and a divider whose colour marks where the source value changes
 * between neighbouring rows. setSearchValue sets the text that highlight looks for; setHosInfo,
 * add and clear change the rows, and the caller must call notifyDataSetChanged for the list to
 * redraw.
 */
package com.velneren.roso.baidumap.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneren.roso.R;
import com.velneren.roso.baidumap.bean.PoiBean;

import java.util.ArrayList;
import java.util.List;

public class HosSearchAdapter extends BaseAdapter {

	private List<PoiBean> poiBeans;

	private LayoutInflater lin;

	private String searchValue;

	public HosSearchAdapter(Context context) {
		poiBeans = new ArrayList<PoiBean>();
		lin = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return poiBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return poiBeans.get(position);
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
			convertView = lin.inflate(R.layout.o_item_hos_baidu_poi_list, null);
			vh.iconType = convertView.findViewById(R.id.iconType);
			vh.poiName = convertView.findViewById(R.id.poi_hosName);
			vh.poiAddress = convertView.findViewById(R.id.poi_hosAddress);
			vh.dividerLine = convertView.findViewById(R.id.dividerLine);
			convertView.setTag(vh);
		} else {
			vh = (ViewHodle) convertView.getTag();
		}
		try {
		  final PoiBean poi = poiBeans.get(position);
		  // With no search value the name is shown as is; otherwise highlight colours its first
		  // match.
		  if(!TextUtils.isEmpty(searchValue)){
				vh.poiName.setText(highlight(poi.getName()));
			}else{
				vh.poiName.setText(poi.getName());
			}
		  // Example: sources 1, 1, 2 give a grey line above the second row and a green one above
		  // the third.
		  if (needDivider(position)) {
              vh.dividerLine.setBackgroundResource(R.color.green);
              vh.dividerLine.setVisibility(View.VISIBLE);
          } else {
              vh.dividerLine.setBackgroundResource(R.color.grey);
              vh.dividerLine.setVisibility(View.VISIBLE);
          }
		  // The first row has no row above it, so its divider is removed after the colour is
		  // chosen.
		  if(position==0){
			  vh.dividerLine.setVisibility(View.GONE);
		  }
		    // Type 1 entries hide and clear the address and use the search icon; type 2 and any
		    // other type show the address unless it is empty.
		    switch (poi.getType()) {
		    case 1:
		        	vh.poiAddress.setVisibility(View.GONE);
	        		vh.poiAddress.setText("");
                    vh.iconType.setImageResource(R.drawable.icon_poisearch_search);
                    break;
            case 2:
            		vh.poiAddress.setVisibility(View.VISIBLE);
            		if(TextUtils.isEmpty(poiBeans.get(position).getAddress())){
            			vh.poiAddress.setVisibility(View.GONE);
            		}
                    vh.poiAddress.setText(poiBeans.get(position).getAddress());
                    vh.iconType.setImageResource(R.drawable.icon_menzhi);
		    	    break;
            default:
            		vh.poiAddress.setVisibility(View.VISIBLE);
            		if(TextUtils.isEmpty(poiBeans.get(position).getAddress())){
            			vh.poiAddress.setVisibility(View.GONE);
            		}
	                vh.poiAddress.setText(poiBeans.get(position).getAddress());
	                vh.iconType.setImageResource(R.drawable.icon_menzhi);
        	    }
		} catch (IndexOutOfBoundsException e) {
		}
		return convertView;
	}

	public void add(PoiBean value) {
		this.poiBeans.add(value);
	}

	/**
	 * Keeps the caller's list object, which getHosInfo returns and add and clear then change.
	 */
	public void setHosInfo(List<PoiBean> hosList) {
		this.poiBeans = hosList;
	}

	/**
	 * Returns true only when this row and the one above both have a nonzero source and the two
	 * differ; the first row, a null entry or a zero source on either side gives false.
	 */
	private boolean needDivider(int position) {
        if (position == 0 || position < 0) {
            return false;
        }

        PoiBean currentBean = (PoiBean) getItem(position);
        PoiBean previousBean = (PoiBean) getItem(position - 1);

        if (currentBean == null || previousBean == null) {
            return false;
        }

        int currenSource = currentBean.getSource();
        int previousSource = previousBean.getSource();

        if (currenSource == 0 || previousSource == 0) {
            return false;
        }

        return currenSource != previousSource;
    }

	public List<PoiBean> getHosInfo() {
		return poiBeans;
	}

	public void clear() {
		this.poiBeans.clear();
	}

	private class ViewHodle {
		public TextView poiName;
		public TextView poiAddress;
		public ImageView iconType;
		public TextView dividerLine;
	}

	public void setSearchValue(String searchValue) {
		this.searchValue=searchValue;
	}

	/**
	 * Only the first occurrence is coloured, and the match is case-sensitive. Example: name "City
	 * Hospital" with search value "Hosp" gives fstart 5 and fend 9, so characters 5 to 8 are
	 * coloured.
	 */
	private SpannableStringBuilder highlight(String s) {
        SpannableStringBuilder style = new SpannableStringBuilder(s);
        int fstart = s.indexOf(searchValue);
    	if (fstart != -1){
    		final int fend = fstart + searchValue.length();
            style.setSpan(new ForegroundColorSpan(Color.rgb(71, 117, 179)), fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // A relative size of 1 leaves the text size unchanged.
            style.setSpan(new RelativeSizeSpan(1), fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
    	}
		return style;
	}
}
