package com.samsung.android.rune;

// Host stand-in: the platform's view feature switches.

import android.os.Build;

public class ViewRune {
    /** True on a development build. */
    public static final boolean COMMON_IS_PRODUCT_DEV = "eng".equals(Build.TYPE);
}
