// Stand-in for the navigation SDK's pick-point back button listener.
package com.baidu.navisdk.ui.routeguide.subview;

import android.view.View;

class v implements View.OnClickListener {
    final u a;

    v(u view) {
        a = view;
    }

    @Override
    public void onClick(View view) {
        a.f();
    }
}
