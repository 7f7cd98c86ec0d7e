// Stand-in for the navigation SDK's guidance configuration: the keys of the launch Bundle and the
// locate mode (1 = real GPS, 2 = simulated from the route start).
package com.baidu.navisdk.ui.routeguide;

public class BNavConfig {
    public static final String KEY_START_X = "start_x";
    public static final String KEY_START_Y = "start_y";
    public static final String KEY_START_NAME = "start_name";
    public static final String KEY_END_X = "end_x";
    public static final String KEY_END_Y = "end_y";
    public static final String KEY_END_NAME = "end_name";
    public static final String KEY_COORDINATE_TYPE = "coordinate_type";
    public static final String KEY_ROUTE_PREFERENCE = "route_preference";
    public static final String KEY_REAL_GPS = "real_gps";
    public static final String KEY_NAVI_MODE = "navi_mode";

    public static final int LOCATE_MODE_GPS = 1;
    public static final int LOCATE_MODE_SIMULATED = 2;

    public static int pRGLocateMode = LOCATE_MODE_GPS;
}
