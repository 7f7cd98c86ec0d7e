// Stand-in for the outside map SDK's map controller: camera (target + zoom within 3..21), overlays, the
// my-location layer and the listeners that MapView's touches and camera changes call. MapView draws the overlays
// and the my-location dot; each change here asks it to draw again.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.places.PlaceTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
	static final float MIN_ZOOM = 3f, MAX_ZOOM = 21f;
	/** Where a new map looks before anything moves it (central 北京). */
	private static final LatLng DEFAULT_TARGET = new LatLng(39.915, 116.404);

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus status = new MapStatus(DEFAULT_TARGET, 12f);
	private boolean buildingsEnabled;
	private boolean loaded;
	private boolean myLocationEnabled;
	private MyLocationConfiguration myLocationConfiguration;
	private MyLocationData myLocationData;

	private OnMapStatusChangeListener statusListener;
	private OnMapLoadedCallback loadedCallback;
	private OnMarkerClickListener markerClickListener;
	private OnMapLongClickListener longClickListener;
	private OnMapTouchListener touchListener;
	private OnMapClickListener clickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	static float clampZoom(float zoom) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}

	public void setBuildingsEnabled(boolean enabled) {
		buildingsEnabled = enabled;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) {
		statusListener = l;
	}

	/** Called once the map view has been laid out (posted), or at once (posted) if that already happened. */
	public void setOnMapLoadedCallback(OnMapLoadedCallback cb) {
		loadedCallback = cb;
		if (loaded && cb != null) view.post(new Runnable() {
			@Override
			public void run() {
				if (loadedCallback != null) loadedCallback.onMapLoaded();
			}
		});
	}

	public void setOnMarkerClickListener(OnMarkerClickListener l) {
		markerClickListener = l;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener l) {
		longClickListener = l;
	}

	public void setOnMapTouchListener(OnMapTouchListener l) {
		touchListener = l;
	}

	public void setOnMapClickListener(OnMapClickListener l) {
		clickListener = l;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay o = options.build(this);
		overlays.add(o);
		view.postInvalidate();
		return o;
	}

	void removeOverlay(Overlay o) {
		overlays.remove(o);
		view.postInvalidate();
	}

	public void clear() {
		for (Overlay o : overlays) o.markRemoved();
		overlays.clear();
		view.postInvalidate();
	}

	/** The overlays on the map now, oldest first. */
	public List<Overlay> getOverlays() {
		return Collections.unmodifiableList(new ArrayList<Overlay>(overlays));
	}

	/** Applies the change at once and reports it (start, change, finish). */
	public void setMapStatus(MapStatusUpdate update) {
		changeStatus(update.apply(status, view.getWidth(), view.getHeight()));
	}

	/** Like setMapStatus: the stand-in does not animate. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	private void changeStatus(MapStatus next) {
		if (statusListener != null) statusListener.onMapStatusChangeStart(status);
		status = next;
		view.postInvalidate();
		if (statusListener != null) {
			statusListener.onMapStatusChange(status);
			statusListener.onMapStatusChangeFinish(status);
		}
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public float getMinZoomLevel() {
		return MIN_ZOOM;
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public Projection getProjection() {
		return new Projection(status, view.getWidth(), view.getHeight());
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		view.postInvalidate();
	}

	public MyLocationData getMyLocationData() {
		return myLocationData;
	}

	// ---- called by MapView ----

	void onLaidOut() {
		if (loaded) return;
		loaded = true;
		view.post(new Runnable() {
			@Override
			public void run() {
				if (loadedCallback != null) loadedCallback.onMapLoaded();
			}
		});
	}

	void onTouch(MotionEvent e) {
		if (touchListener != null) touchListener.onTouch(e);
	}

	/** A tap: the top marker under the finger gets the marker click, else a base-map place there the POI click, else a map click. */
	void onTap(float x, float y) {
		Projection p = getProjection();
		float r = view.hitRadiusPx();
		for (int i = overlays.size() - 1; i >= 0; i--) {
			Overlay o = overlays.get(i);
			if (!(o instanceof Marker) || ((Marker) o).getPosition() == null) continue;
			Point m = p.toScreenLocation(((Marker) o).getPosition());
			// the icon stands on its point (as MapView draws it): hit box from its top (at least 2r above)
			// to r/2 below, half its width (at least r) to each side
			float[] size = view.iconSize((Marker) o);
			float half = Math.max(r, size[0] / 2), high = Math.max(2 * r, size[1]);
			if (Math.abs(x - m.x) <= half && y >= m.y - high && y <= m.y + r / 2) {
				if (markerClickListener != null) markerClickListener.onMarkerClick((Marker) o);
				return;
			}
		}
		if (clickListener == null) return;
		PlaceTable.Place poi = null;
		double best = r;
		for (PlaceTable.Place place : PlaceTable.all()) {
			Point s = p.toScreenLocation(place.location);
			double d = Math.hypot(x - s.x, y - s.y);
			if (d <= best) {
				best = d;
				poi = place;
			}
		}
		if (poi != null) clickListener.onMapPoiClick(new MapPoi(poi.name, poi.location));
		else clickListener.onMapClick(p.fromScreen(x, y));
	}

	void onLongPress(float x, float y) {
		if (longClickListener != null) longClickListener.onMapLongClick(getProjection().fromScreen(x, y));
	}

	void onDragStart() {
		if (statusListener != null) statusListener.onMapStatusChangeStart(status);
	}

	/** The finger moved by (dx, dy): the map follows it. */
	void onDrag(float dx, float dy) {
		LatLng t = getProjection().fromScreen(view.getWidth() / 2f - dx, view.getHeight() / 2f - dy);
		status = new MapStatus(t, status.zoom);
		view.postInvalidate();
		if (statusListener != null) statusListener.onMapStatusChange(status);
	}

	void onDragEnd() {
		if (statusListener != null) statusListener.onMapStatusChangeFinish(status);
	}
}
