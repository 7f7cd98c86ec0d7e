// Stand-in for the outside map SDK's TransitRouteResult (a listener parameter type only; never produced).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
