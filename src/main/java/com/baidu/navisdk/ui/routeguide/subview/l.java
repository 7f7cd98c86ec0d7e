package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.view.View;

import com.baidu.navisdk.ui.routeguide.BNavConfig;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;

/**
 * Click handler that first calls k() and a(5000) on com.baidu.navisdk.ui.routeguide.a.c.a(), then
 * picks one of three actions on the owner i held in b.
 */
class l implements View.OnClickListener {
    final i b;
    final Context a;

    l(i owner, Context context) {
        b = owner;
        a = context;
    }

    @Override
    public void onClick(View v) {
        com.baidu.navisdk.ui.routeguide.a.c.a().k();
        com.baidu.navisdk.ui.routeguide.a.c.a().a(
                5000);
        // The literal comes first, so a null current state counts as not SpaceSearch.
        if (!"SpaceSearch".equals(RouteGuideFSM.getInstance().getCurrentState())) {
            if (BNavConfig.pRGLocateMode == 2) {
                i.access$1700(b, a);
            } else {
                i.access$1900(b, a);
            }
        } else {
            b.j();
        }

    }
}
