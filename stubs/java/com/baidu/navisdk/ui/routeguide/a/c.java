// Stand-in for the navigation SDK's guidance view controller: the control bar and its auto-hide
// timer, the space search progress, and entering / leaving pick-point mode.
package com.baidu.navisdk.ui.routeguide.a;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;
import com.baidu.navisdk.ui.routeguide.subview.h;

public class c {
    private static c sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private View mControlBar;
    private View mSearching;
    private h mSearchView;
    private h mPickView;
    private final Runnable mHideControlBar = new Runnable() {
        @Override
        public void run() {
            if (mControlBar != null) {
                mControlBar.setVisibility(View.GONE);
            }
        }
    };

    public static synchronized c a() {
        if (sInstance == null) {
            sInstance = new c();
        }
        return sInstance;
    }

    public void attach(View controlBar, View searching, h searchView, h pickView) {
        mControlBar = controlBar;
        mSearching = searching;
        mSearchView = searchView;
        mPickView = pickView;
    }

    public void detach() {
        k();
        mControlBar = null;
        mSearching = null;
        mSearchView = null;
        mPickView = null;
    }

    /** Stops the control bar's auto-hide timer. */
    public void k() {
        mHandler.removeCallbacks(mHideControlBar);
    }

    /** Hides the control bar after millis. */
    public void a(int millis) {
        mHandler.postDelayed(mHideControlBar, millis);
    }

    public void showSearching() {
        if (mSearching != null) {
            mSearching.setVisibility(View.VISIBLE);
        }
    }

    /** The space search is over: hides its progress. */
    public void F() {
        if (mSearching != null) {
            mSearching.setVisibility(View.GONE);
        }
    }

    /** type 1 = via point, 2 = end point. */
    public void enterPickMode(int type) {
        RGCacheStatus.sPickPointType = type;
        RouteGuideFSM.getInstance().run(RouteGuideFSM.EVENT_PICK_POINT);
        k();
        if (mControlBar != null) {
            mControlBar.setVisibility(View.GONE);
        }
        if (mSearchView != null && mSearchView.isShowing()) {
            mSearchView.hide();
        }
        if (mPickView != null) {
            mPickView.show();
        }
    }

    /** Leaves pick-point mode. */
    public void l() {
        if (mPickView != null && mPickView.isShowing()) {
            mPickView.hide();
        }
    }

    /** Shows the control bar again, for another 5 seconds. */
    public void m() {
        if (mControlBar != null) {
            mControlBar.setVisibility(View.VISIBLE);
        }
        k();
        a(5000);
    }
}
