/*
 * Routes map events to the pick-point view u held in a: type 2 event 514 casts arg to MotionEvent
 * and passes it to a.a, type 1 event 263 calls a.g(), and every other event is ignored.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.view.MotionEvent;

import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;

class x implements BNMapObserver {
    final u a;

    x(u view) {
        a = view;
    }

    @Override
    public void update(BNSubject o, int type,
            int event, Object arg) {
        if (2 == type) {
            switch (event) {
            case 514:
                a.a((MotionEvent) arg);
                break;
            default:
                break;
            }
        }
        if (1 == type) {
            switch (event) {
            case 263:
                a.g();
                break;        
            default:
                break;
            }
        }
    }
}
