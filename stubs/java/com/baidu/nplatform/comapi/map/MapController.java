// Stand-in for the navigation SDK's platform map: a plain view that draws the route on a day or
// night background, converts between screen and map positions, and reports single taps to the
// map controller's observers.
package com.baidu.nplatform.comapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapController {
    public static final int STYLE_NIGHT = 2;
    public static final int STYLE_DAY = 3;

    private int mStyleMode = STYLE_DAY;
    private List<GeoPoint> mRoute = new ArrayList<GeoPoint>();
    private int mCenterLng;
    private int mCenterLat;
    /** Millionths of a degree per pixel. */
    private double mScale = 10;
    private MapSurface mView;

    public View createMapView(Context context) {
        mView = new MapSurface(context);
        applyStyle();
        return mView;
    }

    public void setStyleMode(int mode) {
        mStyleMode = mode;
        applyStyle();
    }

    /** Shows the route (start, via points, end) and fits the view around it. */
    public void setRoute(List<GeoPoint> points) {
        mRoute = new ArrayList<GeoPoint>(points);
        fit();
    }

    public GeoPoint getGeoPosByScreenPos(int x, int y) {
        return new GeoPoint((int) Math.round(mCenterLng + (x - width() / 2.0) * mScale),
                (int) Math.round(mCenterLat - (y - height() / 2.0) * mScale));
    }

    public Point getScreenPosByGeoPos(GeoPoint pt) {
        return new Point((int) Math.round(width() / 2.0 + (pt.getLongitudeE6() - mCenterLng) / mScale),
                (int) Math.round(height() / 2.0 - (pt.getLatitudeE6() - mCenterLat) / mScale));
    }

    private int width() {
        return mView == null ? 0 : mView.getWidth();
    }

    private int height() {
        return mView == null ? 0 : mView.getHeight();
    }

    private void fit() {
        if (mRoute.isEmpty()) {
            return;
        }
        int minLng = Integer.MAX_VALUE, maxLng = Integer.MIN_VALUE, minLat = Integer.MAX_VALUE, maxLat = Integer.MIN_VALUE;
        for (GeoPoint p : mRoute) {
            minLng = Math.min(minLng, p.getLongitudeE6());
            maxLng = Math.max(maxLng, p.getLongitudeE6());
            minLat = Math.min(minLat, p.getLatitudeE6());
            maxLat = Math.max(maxLat, p.getLatitudeE6());
        }
        mCenterLng = (int) (((long) minLng + maxLng) / 2);
        mCenterLat = (int) (((long) minLat + maxLat) / 2);
        if (width() > 0 && height() > 0) {
            mScale = Math.max(1, Math.max((maxLng - minLng) / (width() * 0.8), (maxLat - minLat) / (height() * 0.8)));
        }
        if (mView != null) {
            mView.invalidate();
        }
    }

    private void applyStyle() {
        if (mView != null) {
            mView.setBackgroundColor(mStyleMode == STYLE_NIGHT ? 0xFF1D2733 : 0xFFF2EFE9);
        }
    }

    /**
     * This stub draws only the route's lines and stop dots over a flat day or night colour, with
     * no map imagery, unlike the SDK's map view, which renders a base map under the route.
     */
    private class MapSurface extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mTouchSlop;
        private float mDownX, mDownY;

        MapSurface(Context context) {
            super(context);
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            mPaint.setStrokeWidth(12);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            fit();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Point last = null;
            for (int n = 0; n < mRoute.size(); n++) {
                Point p = getScreenPosByGeoPos(mRoute.get(n));
                mPaint.setColor(0xFF3385FF);
                if (last != null) {
                    canvas.drawLine(last.x, last.y, p.x, p.y, mPaint);
                }
                mPaint.setColor(n == 0 ? 0xFF2E7D32 : n == mRoute.size() - 1 ? 0xFFD32F2F : 0xFFF9A825);
                canvas.drawCircle(p.x, p.y, 16, mPaint);
                last = p;
            }
        }

        /**
         * Only a single tap is passed on here; drags and pinches neither pan nor zoom this stub,
         * unlike the SDK's map, which moves with those gestures.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mDownX = event.getX();
                mDownY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    && Math.abs(event.getX() - mDownX) < mTouchSlop && Math.abs(event.getY() - mDownY) < mTouchSlop) {
                BNMapController.getInstance().notifyObservers(BNMapController.TYPE_GESTURE,
                        BNMapController.EVENT_SINGLE_TAP, event);
            }
            return true;
        }
    }
}
