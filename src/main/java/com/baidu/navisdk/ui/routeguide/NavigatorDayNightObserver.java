/*
 * Forwards style-mode change notifications to the map controller and the shared navigator, keeping
 * the map style and the navigator's day/night flag in step.
 */
package com.baidu.navisdk.ui.routeguide;

import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.navisdk.comapi.commontool.BNDayNightChangedObserver;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;

class NavigatorDayNightObserver implements BNDayNightChangedObserver {

    final BNavigator navigator;

    NavigatorDayNightObserver(BNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void update(BNSubject o, int type, int event, Object arg) {
        // type 1 is a style mode change; event 2 switches to night, 3 to day
        if (type == 1) {
            // Every type-1 event reaches the map, even codes other than 2 or 3, which leave the
            // navigator flag unchanged.
            BNMapController.getInstance().setStyleMode(event);
            if (2 == event) {
                navigator.setDayNightMode(true);
            } else if (3 == event) {
                navigator.setDayNightMode(false);
            }
        }
    }
}
