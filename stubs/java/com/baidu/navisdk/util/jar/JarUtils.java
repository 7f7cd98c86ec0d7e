// Stand-in for the navigation SDK's resource access: the SDK's resources are the app's own
// (stubs/res), reached through the context the engine or the navigator was started with.
package com.baidu.navisdk.util.jar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class JarUtils {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static Resources getResources() {
        return sContext.getResources();
    }

    public static View inflate(Activity activity, int layoutId, ViewGroup root) {
        return LayoutInflater.from(activity).inflate(layoutId, root);
    }
}
