// Stand-in for the outside map SDK's UiSettings: keeps where the compass is to be drawn.
package com.baidu.mapapi.map;

import android.graphics.Point;

public final class UiSettings {
	private Point compassPosition;

	UiSettings() {
	}

	/**
	 * Only stored here; the SDK also moves the compass it draws.
	 */
	public void setCompassPosition(Point point) {
		compassPosition = point;
	}
}
