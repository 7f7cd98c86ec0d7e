// Stand-in for the navigation SDK's space search view: starts the search around a point, shows the
// places found (nearest first), and refreshes on its refresh button.
package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.comapi.poisearch.BNPoiSearcher;
import com.baidu.navisdk.model.datastruct.SearchPoi;
import com.baidu.navisdk.ui.routeguide.BNavigator;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class L extends h {
    final Context b_4;
    /** Refresh button. */
    final View z;
    /** Whether a result is shown, so refreshing is allowed. */
    boolean F;
    /** Successful searches. */
    int G;
    /** Catalog and centre of the current search. */
    int E;
    GeoPoint D;
    private final TextView mTitle;
    private final LinearLayout mList;
    private final N mObserver = new N(this);
    /** Text colour of the title and the rows for the current day/night style. */
    private int mTextColor = 0xFF333333;

    public L(Context context, View root) {
        b_4 = context;
        mView = root.findViewById(com.baidu.navisdk.R.id.rg_search_panel);
        mTitle = root.findViewById(com.baidu.navisdk.R.id.rg_search_title);
        mList = root.findViewById(com.baidu.navisdk.R.id.rg_poi_list);
        z = root.findViewById(com.baidu.navisdk.R.id.rg_search_refresh);
        z.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (F) {
                    a(E, D);
                }
            }
        });
        BNPoiSearcher.getInstance().addObserver(mObserver);
        e();
    }

    /** Starts the space search, offline first (N retries online). */
    void a(int catalog, GeoPoint center) {
        E = catalog;
        D = center;
        F = false;
        z.setClickable(false);
        a(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_refresh_loading);
        mTitle.setText(JarUtils.getResources().getString(com.baidu.navisdk.R.string.nsdk_string_rg_space_search_title));
        mList.removeAllViews();
        d();
        com.baidu.navisdk.ui.routeguide.a.c.a().showSearching();
        if (!BNPoiSearcher.getInstance().asynSpaceSearchByCatalog(E, D, 20, 0)) {
            com.baidu.navisdk.ui.routeguide.a.c.a().F();
        }
    }

    static void access$1700(L view, ArrayList<SearchPoi> pois) {
        view.b(pois);
    }

    private void b(ArrayList<SearchPoi> pois) {
        mList.removeAllViews();
        if (pois.isEmpty()) {
            addRow(JarUtils.getResources().getString(com.baidu.navisdk.R.string.nsdk_string_rg_space_search_no_result));
        }
        for (SearchPoi poi : pois) {
            addRow(poi.mName + "  " + BNavigator.formatDistance(poi.mDistance));
        }
    }

    private void addRow(String text) {
        TextView row = new TextView(b_4);
        row.setText(text);
        row.setPadding(0, 8, 0, 8);
        row.setTextColor(mTextColor);
        mList.addView(row);
    }

    /** Sets the refresh button's icon. */
    void a(int drawableResId) {
        ((ImageView) z).setImageResource(drawableResId);
    }

    @Override
    public void c() {
        BNPoiSearcher.getInstance().deleteObserver(mObserver);
    }

    @Override
    public void a(boolean dayStyle) {
        mView.setBackgroundColor(dayStyle ? 0xFFFFFFFF : 0xFF2B3540);
        mTextColor = dayStyle ? 0xFF333333 : 0xFFB2BDC1;
        mTitle.setTextColor(mTextColor);
        for (int k = 0; k < mList.getChildCount(); k++) {
            ((TextView) mList.getChildAt(k)).setTextColor(mTextColor);
        }
    }
}
