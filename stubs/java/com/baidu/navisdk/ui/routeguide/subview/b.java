// Stand-in for the navigation SDK's sub-view listener: what a guidance sub-view asks of the navigator.
package com.baidu.navisdk.ui.routeguide.subview;

public interface b {
    void onQuitNavi();
}
