// Stand-in for the navigation SDK's map marker widget: a labelled marker over the guidance map.
package com.baidu.navisdk.ui.routeguide.subview.widget;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.map.MapController;

public class b {
    private final TextView mView;
    private MapController mMapController;
    private GeoPoint mPoint;

    public b(Activity activity) {
        mView = new TextView(activity);
        mView.setId(com.baidu.navisdk.R.id.rg_pick_marker);
        mView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        mView.setBackgroundColor(0xFFD32F2F);
        mView.setTextColor(0xFFFFFFFF);
        mView.setPadding(12, 6, 12, 6);
    }

    public void a(boolean visible) {
        mView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void a(MapController mapController) {
        mMapController = mapController;
    }

    public View d() {
        return mView;
    }

    /** Whether a marker is showing. */
    public boolean b() {
        return mView.getVisibility() == View.VISIBLE;
    }

    public void c() {
        a(false);
    }

    public GeoPoint a() {
        return mPoint;
    }

    /** Places the marker with its label at pt; icon and listener are optional. */
    public void a(GeoPoint pt, String name, Drawable icon, int iconResId, boolean show, View.OnClickListener listener) {
        mPoint = pt;
        mView.setText(name);
        if (icon == null && iconResId != 0) {
            mView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        } else {
            mView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
        if (listener != null) {
            mView.setOnClickListener(listener);
        }
        if (mMapController != null && pt != null) {
            Point p = mMapController.getScreenPosByGeoPos(pt);
            mView.setTranslationX(p.x);
            mView.setTranslationY(p.y);
        }
        a(show);
    }
}
