// Stand-in for the outside map SDK's SearchResult: the base of every search result, with its error code.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR
	}

	public ERRORNO error = ERRORNO.NO_ERROR;

	public SearchResult() {
	}

	public SearchResult(ERRORNO error) {
		this.error = error;
	}
}
