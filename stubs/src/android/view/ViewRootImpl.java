package android.view;

// Host stand-in: the platform's addition to ViewRootImpl, merged into android-all by
// stubs/src/HostMerger.java. mDragResizing is android-all's.

public final class ViewRootImpl {
    private boolean mDragResizing;

    public boolean isDragResizing() {
        return mDragResizing;
    }
}
