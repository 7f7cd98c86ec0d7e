// Stand-in for the navigation SDK's guidance state cache: what a map pick is for
// (0 = plain point, 1 = via point, 2 = end point).
package com.baidu.navisdk.ui.routeguide.model;

public class RGCacheStatus {
    public static int sPickPointType = 0;
}
