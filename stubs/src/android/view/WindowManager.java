package android.view;

// Host stand-in: the platform's addition to WindowManager.LayoutParams, merged into android-all
// by stubs/src/HostMerger.java.

public interface WindowManager {

    public static class LayoutParams extends ViewGroup.LayoutParams {
        /** The platform's own window flags. */
        public int samsungFlags;

        public LayoutParams() {
            super(0, 0);
        }
    }
}
