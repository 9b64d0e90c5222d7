package com.android.internal.widget;

import android.content.Context;
import android.view.View;

/**
 * The handle a window's caption menu popup hangs from.
 */
public class SemSideScreenHandler extends View {

    public SemSideScreenHandler(Context context) {
        super(context);
    }

    /** The windowing mode of the handler's configuration. */
    public int getWindowingMode() {
        return getResources().getConfiguration().windowConfiguration.getWindowingMode();
    }
}
