// Stand-in for the outside map SDK's SuggestionResult: places whose names match typed text.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {
	public static class SuggestionInfo {
		public String key;
		public String city;
		public String district;
	}

	private final List<SuggestionInfo> suggestions;

	SuggestionResult(ERRORNO error, List<SuggestionInfo> suggestions) {
		super(error);
		this.suggestions = suggestions;
	}

	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions;
	}
}
