/*
 * Shared constants: start and end location codes, navigation parameter keys and values, layout
 * display flags, and request codes for opening the search screens.
 */
package com.velneren.roso;

public interface MapConstant {

    final static int STARTLOC = 11;
    final static int ENDLOC = 12;
    // 导航参数类型
    final static String CITY="city";
    final static String ROUWAY="rouWay";
    final static String CAR = "car";
    final static String FOOT = "foot";
    //页面标记
    final static int SHOW_ROUNAL_LAY=1001;
    final static int SHOW_MYINFO_LAY=1002;
    final static int SHOW_HOSINFO_LAY=1003;
    final static int SHOW_NAVI_LAY=1004;
    final static int SHOW_HOSINFO_LAY_1=1005;


    //跳转搜索页面标识
    final static int ACT_INTERACTION_TO_HOSSEA=101;
    final static int ACT_INTERACTION_TO_HOSPOI=102;
    final static int ACT_INTERACTION_TO_ROUPLA=103;
    final static int ACT_INTERACTION_TO_NAVIDEST=104;
    final static int ACT_INTERACTION_TO_HOSLIST=105;
    final static int ACT_INTERACTION_TO_HOSPOIS=106;
    final static int ACT_INTERACTION_TO_ROUPLAMAP=107;

}
