// Stand-in for the navigation SDK's observable subject: keeps observers and notifies them.
package com.baidu.navisdk.comapi.base;

import java.util.ArrayList;
import java.util.List;

public abstract class BNSubject {
    private final List<BNObserver> mObservers = new ArrayList<BNObserver>();

    public void addObserver(BNObserver o) {
        if (o != null && !mObservers.contains(o)) {
            mObservers.add(o);
        }
    }

    public void deleteObserver(BNObserver o) {
        mObservers.remove(o);
    }

    public void notifyObservers(int type, int event, Object arg) {
        for (BNObserver o : new ArrayList<BNObserver>(mObservers)) {
            o.update(this, type, event, arg);
        }
    }
}
