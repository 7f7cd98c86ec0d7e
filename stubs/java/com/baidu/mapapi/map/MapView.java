// Stand-in for the outside map SDK's MapView: a plain view that draws no base map, only what the map holds (route
// lines, marker icons standing on their points, the my-location dot). It owns a BaiduMap and turns
// touches into its listener calls: every event -> OnMapTouchListener; a tap -> marker click, base-map POI click
// or map click; a press held for the long-press timeout (or an ACTION_UP that long after its down time) -> long
// click; a drag past the touch slop -> the camera follows the finger with status-change calls.
// Tests reach these with real MotionEvents at BaiduMap.getProjection().toScreenLocation(point).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap(this);
	private boolean zoomControlsShown = true;
	private Point scaleControlPosition;
	private boolean destroyed;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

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
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Projection p = map.getProjection();
		float dp = getResources().getDisplayMetrics().density;
		for (Overlay o : map.getOverlays()) {
			if (!(o instanceof Polyline) || ((Polyline) o).getPoints().isEmpty()) continue;
			Path line = new Path();
			boolean first = true;
			for (LatLng ll : ((Polyline) o).getPoints()) {
				Point s = p.toScreenLocation(ll);
				if (first) line.moveTo(s.x, s.y);
				else line.lineTo(s.x, s.y);
				first = false;
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(5 * dp);
			paint.setColor(Color.rgb(0x33, 0x85, 0xFF));
			canvas.drawPath(line, paint);
		}
		MyLocationData me = map.getMyLocationData();
		if (map.isMyLocationEnabled() && me != null) {
			Point s = p.toScreenLocation(new LatLng(me.latitude, me.longitude));
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			canvas.drawCircle(s.x, s.y, 9 * dp, paint);
			paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
			canvas.drawCircle(s.x, s.y, 6 * dp, paint);
		}
		for (Overlay o : map.getOverlays()) {
			if (!(o instanceof Marker) || ((Marker) o).getPosition() == null) continue;
			Drawable icon = icon((Marker) o);
			if (icon == null) continue;
			Point s = p.toScreenLocation(((Marker) o).getPosition());
			int w = icon.getIntrinsicWidth() / 2, h = icon.getIntrinsicHeight();
			icon.setBounds(s.x - w, s.y - h, s.x + w, s.y);
			icon.draw(canvas);
		}
	}

	private Drawable icon(Marker m) {
		if (m.getIcon() == null) return null;
		try {
			return getContext().getDrawable(m.getIcon().getResourceId());
		} catch (RuntimeException notFound) {
			return null;
		}
	}

	/** Width and height in px of the marker's icon as drawn (0, 0 without one). */
	float[] iconSize(Marker m) {
		Drawable d = icon(m);
		return d == null ? new float[2] : new float[] {d.getIntrinsicWidth(), d.getIntrinsicHeight()};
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
