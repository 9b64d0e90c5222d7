package com.samsung.android.util;

// Host stand-in: the platform's shared animation curves.

import android.view.animation.PathInterpolator;

public class InterpolatorUtils {
    public static final PathInterpolator SINE_IN_OUT_80 = new PathInterpolator(0.33f, 0f, 0.2f, 1f);
}
