package com.android.internal.policy;

// Host stand-in: the platform's additions to PhoneWindow, merged into android-all by
// stubs/src/HostMerger.java. mIsStartingWindow is android-all's, opened to the package.

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Window;

public abstract class PhoneWindow extends Window {
    boolean mIsStartingWindow;
    /** The configuration of an activity's own window, null for other windows. */
    Configuration mActivityCurrentConfig;

    PhoneWindow(Context context) {
        super(context);
    }

    /** The orientation the window's activity last requested; unset for other contexts. */
    public int getLastRequestedOrientation() {
        Context context = getContext();
        return context instanceof Activity ? ((Activity) context).getRequestedOrientation()
                : ActivityInfo.SCREEN_ORIENTATION_UNSET;
    }
}
