// Stand-in for the navigation SDK's observer contract: receives (type, event, arg) notifications.
package com.baidu.navisdk.comapi.base;

public interface BNObserver {
    void update(BNSubject o, int type, int event, Object arg);
}
