// Stand-in for the navigation SDK's map observer: type 2 event 514 = single tap (arg MotionEvent).
package com.baidu.navisdk.comapi.mapcontrol;

import com.baidu.navisdk.comapi.base.BNObserver;

public interface BNMapObserver extends BNObserver {
}
