package android.os;

// Host stand-in: the platform's addition to Debug, merged into android-all by
// stubs/src/HostMerger.java.

public final class Debug {
    /** True on a development build. */
    public static boolean semIsProductDev() {
        return "eng".equals(Build.TYPE);
    }
}
