/*
 * Reuses searchListViewAdapter unchanged, so route rows show the same name and floor layout as
 * search results; only the type differs.
 */
package com.velneren.indoor.adapter;

import android.content.Context;

import com.velneren.indoor.bean.POIEntity;

import java.util.List;

/**
 * 路线界面的历史/全部POI列表，与搜索结果列表同样显示
 */
public class routeListViewAdapter extends searchListViewAdapter {

	public routeListViewAdapter(Context context, List<POIEntity> list) {
		super(context, list);
	}
}
