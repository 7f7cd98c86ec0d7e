package com.velneren.roso.utils;

import android.content.Context;

public class DensityUtil {

	/**
	 * dp to px at the screen density, rounded, e.g. 50 dp at density 3 gives 150.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive results to the nearest pixel, e.g. 1.5 dp at
		// density 1.5 gives 2.25 + 0.5, which becomes 2.
		return (int) (dpValue * scale + 0.5f);
	}
}
