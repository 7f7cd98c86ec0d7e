// Stand-in for the navigation SDK's guidance sub-view base: shown / hidden, day/night style,
// destroyed with the guidance screen.
package com.baidu.navisdk.ui.routeguide.subview;

import android.view.View;

public abstract class h {
    protected b a_4;
    /** The sub-view's own view, when it has one to show and hide. */
    protected View mView;
    private boolean mShowing;

    protected void d() {
        mShowing = true;
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        }
    }

    protected void e() {
        mShowing = false;
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
    }

    public void c() {
    }

    public void a(boolean dayStyle) {
    }

    public final void show() {
        d();
    }

    public final void hide() {
        e();
    }

    public final boolean isShowing() {
        return mShowing;
    }
}
