package com.samsung.android.multiwindow;

// Host stand-in: the window system's multi-window client. There is no window system on this host:
// opacity is kept here, per task token, and a resize request is logged.

import android.os.IBinder;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MultiWindowManager {
    private static final String TAG = "MultiWindowManager";
    /** One service per system, so every instance sees the same opacities. */
    private static final Map<IBinder, Float> sFreeformAlpha = new ConcurrentHashMap<>();

    public void setFreeformAlpha(IBinder token, float alpha) {
        sFreeformAlpha.put(token, alpha);
    }

    /** A task's freeform opacity, 1.0 until set. */
    public float getFreeformAlpha(IBinder token) {
        return sFreeformAlpha.getOrDefault(token, 1.0f);
    }

    /** Asks the system to start resizing the task from the given raw point. */
    public void startResizingFreeformTask(IBinder token, int x, int y, boolean isStylus) {
        Log.i(TAG, "startResizingFreeformTask token=" + token + " x=" + x + " y=" + y
                + " isStylus=" + isStylus);
    }
}
