// Stand-in for the outside map SDK's PoiDetailResult (only a parameter type for the project).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
