// Stand-in for the navigation SDK's pick-point confirm button listener.
package com.baidu.navisdk.ui.routeguide.subview;

import android.view.View;

class w implements View.OnClickListener {
    final u a;

    w(u view) {
        a = view;
    }

    @Override
    public void onClick(View view) {
        a.h();
    }
}
