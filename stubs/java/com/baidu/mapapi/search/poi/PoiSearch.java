// Stand-in for the outside map SDK's PoiSearch: the project creates it and sets its listener but never searches.
package com.baidu.mapapi.search.poi;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}
}
