package android.content.pm;

// Host stand-in: the platform's addition to ActivityInfo, merged into android-all by
// stubs/src/HostMerger.java. The constant is android-all's.

public class ActivityInfo {
    public static final int SCREEN_ORIENTATION_UNSET = -2;

    /** How long, in ms, the activity waits before showing hidden system bars or a caption. */
    public int requestTransientBarDelay;
}
