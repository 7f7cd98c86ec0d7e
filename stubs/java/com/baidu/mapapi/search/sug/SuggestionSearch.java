// Stand-in for the outside map SDK's SuggestionSearch: the places of the place table, in the given city, whose
// names contain the keyword (none: RESULT_NOT_FOUND with an empty list). May be called from any thread; the
// result arrives on the main looper. After destroy() a request throws IllegalStateException.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.places.PlaceTable;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
	private final Handler main = new Handler(Looper.getMainLooper());
	private volatile OnGetSuggestionResultListener listener;
	private volatile boolean destroyed;

	private SuggestionSearch() {
	}

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public boolean requestSuggestion(SuggestionSearchOption option) {
		if (destroyed) throw new IllegalStateException("suggestion search has been destroyed");
		if (option == null) return false;
		List<SuggestionResult.SuggestionInfo> list = new ArrayList<SuggestionResult.SuggestionInfo>();
		for (PlaceTable.Place p : PlaceTable.nameContains(option.city, option.keyword)) {
			SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
			info.key = p.name;
			info.city = p.city;
			info.district = p.district;
			list.add(info);
		}
		final SuggestionResult r = new SuggestionResult(list.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR, list);
		main.post(new Runnable() {
			@Override
			public void run() {
				OnGetSuggestionResultListener l = listener;
				if (!destroyed && l != null) l.onGetSuggestionResult(r);
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
