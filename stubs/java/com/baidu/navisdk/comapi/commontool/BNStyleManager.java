// Stand-in for the navigation SDK's day/night subject: tells its observers of each style change
// (type 1; event 2 = night, 3 = day).
package com.baidu.navisdk.comapi.commontool;

import com.baidu.navisdk.comapi.base.BNSubject;

public class BNStyleManager extends BNSubject {
    public static final int TYPE_STYLE_CHANGE = 1;
    public static final int EVENT_NIGHT = 2;
    public static final int EVENT_DAY = 3;

    private static BNStyleManager sInstance;
    private boolean mNight;

    public static synchronized BNStyleManager getInstance() {
        if (sInstance == null) {
            sInstance = new BNStyleManager();
        }
        return sInstance;
    }

    public void setNightMode(boolean night) {
        mNight = night;
        notifyObservers(TYPE_STYLE_CHANGE, night ? EVENT_NIGHT : EVENT_DAY, null);
    }

    public boolean isNightMode() {
        return mNight;
    }
}
