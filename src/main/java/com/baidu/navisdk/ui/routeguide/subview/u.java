/*
 * Shows a pick-point panel with a map marker during route guidance and reports the picked point as
 * a via point or an end point. The constructor inflates the panel into parent, adds the marker
 * widget's view, and wires the back and confirm buttons to v and w. While the panel is shown, d()
 * registers mapObserver, an x. It forwards a MotionEvent to a(MotionEvent), which places the
 * marker at the touched map position. Another event goes to g(), which hands the marker point on
 * according to RGCacheStatus.sPickPointType. h() calls g() only once a marker has been placed, and
 * c() tears the panel down.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class u extends h implements View.OnClickListener {
    private Activity activity;
    private ViewGroup parent;
    private View pickPointView;
    private com.baidu.navisdk.ui.routeguide.subview.widget.b marker;
    private ImageButton backButton;
    private ImageButton confirmButton;
    private TextView titleText;
    private RelativeLayout titleLayout;
    /**
     * Set by a(MotionEvent) and never cleared in this class, so after the first placement h()
     * always goes on to g().
     */
    private boolean markerPlaced = false;

    public u(Activity activity, ViewGroup viewGroup,
            b listener) {
        this.activity = activity;
        this.a_4 = listener;
        this.parent = viewGroup;

        pickPointView = JarUtils.inflate(activity,
                com.baidu.navisdk.R.layout.nsdk_layout_rg_selectpt_view, null);
        parent.addView(pickPointView);

        // get widget
        marker = new com.baidu.navisdk.ui.routeguide.subview.widget.b(activity);
        marker.a(false);
        marker.a(BNMapController.getInstance().getMapController());
        parent.addView(marker.d());

        // init
        titleLayout = parent
                .findViewById(com.baidu.navisdk.R.id.pickpoint_title_layout);
        titleText = parent
                .findViewById(com.baidu.navisdk.R.id.pickpoint_title_tv);

        backButton = parent
                .findViewById(com.baidu.navisdk.R.id.btn_pickpoint_back);
        backButton.setOnClickListener(new v(this));

        confirmButton = parent
                .findViewById(com.baidu.navisdk.R.id.btn_confirm_pickpoint);
        confirmButton.setOnClickListener(new w(this));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void d() {
        super.d();
        // The map observer is registered only while the view is shown; e() and c() remove it again.
        BNMapController.getInstance().addObserver(mapObserver);
        if (pickPointView != null) {
            pickPointView.setVisibility(View.VISIBLE);
        }
        com.baidu.navisdk.ui.routeguide.a.a.b().b(4);
    }

    @Override
    protected void e() {
        super.e();
        BNMapController.getInstance().deleteObserver(mapObserver);
        if (pickPointView != null) {
            pickPointView.setVisibility(View.INVISIBLE);
        }
        com.baidu.navisdk.ui.routeguide.a.a.b().b(3);
    }

    public void c() {
        // pickPointView is cleared after removal, so calling c() again does not remove it twice, and later
        // d()/e() calls skip the visibility change.
        if (parent != null && pickPointView != null) {
            parent.removeView(pickPointView);
            pickPointView = null;
        }
        BNMapController.getInstance().deleteObserver(mapObserver);
    }

    /**
     * Applies the day or night palette. If any of the four widgets is null, the call changes
     * nothing at all. Both text colors carry an FF alpha byte, so they are fully opaque.
     */
    public void a(boolean dayStyle) {
        if (backButton != null && confirmButton != null
                && titleLayout != null && titleText != null) {
            titleText
                    .setTextColor(dayStyle ? 0xFF333333 : 0xFFB2BDC1);
            backButton
                    .setBackgroundDrawable(JarUtils
                            .getResources().getDrawable(
                                    dayStyle ? com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_prj_card_selector
                                            : com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_prj_card_night));
            backButton.setImageDrawable(JarUtils.getResources()
                    .getDrawable(
                            dayStyle ? com.baidu.navisdk.R.drawable.nsdk_drawable_common_ic_map_back
                                    : com.baidu.navisdk.R.drawable.nsdk_drawable_common_ic_map_back_night));
            confirmButton
                    .setBackgroundDrawable(JarUtils
                            .getResources().getDrawable(
                                    dayStyle ? 
                                    		com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_prj_card_selector
                                            : com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_prj_card_night));
            titleLayout.setBackgroundDrawable(JarUtils
                    .getResources().getDrawable(
                            dayStyle ? 
                                    		com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_prj_card_selector
                                    : com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_prj_card_night));
        }
    }

    // 地图事件回调
    private BNMapObserver mapObserver = new x(this);

    /**
     * Turns the touch position, truncated to whole pixels, into a map GeoPoint and moves the
     * marker there. The label depends on RGCacheStatus.sPickPointType: 1 uses the via-point
     * string, 2 the end-point string, and any other value the generic pick-point string. It also
     * sets the point-select node's from value to 4, so getModel must return a RoutePlanModel or
     * this call fails.
     */
    void a(MotionEvent event) {
        LogUtil.e("RouteGuide", "handleSingleClick START");
        GeoPoint pt = BNMapController.getInstance().getGeoPosByScreenPos(
                (int) event.getX(), (int) event.getY());
        RoutePlanModel routePlanModel = (RoutePlanModel) NaviDataEngine
                .getInstance().getModel("RoutePlanModel");
        routePlanModel.getPointSelectNode().setFrom(
                4);

        String name = JarUtils.getResources().getString(
                com.baidu.navisdk.R.string.nsdk_string_rg_pick_point);
        if (RGCacheStatus.sPickPointType == 1) {
            name = JarUtils.getResources().getString(
                    com.baidu.navisdk.R.string.nsdk_string_rg_pick_via_point);
        } else if (RGCacheStatus.sPickPointType == 2) {
            name = JarUtils.getResources().getString(
                    com.baidu.navisdk.R.string.nsdk_string_rg_pick_end_point);
        }
        if (null != marker) {
            marker.a(pt, name, null, 0,
                    true, null);
        }
        // The flag is set even when marker is null, so h() can still reach g(), which then does
        // nothing.
        markerPlaced = true;
    }

    /**
     * Acts only while marker.b() is true. It calls marker.c() first, then passes marker.a() to
     * a.b.a().a for type 1 or to .b for type 2; any other type gets only the marker.c() call.
     */
    final void g() {
        LogUtil.e("RouteGuide", "BNPoiSearcherObserver");
        if (marker != null && marker.b()) {
            marker.c();
            GeoPoint pt = marker.a();
            switch (RGCacheStatus.sPickPointType) {
            case 1:
                com.baidu.navisdk.ui.routeguide.a.b.a().a(pt);
                LogUtil.e("RouteGuide",
                        "PICK_VIA_POINT");
                break;
            case 2:
                com.baidu.navisdk.ui.routeguide.a.b.a().b(pt);
                LogUtil.e("RouteGuide",
                        "PICK_END_POINT ");
                break;
            default:
                break;
            }
        }
    }
    
    final void h() {
        if (markerPlaced) {
            g();
        }    
    }
    
    /**
     * Runs the FSM back-button event, then l() and m() on c.a(). Finally it calls marker.c() when
     * marker.b() is true, the same check that g() uses.
     */
    public void f() {
        RouteGuideFSM.getInstance().run("[返回]按钮点击");
        com.baidu.navisdk.ui.routeguide.a.c.a().l();
        com.baidu.navisdk.ui.routeguide.a.c.a().m();

        if (marker != null && marker.b()) {
            marker.c();
        }
    }
}
