package com.samsung.android.desktopmode;

// Host stand-in: the desktop-mode flags of a task, as IActivityTaskManager.getDexTaskInfoFlags
// gives them.

public class DexTaskInfo {
    public static final int FLAG_RESIZABLE_TO_FULLSCREEN = 0x1;
    public static final int FLAG_FIXED_ORIENTATION = 0x2;

    private final int mFlags;

    public DexTaskInfo(int flags) {
        mFlags = flags;
    }

    public boolean isResizableToFullscreen() {
        return (mFlags & FLAG_RESIZABLE_TO_FULLSCREEN) != 0;
    }

    public boolean isFixedOreintation() {
        return (mFlags & FLAG_FIXED_ORIENTATION) != 0;
    }
}
