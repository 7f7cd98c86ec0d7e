// Stand-in for the outside map SDK's SuggestionSearchOption: typed text and the city to look in.
package com.baidu.mapapi.search.sug;

public final class SuggestionSearchOption {
	String keyword, city;

	public SuggestionSearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public SuggestionSearchOption city(String city) {
		this.city = city;
		return this;
	}
}
