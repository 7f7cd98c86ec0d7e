// Stand-in for the outside map SDK's initializer: the stand-ins need no engine, so there is nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
