// Stand-in for the outside map SDK's MapView: a plain view that draws no map. It owns a BaiduMap and turns
// touches into its listener calls: every event -> OnMapTouchListener; a tap -> marker click, base-map POI click
// or map click; a press held for the long-press timeout (or an ACTION_UP that long after its down time) -> long
// click; a drag past the touch slop -> the camera follows the finger with status-change calls.
// Tests reach these with real MotionEvents at BaiduMap.getProjection().toScreenLocation(point).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap(this);
	private boolean zoomControlsShown = true;
	private Point scaleControlPosition;
	private boolean destroyed;

	private boolean tracking, dragging, longPressed;
	private float downX, downY, lastX, lastY;
	private final Runnable longPress = new Runnable() {
		@Override
		public void run() {
			if (tracking && !dragging && !longPressed) {
				longPressed = true;
				map.onLongPress(downX, downY);
			}
		}
	};

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (getBackground() == null) setBackgroundColor(Color.rgb(0xEE, 0xEB, 0xE3));
		setClickable(true);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
		zoomControlsShown = show;
	}

	public void setScaleControlPosition(Point point) {
		scaleControlPosition = point;
	}

	public Point getScaleControlPosition() {
		return scaleControlPosition;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		destroyed = true;
		removeCallbacks(longPress);
	}

	float hitRadiusPx() {
		return 16 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!destroyed) map.onLaidOut();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (destroyed) return false;
		map.onTouch(e);
		float x = e.getX(), y = e.getY();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			tracking = true;
			dragging = false;
			longPressed = false;
			downX = lastX = x;
			downY = lastY = y;
			removeCallbacks(longPress);
			postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
			break;
		case MotionEvent.ACTION_MOVE:
			if (!tracking) break;
			if (!dragging && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				dragging = true;
				removeCallbacks(longPress);
				map.onDragStart();
			}
			if (dragging) map.onDrag(x - lastX, y - lastY);
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
			removeCallbacks(longPress);
			if (!tracking) break;
			tracking = false;
			if (dragging) map.onDragEnd();
			else if (!longPressed) {
				if (e.getEventTime() - e.getDownTime() >= ViewConfiguration.getLongPressTimeout()) map.onLongPress(downX, downY);
				else map.onTap(x, y);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(longPress);
			if (tracking && dragging) map.onDragEnd();
			tracking = false;
			break;
		}
		return true;
	}
}
