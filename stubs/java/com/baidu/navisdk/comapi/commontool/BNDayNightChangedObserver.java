// Stand-in for the navigation SDK's day/night observer: type 1 = style change, event 2 night, 3 day.
package com.baidu.navisdk.comapi.commontool;

import com.baidu.navisdk.comapi.base.BNObserver;

public interface BNDayNightChangedObserver extends BNObserver {
}
