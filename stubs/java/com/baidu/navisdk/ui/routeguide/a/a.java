// Stand-in for the navigation SDK's guidance map mode: 3 = following the car, 4 = the map is free
// for picking a point.
package com.baidu.navisdk.ui.routeguide.a;

public class a {
    public static final int MODE_FOLLOW_CAR = 3;
    public static final int MODE_PICK_POINT = 4;

    private static a sInstance;
    private int mMode = MODE_FOLLOW_CAR;

    public static synchronized a b() {
        if (sInstance == null) {
            sInstance = new a();
        }
        return sInstance;
    }

    public void b(int mode) {
        mMode = mode;
    }

    public int getMode() {
        return mMode;
    }
}
