// Stand-in for the navigation SDK's guidance panel: the route info bar and the control bar
// (space search, pick a via point, pick a new end, day/night, quit).
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.navisdk.comapi.commontool.BNStyleManager;
import com.baidu.navisdk.comapi.poisearch.BNPoiSearcher;
import com.baidu.navisdk.ui.routeguide.BNavigator;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class i extends h {
    private final L mSearchView;
    private final View mInfoBar;
    private final View mControlBar;
    private final TextView mDestText;
    private final TextView mRemainText;
    private final Button mDayNight;

    public i(Activity activity, View root, b listener, L searchView) {
        a_4 = listener;
        mSearchView = searchView;
        mInfoBar = root.findViewById(com.baidu.navisdk.R.id.rg_info_bar);
        mControlBar = root.findViewById(com.baidu.navisdk.R.id.rg_control_bar);
        mDestText = root.findViewById(com.baidu.navisdk.R.id.rg_dest_text);
        mRemainText = root.findViewById(com.baidu.navisdk.R.id.rg_remain_text);
        mDayNight = root.findViewById(com.baidu.navisdk.R.id.rg_btn_day_night);
        root.findViewById(com.baidu.navisdk.R.id.rg_btn_space_search).setOnClickListener(new l(this, activity));
        root.findViewById(com.baidu.navisdk.R.id.rg_btn_pick_via).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.baidu.navisdk.ui.routeguide.a.c.a().enterPickMode(1);
            }
        });
        root.findViewById(com.baidu.navisdk.R.id.rg_btn_pick_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.baidu.navisdk.ui.routeguide.a.c.a().enterPickMode(2);
            }
        });
        mDayNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BNStyleManager.getInstance().setNightMode(!BNStyleManager.getInstance().isNightMode());
            }
        });
        root.findViewById(com.baidu.navisdk.R.id.rg_btn_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a_4.onQuitNavi();
            }
        });
        mView = root;
        d();
    }

    /** Space search around the route start, where the simulated car is. */
    static void access$1700(i panel, Context context) {
        panel.a(BNavigator.getInstance().getStartPoint());
    }

    /** Space search around the GPS fix, or the route start while there is none. */
    static void access$1900(i panel, Context context) {
        GeoPoint fix = BNavigator.getInstance().getGpsPoint(context);
        panel.a(fix != null ? fix : BNavigator.getInstance().getStartPoint());
    }

    private void a(GeoPoint center) {
        RouteGuideFSM.getInstance().run(RouteGuideFSM.EVENT_SPACE_SEARCH);
        mSearchView.a(BNPoiSearcher.CATALOG_PARKING, center);
    }

    /** Leaves the space search. */
    public void j() {
        mSearchView.hide();
        RouteGuideFSM.getInstance().run(RouteGuideFSM.EVENT_BACK);
        com.baidu.navisdk.ui.routeguide.a.c.a().F();
    }

    public void setRouteInfo(String destination, String remain, int viaCount) {
        mDestText.setText(JarUtils.getResources().getString(com.baidu.navisdk.R.string.nsdk_string_rg_guide_to, destination));
        String text = JarUtils.getResources().getString(com.baidu.navisdk.R.string.nsdk_string_rg_guide_remain, remain);
        if (viaCount > 0) {
            text += "  " + JarUtils.getResources().getString(com.baidu.navisdk.R.string.nsdk_string_rg_guide_via, viaCount);
        }
        mRemainText.setText(text);
    }

    @Override
    public void a(boolean dayStyle) {
        int background = dayStyle ? 0xFFFFFFFF : 0xFF2B3540;
        int text = dayStyle ? 0xFF333333 : 0xFFB2BDC1;
        mInfoBar.setBackgroundColor(background);
        mControlBar.setBackgroundColor(background);
        mDestText.setTextColor(text);
        mRemainText.setTextColor(text);
        mDayNight.setText(dayStyle ? com.baidu.navisdk.R.string.nsdk_string_rg_night : com.baidu.navisdk.R.string.nsdk_string_rg_day);
    }
}
