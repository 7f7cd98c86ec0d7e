// Stand-in for the navigation SDK's guidance state machine: guidance, space search and pick point
// states, moved by named events.
package com.baidu.navisdk.ui.routeguide.fsm;

import java.util.HashMap;
import java.util.Map;

public class RouteGuideFSM {
    public static final String STATE_GUIDANCE = "Guidance";
    public static final String STATE_SPACE_SEARCH = "SpaceSearch";
    public static final String STATE_PICK_POINT = "PickPoint";
    public static final String EVENT_BACK = "[返回]按钮点击";
    public static final String EVENT_SPACE_SEARCH = "空间搜索";
    public static final String EVENT_PICK_POINT = "选点";
    public static final String EVENT_REROUTE = "重新算路";

    private static final Map<String, String> NEXT_STATE = new HashMap<String, String>();
    static {
        NEXT_STATE.put(EVENT_BACK, STATE_GUIDANCE);
        NEXT_STATE.put(EVENT_SPACE_SEARCH, STATE_SPACE_SEARCH);
        NEXT_STATE.put(EVENT_PICK_POINT, STATE_PICK_POINT);
        NEXT_STATE.put(EVENT_REROUTE, STATE_GUIDANCE);
    }

    private static RouteGuideFSM sInstance;
    private String mState = STATE_GUIDANCE;

    public static synchronized RouteGuideFSM getInstance() {
        if (sInstance == null) {
            sInstance = new RouteGuideFSM();
        }
        return sInstance;
    }

    public String getCurrentState() {
        return mState;
    }

    /** Unknown events leave the state as it is. */
    public void run(String event) {
        String next = NEXT_STATE.get(event);
        if (next != null) {
            mState = next;
        }
    }

    public void reset() {
        mState = STATE_GUIDANCE;
    }
}
