package com.android.internal.policy;

// Host stand-in: the platform's additions to DecorView, merged into android-all by
// stubs/src/HostMerger.java. mWindow is android-all's, declared here for the compiler only.

import android.app.Activity;
import android.app.WindowConfiguration;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.internal.widget.DecorCaptionView;

public class DecorView extends FrameLayout {
    private PhoneWindow mWindow;

    /** The window's caption view, null when it has none. */
    DecorCaptionView mDecorCaptionView;
    /** The window is on a desktop-mode display; the window system sets it. */
    boolean mIsDexEnabled;
    private MultiWindowDecorSupport mMultiWindowDecorSupport;

    DecorView(Context context) {
        super(context);
    }

    public int getWindowingMode() {
        return getResources().getConfiguration().windowConfiguration.getWindowingMode();
    }

    /** A drag resize of the window is under way. */
    public boolean isResizing() {
        ViewRootImpl root = getViewRootImpl();
        return root != null && root.isDragResizing();
    }

    /**
     * Created once, for this view and its window. The first call also does the platform's decor
     * setup: the activity's own window keeps its configuration, and a caption window, or a window
     * whose windowing mode gives it a caption, gets its caption view.
     */
    public MultiWindowDecorSupport getMultiWindowDecorSupport() {
        if (mMultiWindowDecorSupport == null) {
            Context context = mWindow.getContext();
            if (mWindow.mActivityCurrentConfig == null && context instanceof Activity
                    && ((Activity) context).getWindow() == mWindow) {
                mWindow.mActivityCurrentConfig = new Configuration(getResources().getConfiguration());
            }
            addDecorCaptionViewIfNeeded();
            mMultiWindowDecorSupport = new MultiWindowDecorSupport(this, mWindow);
        }
        return mMultiWindowDecorSupport;
    }

    /**
     * The window's own attributes keep no samsungFlags on this host, so they are taken from the
     * attributes the window is added with.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (params instanceof WindowManager.LayoutParams && mWindow != null) {
            mWindow.getAttributes().samsungFlags |= ((WindowManager.LayoutParams) params).samsungFlags;
            addDecorCaptionViewIfNeeded();
        }
    }

    /**
     * A caption window (samsungFlags 0x100) gets its caption view, as does a window that
     * hasWindowDecorCaption, except a floating window (a dialog) and a compat application window
     * on desktop mode (its configuration's dexCompatEnabled is 2): its caption is in a separate
     * caption window.
     */
    private void addDecorCaptionViewIfNeeded() {
        boolean compatOnDex = mIsDexEnabled && getResources().getConfiguration().dexCompatEnabled == 2;
        if (mDecorCaptionView == null && ((mWindow.getAttributes().samsungFlags & 0x100) != 0
                || (hasWindowDecorCaption() && !compatOnDex && !mWindow.isFloating()))) {
            mDecorCaptionView = new DecorCaptionView(getContext(), mWindow);
            addView(mDecorCaptionView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public boolean isShowingCaption() {
        return mDecorCaptionView != null && mDecorCaptionView.getVisibility() == View.VISIBLE
                && mDecorCaptionView.isCaptionShowing();
    }

    /** The windowing mode gives the window a caption: freeform, or full screen on desktop mode. */
    public boolean hasWindowDecorCaption() {
        int mode = getWindowingMode();
        return mode == WindowConfiguration.WINDOWING_MODE_FREEFORM
                || (mIsDexEnabled && mode == WindowConfiguration.WINDOWING_MODE_FULLSCREEN);
    }

    public void enableCaption(boolean enable) {
        if (mDecorCaptionView != null) {
            mDecorCaptionView.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }
}
