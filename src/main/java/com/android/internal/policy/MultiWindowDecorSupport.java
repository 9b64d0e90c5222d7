/*
 * Adds multi-window behaviour to one DecorView and its PhoneWindow. It picks the caption
 * arrangement the window uses and shows or hides that caption on hover or swipe in immersive
 * fullscreen. It also starts freeform task resizes from edge drags, draws a frame around freeform
 * windows and can flash a blink overlay. The owning DecorView calls the package-private dispatch
 * and on* hooks, which update shared state such as mCaptionType, mIsShowAnimationPerformed,
 * mEdgeFlag and mIsMovingTask and post the show and hide runnables on the owner view. The caption
 * helpers all switch on mCaptionType, so they do nothing until updateCaptionType picks a type
 * other than CAPTION_TYPE_NONE. For HAS_COMPAT_WINDOW, DecorCaptionWindow adds a separate
 * full-screen window whose own decor and helper are marked IS_COMPAT_WINDOW, and FrameDrawHelper,
 * made on the first focus change, holds the paints used by drawFreeformFrameIfNeeded.
 */
package com.android.internal.policy;

import static android.app.WindowConfiguration.WINDOWING_MODE_FREEFORM;
import static android.app.WindowConfiguration.WINDOWING_MODE_FULLSCREEN;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.NonNull;
import android.annotation.Nullable;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ActivityTaskManager;
import android.app.IActivityTaskManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewRootImpl;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.PathInterpolator;
import android.view.animation.TranslateAnimation;

import com.android.internal.widget.DecorCaptionView;
import com.samsung.android.desktopmode.DexTaskInfo;
import com.samsung.android.multiwindow.MultiWindowManager;
import com.samsung.android.rune.ViewRune;
import com.samsung.android.util.InterpolatorUtils;
import com.samsung.android.widget.SemTipPopup;

import java.util.List;
import java.util.function.Consumer;

/**
 * One instance belongs to each DecorView and its PhoneWindow, and all state below is per window
 * except the two static fields caching the labs-activity lookup, which every instance in the
 * process shares.
 */
public class MultiWindowDecorSupport {

    /**
     * Caption states passed to updateCaptionVisibilityInImmersiveMode; any value other than
     * CAPTION_STATE_HIDE enables the caption or makes its window visible.
     */
    public static final int CAPTION_STATE_HIDE = 0;
    public static final int CAPTION_STATE_SHOW = 1;
    public static final int CAPTION_STATE_SHOW_OVERLAY = 2;

    /**
     * Caption arrangements chosen by updateCaptionType: NONE has no caption, HAS_CAPTION_VIEW
     * keeps the caption inside this decor, HAS_COMPAT_WINDOW places it in a separate
     * DecorCaptionWindow, and IS_COMPAT_WINDOW marks the decor that is itself that separate
     * window.
     */
    public static final int CAPTION_TYPE_NONE = 0;
    public static final int CAPTION_TYPE_HAS_CAPTION_VIEW = 1;
    public static final int CAPTION_TYPE_HAS_COMPAT_WINDOW = 2;
    public static final int CAPTION_TYPE_IS_COMPAT_WINDOW = 3;

    private static final boolean DEBUG = false;
    private static final String TAG = "MultiWindowDecorSupport";
    private static final boolean DEBUG_DRAW = false;
    private final int RESIZE_HANDLE_MOUSE_WIDTH_IN_DP = 6;
    private DecorView mOwner;
    private PhoneWindow mWindow;
    /**
     * Starts as NONE, so every helper that switches on the type does nothing until
     * updateCaptionType or DecorCaptionWindow.addWindow assigns one.
     */
    private int mCaptionType = CAPTION_TYPE_NONE;
    /**
     * Caption height in pixels, reloaded on configuration changes that reload resources; it bounds
     * swipe and hover detection and is the slide distance of the show and hide animations.
     */
    private int mCaptionHeight;
    /**
     * One-shot guard: the first onWindowFocusChanged clears it and decides, once and for good,
     * whether a FrameDrawHelper is made.
     */
    private boolean mNeedToSetFrameDrawHelper = true;
    private FrameDrawHelper mFrameDrawHelper;
    /**
     * Set when a resize has been started in the current gesture so later MOVE events do not start
     * another; cleared on DOWN and UP.
     */
    private boolean mCheckEdgeFirst = false;
    /**
     * True while the task is being moved; FrameDrawHelper then switches the inside frame to the
     * resizing color and, under dex, doubles its width.
     */
    private boolean mIsMovingTask = false;
    /**
     * Edge bits recorded at ACTION_DOWN by checkEdgeFlags and reset to 0 on ACTION_UP.
     */
    private int mEdgeFlag = 0;
    private int mResizeMode = -1;
    private boolean mIsInMultiWindow = false;

    private static final long SWIPE_TIMEOUT_MS = 500;

    /**
     * Only set on the helper of a DecorCaptionWindow's own decor, pointing back to the application
     * window it serves.
     */
    private Window mParentWindow = null;
    /**
     * Time and y of the last finger or stylus ACTION_DOWN seen while immersive, read by
     * detectSwipeFromTop.
     */
    private long mDownTime;
    private float mDownY;

    private DecorCaptionWindow mDecorCaptionWindow;

    /**
     * One-shot guard so the task-info query in initializeDexInfo runs at most once per instance.
     */
    private boolean mNeedToInitializeDexInfo = true;
    private boolean mIsFixedOreintation = false;
    private boolean mCanBeMaximized = false;

    private static final float HEIGHT_TO_SHOW_HEADER_FROM_HOVER = 1f;

    /**
     * Delay in milliseconds before a hover or swipe shows the caption; the constructor replaces
     * this default with the activity's own value when that value is zero or more.
     */
    private int mRequestTransientBarDelay = 500;
    /**
     * True when the current show came from a touch swipe, which makes the show animation post its
     * own hide when it ends.
     */
    private boolean mIsShowingFromTouchEvent;
    /**
     * True from the start of showDecorCaption until hideDecorCaption or a system UI visibility
     * change clears it; while set, swipes post no new show and hover below the caption posts a
     * hide.
     */
    private boolean mIsShowAnimationPerformed = false;
    private static final int DELAYED_TIME_TO_SHOW = 500;
    private static final int DELAYED_TIME_TO_HIDE = 1000;

    /**
     * Both runnables live in final fields because removeCallbacks only cancels a post of the very
     * same instance.
     */
    private final Runnable mShowCaptionRunnable = new Runnable() {
        public void run() {
            showDecorCaption();
        }
    };

    private final Runnable mHideCaptionRunnable = new Runnable() {
        public void run() {
            hideDecorCaption();
        }
    };

    private static String CLASS_NAME_DEX_LABS_OPTIONS =
            "com.android.launcher3.settings.SamsungDexLabsOptions";
    /**
     * Static cache: the first call to existsDexLabsActivity clears the check flag and stores the
     * query result, which every later call in the process reuses.
     */
    private static boolean sNeedToCheckDexLabsActivity = true;
    private static boolean sExistsDexLabsActivity = false;

    static final int TIP_POPUP_DELAY = 700;
    static final String TIP_TAG = "MWDS_TIP";

    /**
     * Set by changeBorderColor; like mIsMovingTask it switches the inside frame to the resizing
     * color and, under dex, a doubled width.
     */
    private boolean mIsHeaderClicked;

    /**
     * Created lazily the first time a freeform resize is started.
     */
    private MultiWindowManager mMultiWindowManager;

    /**
     * Seeded in the constructor so a visibility value equal to the current one is ignored by
     * dispatchWindowSystemUiVisiblityChanged.
     */
    private int mLastWindowSystemUiVisibility;

    /**
     * Shared by animateWindowToBlink and BlinkAnimView so at most one blink overlay is added at a
     * time.
     */
    private boolean mIsActivatedBlinkingEffect = false;

    /**
     * Reads the caption height first, then takes the transient-bar delay from the activity, and
     * finally queries task info, which only happens when isDexEnabled() is true.
     */
    public MultiWindowDecorSupport(DecorView owner, PhoneWindow window) {
        mOwner = owner;
        mWindow = window;

        mLastWindowSystemUiVisibility = mOwner.getWindowSystemUiVisibility();

        mCaptionHeight = mOwner.getResources().getDimensionPixelSize(
                com.android.internal.R.dimen.multiwindow_desktop_freeform_decor_caption_window_height);

        Context context = mWindow.getContext();
        if (context != null && context instanceof Activity) {
            ActivityInfo ai = ((Activity) context).getActivityInfo();
            // Because of the meta-data check, an activity without meta-data keeps the 500 ms
            // default even when its delay field is set.
            if (ai != null && ai.metaData != null && ai.requestTransientBarDelay >= 0) {
                mRequestTransientBarDelay = ai.requestTransientBarDelay;
            }
        }

        initializeDexInfo();
    }

    /**
     * Returns edge bits for a point in view coordinates. The band is 8dp wide only for a finger on
     * the touchscreen; for any other input it is 0, and since out-of-bounds points already return
     * 0, no bit can be set then. Example at density 2 on a 1000 px wide view: the band is 16 px,
     * so x = 990 gives EDGE_RIGHT and x = 5 gives EDGE_LEFT.
     */
    private int checkEdgeFlags(int x, int y, MotionEvent event) {
        if (x < 0 || y < 0 || x > mOwner.getWidth() || y > mOwner.getHeight()) {
            return 0; // it's a out-of-bounds error.
        }

        int edgeFlags = 0;

        int edgeWidth = 0;
        if (event.getToolType(event.getActionIndex()) == MotionEvent.TOOL_TYPE_FINGER &&
                event.getSource() == InputDevice.SOURCE_TOUCHSCREEN) {
            edgeWidth = (int) dipToPx(8.0f);
        }

        // Bottom can combine with left or right to form a corner; the top edge is never reported
        // here.
        if (y > mOwner.getHeight() - edgeWidth) {
            edgeFlags |= MotionEvent.EDGE_BOTTOM;
        }

        // Left is tested before right, so in a view narrower than two bands a point inside both
        // bands reports only left.
        if (x < edgeWidth) {
            edgeFlags |= MotionEvent.EDGE_LEFT;
        } else if (x > mOwner.getWidth() - edgeWidth) {
            edgeFlags |= MotionEvent.EDGE_RIGHT;
        }

        return edgeFlags;
    }

    /**
     * Tracks an edge drag and, once per gesture, starts a freeform task resize when the pointer
     * leaves the view past the edge found at ACTION_DOWN. It always returns false, so callers rely
     * only on its side effects. Dex fullscreen windows, windows tied to a caption window in either
     * direction, events with the tested flag bit and mouse events return before any state changes.
     */
    private boolean checkReadyToResizeFreeform(MotionEvent event) {
        // To prevent app from resizing window in full-screen and on top of caption win.
        if ((isDexEnabled() && isFullScreen()) || hasDecorCaptionWindow() || isDecorCaptionWindow()
                || (event.getFlags() & 0x10000000) != 0) {
            return false;
        }

        // Mouse events leave mEdgeFlag and mCheckEdgeFirst untouched, so the state from the last
        // non-mouse gesture stays in place.
        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE) {
            return false;
        }

        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Example: on a 1000 px wide view a finger DOWN at x = 990 records EDGE_RIGHT; a
                // later MOVE to x = 1003 is past the width, so the resize starts at the event's
                // raw screen coordinates.
                if (!mCheckEdgeFirst && isOutOfInnerBoundsByEdgeFlag(x, y, mEdgeFlag)) {
                    // Start resizing only once per gesture.
                    mCheckEdgeFirst = true;
                    Context context = mWindow.getContext();
                    // Without an activity context there is no token and no resize starts, yet
                    // mCheckEdgeFirst stays set until the next DOWN or UP.
                    if (context instanceof Activity) {
                        IBinder token = context.getActivityToken();
                        final boolean isStylusEvent = event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE ||
                                event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS;
                        if (mMultiWindowManager == null) {
                            mMultiWindowManager = new MultiWindowManager();
                        }
                        mMultiWindowManager.startResizingFreeformTask(token, (int) event.getRawX(),
                                (int) event.getRawY(), isStylusEvent);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Fall-through
            case MotionEvent.ACTION_DOWN:
                mCheckEdgeFirst = false;
                // Only DOWN records edges; UP clears them, so hasEdgeFlag reports false between
                // gestures.
                mEdgeFlag = (action == MotionEvent.ACTION_DOWN) ? checkEdgeFlags(x, y, event) : 0;
                break;
        }
        return false;
    }

    /**
     * A swipe from the top is a press that began within the caption height and, in under 500 ms,
     * moved down past it. Example with a 48 px caption: DOWN at y = 10, t = 1000 and MOVE to y =
     * 60, t = 1300 qualifies; the same MOVE at t = 1600 does not, because 600 ms is not under the
     * timeout.
     */
    private boolean detectSwipeFromTop(long eventTime, float eventY) {
        long startDownTime = mDownTime;
        float startY = mDownY;

        if (startY <= mCaptionHeight && eventY > startY && eventY > mCaptionHeight &&
                (eventTime - startDownTime) < SWIPE_TIMEOUT_MS) {
            return true;
        }

        return false;
    }

    /**
     * Converts density-independent pixels to pixels with the owner's display metrics; at density
     * 2, 8dp becomes 16.0.
     */
    private float dipToPx(float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                mOwner.getResources().getDisplayMetrics());
    }

    /**
     * Checks once per process whether the labs activity resolves by querying the package manager
     * with an explicit component; later calls return the cached answer without querying again,
     * even if installed packages change.
     */
    private static boolean existsDexLabsActivity(Activity activity) {
        if (sNeedToCheckDexLabsActivity) {
            sNeedToCheckDexLabsActivity = false;
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.sec.android.app.desktoplauncher",
                    CLASS_NAME_DEX_LABS_OPTIONS
                    ));

            List<ResolveInfo> list = activity.getPackageManager()
                    .queryIntentActivities(intent, 0);
            if (list != null && list.size() > 0) {
                sExistsDexLabsActivity = true;
            } else {
                sExistsDexLabsActivity = false;
            }
        }

        return sExistsDexLabsActivity;
    }

    /**
     * ActivityOptions.makeBasic leaves the launch display unset, so the options are pinned to the
     * display the context is on and the launched activity opens on that same screen.
     */
    private static Bundle getActivityOptions(Context context) {
        ActivityOptions options = ActivityOptions.makeBasic();
        if (options.getLaunchDisplayId() == Display.INVALID_DISPLAY) {
            options.setLaunchDisplayId(context.getDisplay().getDisplayId());
        }

        Log.i(TAG, "getActivityOptions DisplayId = " + options.getLaunchDisplayId());
        return options.toBundle();
    }

    /**
     * Builds, but does not show, a tip popup anchored to the given view; it returns null when the
     * anchor is null or not VISIBLE, or the activity is null. An action button that opens the labs
     * activity is added only when that activity resolves.
     */
    public static SemTipPopup createTipPopup(View anchor, final Activity activity) {
        if (anchor == null || anchor.getVisibility() != View.VISIBLE ||
                activity == null) {
            return null;
        }

        SemTipPopup tipPopup = new SemTipPopup(anchor);
        Resources res = activity.getResources();

        tipPopup.setBackgroundColor(res.getColor(
                com.android.internal.R.color.sem_color_primary_light, null));
        tipPopup.setMessage(res.getString(
                com.android.internal.R.string.sem_decor_caption_tip_popup_message));

        if (existsDexLabsActivity(activity)) {
            tipPopup.setAction(res.getString(
                    com.android.internal.R.string.sem_decor_caption_tip_popup_action),
                    new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NEW_TASK lets the launch run in its own task, and CLEAR_TOP removes
                    // activities above an existing instance of the target in that task.
                    Intent intent = new Intent(Intent.ACTION_MAIN)
                            .setComponent(new ComponentName("com.sec.android.app.desktoplauncher",
                                    CLASS_NAME_DEX_LABS_OPTIONS
                                    ))
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    ActivityOptions options = new ActivityOptions(getActivityOptions(activity));
                    try {
                        activity.startActivity(intent, options.toBundle());
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG, "Error opening in DEX labs activity.");
                    }
                }
            });
        }

        // Targets the bottom centre of the anchor in window coordinates; an anchor at (100, 20)
        // that is 40 by 30 px gives (120, 50).
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        tipPopup.setTargetPosition(location[0] + (anchor.getWidth() / 2),
                location[1] + anchor.getHeight());

        return tipPopup;
    }

    /**
     * Finds the caption view for the current type: the owner's own for HAS_CAPTION_VIEW, the
     * caption window decor's for HAS_COMPAT_WINDOW when that window and decor exist, and null in
     * every other case.
     */
    private DecorCaptionView getDecorCaptionView() {
        DecorCaptionView decorCaptionView = null;
        switch (mCaptionType) {
            case CAPTION_TYPE_HAS_CAPTION_VIEW:
                decorCaptionView = mOwner.mDecorCaptionView;
                break;
            case CAPTION_TYPE_HAS_COMPAT_WINDOW:
                if (mDecorCaptionWindow != null && mDecorCaptionWindow.mDecorView != null) {
                    decorCaptionView = mDecorCaptionWindow.mDecorView.mDecorCaptionView;
                }
                break;
            case CAPTION_TYPE_NONE:
            case CAPTION_TYPE_IS_COMPAT_WINDOW:
            default:
                break;
        }

        return decorCaptionView;
    }

    /**
     * Slides a transiently shown caption up by its height over 300 ms and hides it when the slide
     * ends. It returns at once unless a show animation was performed and the caption is still
     * showing.
     */
    private void hideDecorCaption() {
        if (!mIsShowAnimationPerformed || !isShowingCaption()) {
            return;
        }

        // Cleared before the remaining checks, so even an aborted hide lets the next hover or
        // swipe post a new show.
        mIsShowAnimationPerformed = false;

        // For a dex window that is not fullscreen the caption stays as it is.
        if (isDexEnabled() && !isFullScreen()) {
            if (ViewRune.COMMON_IS_PRODUCT_DEV) {
                Log.i(TAG, "mHideCaptionRunnable.run() was aborted, isFullScreen=false");
            }
            return;
        }

        final DecorCaptionView decorCaptionView = getDecorCaptionView();
        if (decorCaptionView == null) {
            Log.i(TAG, "mHideCaptionRunnable.run() was aborted, decorCaptionView=null");
            return;
        }

        Animation animation = new TranslateAnimation(0, 0, 0, -mCaptionHeight);
        animation.setDuration(300);
        animation.setInterpolator(InterpolatorUtils.SINE_IN_OUT_80);
        animation.setAnimationListener(new Animation.AnimationListener() {
           public void onAnimationEnd(Animation animation) {
               // Hide the caption once it has slid out.
               updateCaptionVisibilityInImmersiveMode(CAPTION_STATE_HIDE, true /* animate */);
           }

           public void onAnimationRepeat(Animation animation) { }
           public void onAnimationStart(Animation animation) { }
        });

        decorCaptionView.getCaption().startAnimation(animation);
    }

    /**
     * True only for a fullscreen window whose caption lives in a separate caption window.
     */
    private boolean isFullscreenDexCompatMode() {
        return (isFullScreen() && hasDecorCaptionWindow());
    }

    /**
     * Counts as immersive when either immersive flag is set, when SYSTEM_UI_FLAG_FULLSCREEN is in
     * the given visibility, or when the window's own attributes carry FLAG_FULLSCREEN; this is
     * wider than isImmersiveMode alone.
     */
    private boolean isImmersiveDecorCaptionWindow(int systemUiVis) {
        if (isImmersiveMode(systemUiVis)) {
            return true;
        } else if ((systemUiVis & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0
                || (mWindow.getAttributes() != null
                && (mWindow.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0)) {
            return true;
        }
        return false;
    }

    /**
     * Tests only one edge, in the order left, top, right, bottom, so with EDGE_BOTTOM together
     * with EDGE_LEFT only x < 0 counts. With no bit set it returns false.
     */
    private boolean isOutOfInnerBoundsByEdgeFlag(int x, int y, int edgeFlag) {
        boolean outOfEdge = false;
        if ((edgeFlag & MotionEvent.EDGE_LEFT) != 0) {
            outOfEdge = x < 0;
        } else if ((edgeFlag & MotionEvent.EDGE_TOP) != 0) {
            outOfEdge = y < 0;
        } else if ((edgeFlag & MotionEvent.EDGE_RIGHT) != 0) {
            outOfEdge = x > mOwner.getWidth();
        } else if ((edgeFlag & MotionEvent.EDGE_BOTTOM) != 0) {
            outOfEdge = y > mOwner.getHeight();
        }
        return outOfEdge;
    }

    /**
     * True only when the caption for the current type is visible: the owner's own report for
     * HAS_CAPTION_VIEW, or an added caption window whose decor is VISIBLE for HAS_COMPAT_WINDOW.
     */
    private boolean isShowingCaption() {
        boolean result = false;
        switch (mCaptionType) {
            case CAPTION_TYPE_HAS_CAPTION_VIEW:
                result = mOwner.isShowingCaption();
                break;
            case CAPTION_TYPE_HAS_COMPAT_WINDOW:
                result = (mDecorCaptionWindow != null && mDecorCaptionWindow.isShowing());
                break;
            case CAPTION_TYPE_NONE:
            case CAPTION_TYPE_IS_COMPAT_WINDOW:
            default:
                break;
        }
        return result;
    }

    private void setCaptionType(int captionType) {
        mCaptionType = captionType;
        Log.d(TAG, "setCaptionType = " + mCaptionType + ", DecorView = " + mOwner);
    }

    private void setParentWindow(Window parentWindow) {
        mParentWindow = parentWindow;
    }

    /**
     * Makes the caption visible as an overlay and slides it down from minus its height over 300
     * ms. A pending hide is cancelled first so it cannot undo this show. When the show came from a
     * swipe, the end of the slide posts a hide 1000 ms later; a show from hover has no such timer
     * and relies on hover below the caption to post the hide.
     */
    private void showDecorCaption() {
        if (isShowingCaption()) {
            return;
        }

        final DecorCaptionView decorCaptionView = getDecorCaptionView();
        if (decorCaptionView == null) {
            Log.i(TAG, "mShowCaptionRunnable.run() was aborted, decorCaptionView=null");
            return;
        }

        mOwner.removeCallbacks(mHideCaptionRunnable);

        Animation animation = new TranslateAnimation(0, 0, -mCaptionHeight, 0);
        animation.setDuration(300);
        animation.setInterpolator(InterpolatorUtils.SINE_IN_OUT_80);
        // Marked before the visibility change, so hover and touch treat the caption as transient
        // from here on.
        mIsShowAnimationPerformed = true;

        if (mCaptionType == CAPTION_TYPE_HAS_CAPTION_VIEW) {
            updateCaptionVisibilityInImmersiveMode(CAPTION_STATE_SHOW_OVERLAY, true);
            decorCaptionView.setCaptionBackground();
        } else {
            // In case of fullscreen DEX compat mode, the caption window just overlaps on the
            // app content window. That case doesn't need an animation.
            updateCaptionVisibilityInImmersiveMode(CAPTION_STATE_SHOW_OVERLAY, false);
        }

        if (mIsShowingFromTouchEvent) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    Log.d(TAG, "dispatchTouchEvent => HIDE");
                    mOwner.postDelayed(mHideCaptionRunnable, DELAYED_TIME_TO_HIDE);
                }
                public void onAnimationRepeat(Animation animation) { }
                public void onAnimationStart(Animation animation) { }
            });
        }

        decorCaptionView.getCaption().startAnimation(animation);
    }

    /**
     * Applies a caption state for the current type: the caption view gets the state and animate
     * flag and the owner enables the caption for any non-hide state; the caption window is only
     * set GONE or VISIBLE and ignores animate; the other types do nothing.
     */
    private void updateCaptionVisibilityInImmersiveMode(int state, boolean animate) {
        switch(mCaptionType) {
            case CAPTION_TYPE_HAS_CAPTION_VIEW:
                if (mOwner.mDecorCaptionView != null) {
                    mOwner.mDecorCaptionView.updateCaptionVisibilityInImmersiveMode(
                            state, animate);
                    mOwner.enableCaption(state != CAPTION_STATE_HIDE);
                }
                break;
            case CAPTION_TYPE_HAS_COMPAT_WINDOW:
                if (mDecorCaptionWindow != null) {
                    mDecorCaptionWindow.setVisibility(
                            (state == CAPTION_STATE_HIDE) ? View.GONE : View.VISIBLE);
                }
                break;
            case CAPTION_TYPE_NONE:
            case CAPTION_TYPE_IS_COMPAT_WINDOW:
            default:
                break;
        }
    }

    /**
     * Only for dex windows: a freeform window's caption window is always made visible, and
     * otherwise an immersive compat fullscreen window starts with it hidden. Any other case leaves
     * the visibility as it was.
     */
    private void updateDecorCaptionWindowVisibility() {
        if (!isDexEnabled()) {
            return;
        }

        if (mOwner.getWindowingMode() == WINDOWING_MODE_FREEFORM
                && mDecorCaptionWindow != null) {
            mDecorCaptionWindow.setVisibility(View.VISIBLE);
            return;
        }

        int systemUiVis = mOwner.getSystemUiVisibility() |
                mOwner.getWindowSystemUiVisibility();
        if (isFullscreenDexCompatMode() && isImmersiveDecorCaptionWindow(systemUiVis)) {
            // An immersive fullscreen compat window starts with its caption window hidden.
            updateCaptionVisibilityInImmersiveMode(CAPTION_STATE_HIDE, false);
        }
    }

    /**
     * A full-size overlay view that fades the focus drawable's alpha from 0 to 66 and back twice,
     * over 250, 200, 250 and 200 ms, 900 ms in all. The set starts when the view is attached and
     * the view removes itself from the window manager when the set ends or is cancelled.
     */
    private class BlinkAnimView extends View implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        private AnimatorSet Animset;
        private Drawable FrameBackgroundDrawable;

        public BlinkAnimView(Context context) {
            super(context);
            FrameBackgroundDrawable = context.getResources().getDrawable(
                    com.android.internal.R.drawable.sem_split_window_focused_anim, null);
            ValueAnimator animator1 = ValueAnimator.ofInt(0, 66);
            animator1.addUpdateListener(this);
            animator1.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.9f, 1.0f));
            animator1.setDuration(250);

            ValueAnimator animator2 = ValueAnimator.ofInt(66, 0);
            animator2.addUpdateListener(this);
            animator2.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.9f, 1.0f));
            animator2.setDuration(200);

            ValueAnimator animator3 = ValueAnimator.ofInt(0, 66);
            animator3.addUpdateListener(this);
            animator3.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.9f, 1.0f));
            animator3.setDuration(250);

            ValueAnimator animator4 = ValueAnimator.ofInt(66, 0);
            animator4.addUpdateListener(this);
            animator4.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.4f, 1.0f));
            animator4.setDuration(200);

            Animset = new AnimatorSet();
            Animset.addListener(this);
            Animset.playSequentially(animator1, animator2, animator3, animator4);
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            // Bounds are reset on every draw so the drawable fills whatever size the view was
            // measured to.
            FrameBackgroundDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
            FrameBackgroundDrawable.draw(canvas);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            mIsActivatedBlinkingEffect = true;
            // Starting the set on attach ties the blink to the view actually being in a window.
            Animset.start();
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Clearing the flag on detach keeps the end and cancel callbacks from removing a view
            // that has already left the window.
            mIsActivatedBlinkingEffect = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // The flag limits removal to once: whichever of end or cancel comes first removes the
            // view and clears it, and a failed removal is only logged.
            if (mIsActivatedBlinkingEffect) {
                try {
                    ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(this);
                } catch (Exception e) {
                    Log.i(TAG,"Can not remove a view for the blinking effect");
                }
                mIsActivatedBlinkingEffect = false;
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Same single removal as onAnimationCancel, guarded by the same flag.
            if (mIsActivatedBlinkingEffect) {
                try {
                    ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(this);
                } catch (Exception e) {
                    Log.i(TAG,"Can not remove a view for the blinking effect");
                }
                mIsActivatedBlinkingEffect = false;
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Each animated integer becomes the drawable's alpha out of 255, so the brightest step
            // is 66/255, about 26 percent.
            int value = ((Integer) animation.getAnimatedValue()).intValue();
            FrameBackgroundDrawable.setAlpha(value);
            invalidate();
        }
    }

    /**
     * Adds a BlinkAnimView as a transparent application panel that takes neither focus nor touches
     * and, with default layout params, fills its parent. The flag is set before adding, so a
     * second call while a blink runs returns at once.
     */
    void animateWindowToBlink() {
        if (mIsActivatedBlinkingEffect) return;
        mIsActivatedBlinkingEffect = true;

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        params.format = PixelFormat.TRANSPARENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        ((WindowManager) mOwner.getContext().getSystemService(Context.WINDOW_SERVICE))
                .addView(new BlinkAnimView(mOwner.getContext()), params);
    }

    public boolean canMaximize() { return mCanBeMaximized; }

    /**
     * Only for dex windows that draw their own frame: stores the header-click state, which
     * updateInsideFrame turns into the resizing color and doubled width, then requests a redraw.
     */
    public void changeBorderColor(boolean headerClicked) {
        if (!isDexEnabled() || hasDecorCaptionWindow()) {
            return;
        }

        mIsHeaderClicked = headerClicked;
        requestInvalidateRenderNode("user clicked header");
        // redraw the border with new color asap
        mOwner.invalidate();
    }

    /**
     * Adds the separate caption window for a non-floating dex window of type HAS_COMPAT_WINDOW,
     * unless one is already added. A stale holder is removed first, the new window gets its
     * initial visibility, and the last requested orientation, if any, is replayed so the new
     * caption view starts in step with the app.
     */
    void createDecorCaptionWindowIfNeeded() {
        if (isDexEnabled() && !mWindow.isFloating() && hasDecorCaptionWindow()) {
            if (mDecorCaptionWindow != null && mDecorCaptionWindow.mCaptionWindow != null) {
                Log.d(TAG, "addDecorCaptionWindow >> DecorCaptionWindow is already been created.");
                return;
            }

            removeDecorCaptionWindow();

            mDecorCaptionWindow = new DecorCaptionWindow();
            mDecorCaptionWindow.addWindow();
            updateDecorCaptionWindowVisibility();

            int lastRequestedOrientation = mWindow.getLastRequestedOrientation();
            if (lastRequestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSET) {
                dispatchRequestedOrientation(lastRequestedOrientation);
            }
            Log.d(TAG, "DecorCaptionWindow is generated, Window=" + mWindow +
                    " DecorView=" + mOwner);
        }
    }

    /**
     * Drives the transient caption from hover, only while the window is fullscreen and immersive.
     * While the caption is transiently shown, hovering within the caption height cancels a pending
     * show and hovering below it posts a hide in 1000 ms. Otherwise hovering at or above a
     * threshold posts a show after mRequestTransientBarDelay; the threshold is 1 px, or half the
     * caption height for stylus events with the tested flag bit, so a 48 px caption gives 24 px.
     */
    void dispatchHoverEvent(MotionEvent event) {
        if (!isFullscreenInImmersiveMode()) {
            return;
        }

        int toolType = event.getToolType(0);
        boolean isStylusEvent = (toolType == MotionEvent.TOOL_TYPE_STYLUS);
        boolean isFromSource = (event.getFlags() & 0x4000000) != 0;
        if (isStylusEvent && !isFromSource
                && event.getSource() != InputDevice.SOURCE_MOUSE) {
            // Ignore unflagged stylus hover events that don't come from a mouse source.
            return;
        }

        int action = event.getActionMasked();
        // Only HOVER_MOVE and HOVER_ENTER count; HOVER_EXIT and other actions leave pending posts
        // in place.
        if (action == MotionEvent.ACTION_HOVER_MOVE || action == MotionEvent.ACTION_HOVER_ENTER) {
            if (mIsShowAnimationPerformed) {
                if (event.getY() <= mCaptionHeight) {
                    Log.d(TAG, "dispatchHoverEvent => IGNORE");
                    mOwner.removeCallbacks(mShowCaptionRunnable);
                } else {
                    Log.d(TAG, "dispatchHoverEvent => HIDE");
                    mOwner.postDelayed(mHideCaptionRunnable, DELAYED_TIME_TO_HIDE);
                }
            } else {
                float heightToShowHeaderFromHover =
                        (isStylusEvent && isFromSource)
                        ? mCaptionHeight / 2.0f : HEIGHT_TO_SHOW_HEADER_FROM_HOVER;
                if (event.getY() <= heightToShowHeaderFromHover) {
                    mIsShowingFromTouchEvent = false;

                    Log.d(TAG, "dispatchHoverEvent => SHOW, mRequestTransientBarDelay = " +
                            mRequestTransientBarDelay);

                    mOwner.postDelayed(mShowCaptionRunnable, mRequestTransientBarDelay);
                }
            }
        }
    }

    /**
     * Forwards an orientation only to a caption window's caption view; windows with the caption in
     * their own decor do nothing here.
     */
    void dispatchRequestedOrientation(int orientation) {
        if (hasDecorCaptionWindow() && mDecorCaptionWindow != null
                && mDecorCaptionWindow.mDecorView != null
                && mDecorCaptionWindow.mDecorView.mDecorCaptionView != null) {
            mDecorCaptionWindow.mDecorView.mDecorCaptionView.dispatchRequestedOrientation(orientation);
        }
    }

    /**
     * Feeds every event to the resize tracker first, then, only in immersive fullscreen and
     * without the tested flag bit, watches finger and stylus touches for a swipe from the top. A
     * DOWN records where and when the press began; a MOVE that passes detectSwipeFromTop posts a
     * show after mRequestTransientBarDelay unless a show animation already ran.
     */
    void dispatchTouchEvent(MotionEvent event) {
        checkReadyToResizeFreeform(event);

        if (!isFullscreenInImmersiveMode()
                || (event.getFlags() & 0x4000000) != 0) {
            return;
        }

        int toolType = event.getToolType(0);
        if (toolType != MotionEvent.TOOL_TYPE_FINGER && toolType != MotionEvent.TOOL_TYPE_STYLUS) {
            return;
        }

        // getAction is compared unmasked, so the pointer-down and pointer-up actions of extra
        // fingers never match these cases.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDownTime = event.getEventTime();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsShowAnimationPerformed
                        && detectSwipeFromTop(event.getEventTime(), event.getY())) {
                    mIsShowingFromTouchEvent = true;

                    Log.d(TAG, "dispatchTouchEvent => SHOW, mRequestTransientBarDelay = " +
                            mRequestTransientBarDelay);

                    mOwner.postDelayed(mShowCaptionRunnable, mRequestTransientBarDelay);
                }
                break;
        }
    }

    /**
     * Reacts only to a changed value. For a compat fullscreen window, any transient show is
     * dropped and the caption window is hidden when immersive and shown otherwise. For a
     * fullscreen full-size window with its own caption view, going immersive hides a showing
     * caption, animating only if it was transiently shown, and leaving immersive shows it. Outside
     * dex, the caption is enabled only when the window has a decor caption and is full size.
     */
    void dispatchWindowSystemUiVisiblityChanged(int visible) {
        if (visible == mLastWindowSystemUiVisibility) {
            return;
        }
        mLastWindowSystemUiVisibility = visible;
        if (isDexEnabled()) {
            if (isFullscreenDexCompatMode()) {
                if (mIsShowAnimationPerformed) {
                    mIsShowAnimationPerformed = false;
                    mOwner.removeCallbacks(mHideCaptionRunnable);
                }

                updateCaptionVisibilityInImmersiveMode(
                        isImmersiveDecorCaptionWindow(visible) ? CAPTION_STATE_HIDE : CAPTION_STATE_SHOW,
                        false);
            } else if (isFullScreen() && isFullSizeWindow() && mOwner.mDecorCaptionView != null) {
                boolean wasAnimating = false;
                if (mIsShowAnimationPerformed) {
                    wasAnimating = true;
                    mIsShowAnimationPerformed = false;
                    mOwner.removeCallbacks(mHideCaptionRunnable);
                }

                boolean isCaptionShowing = mOwner.isShowingCaption();
                if (isImmersiveMode(visible)) {
                    if (isCaptionShowing) {
                        updateCaptionVisibilityInImmersiveMode(CAPTION_STATE_HIDE, wasAnimating);
                    }
                } else {
                    // A caption already showing is first hidden and then shown without animation,
                    // so one left in the transient SHOW_OVERLAY state ends in plain SHOW.
                    if (isCaptionShowing) {
                        updateCaptionVisibilityInImmersiveMode(CAPTION_STATE_HIDE, wasAnimating);
                        updateCaptionVisibilityInImmersiveMode(CAPTION_STATE_SHOW, false);
                    } else {
                        updateCaptionVisibilityInImmersiveMode(CAPTION_STATE_SHOW, wasAnimating);
                    }
                }
            }
        } else if (mOwner.mDecorCaptionView != null) {
            final boolean showCaption =
                    mOwner.hasWindowDecorCaption() && isFullSizeWindow();
            mOwner.mDecorCaptionView.onConfigurationChanged(showCaption);
            mOwner.enableCaption(showCaption);
        }
    }

    /**
     * Only for an immersive dex compat fullscreen window: the caption window is hidden when the
     * app window stops being VISIBLE, and becoming visible again does not show it here.
     */
    void dispatchWindowVisibilityChanged(int visible) {
        if (isDexEnabled() && isFullscreenDexCompatMode()) {
            int systemUiVis = mOwner.getSystemUiVisibility() |
                    mOwner.getWindowSystemUiVisibility();
            if (isImmersiveDecorCaptionWindow(systemUiVis)
                    && visible != View.VISIBLE) {
                // Hide the caption window while the app window is not visible.
                updateCaptionVisibilityInImmersiveMode(CAPTION_STATE_HIDE, false);
            }
        }
    }

    /**
     * Draws the frame only when a FrameDrawHelper exists and the decor is a root view rather than
     * a child of a ViewGroup. It skips windows that are neither freeform nor a starting window,
     * floating windows, windows being resized or not full size, and dex fullscreen windows.
     */
    void drawFreeformFrameIfNeeded(@NonNull Canvas canvas) {
        if (mFrameDrawHelper == null || mOwner.getParent() instanceof ViewGroup) {
            return;
        }

        if ((!mWindow.mIsStartingWindow && !isFreeform()) || mWindow.mIsFloating ||
            mOwner.isResizing() || !isFullSizeWindow() ||
            (isDexEnabled() && isFullScreen())) {
            return;
        }

        mFrameDrawHelper.drawFrame(canvas);
    }

    int getCaptionType() {
        return mCaptionType;
    }

    /**
     * @return Contexts that DecorCaptionWindow is based on
     */
    public Context getCaptionWindowContext() {
        // Returns null unless the type is HAS_COMPAT_WINDOW, the caption window exists and it
        // yields a caption view.
        View captionView = null;
        if (hasDecorCaptionWindow() && mDecorCaptionWindow != null) {
            captionView = mDecorCaptionWindow.getCaption();
            if (captionView != null) {
                return captionView.getContext();
            }
        }

        return null;
    }

    /**
     * Delegates to the owner's caption view, or returns null when the owner has none.
     */
    public ViewOutlineProvider getFreeformOutlineProvider() {
        if (mOwner.mDecorCaptionView != null) {
            return mOwner.mDecorCaptionView.getFreeformOutlineProvider();
        }
        return null;
    }
    /**
     * @return Parent DecorView window when the DecorView window belongs to DecorCaptionWindow
     *         and if not, it will return null.
     */
    @Nullable
    public Window getParentWindow() { return mParentWindow; }

    /**
     * True when a caption view in this decor draws the caption, which includes a caption window's
     * own decor.
     */
    boolean hasDecorCaptionView() {
        return (mCaptionType == CAPTION_TYPE_HAS_CAPTION_VIEW
                || mCaptionType == CAPTION_TYPE_IS_COMPAT_WINDOW);
    }

    boolean hasDecorCaptionWindow() {
        return (mCaptionType == CAPTION_TYPE_HAS_COMPAT_WINDOW);
    }

    /**
     * Edge bits are non-negative, so this is true from a DOWN that hit an edge until the next UP
     * or DOWN.
     */
    public boolean hasEdgeFlag() {
        return (mEdgeFlag > 0);
    }

    /**
     * Queries the activity task manager once for the task's flags and caches whether the task can
     * be resized to fullscreen and whether its orientation is fixed. It runs only when
     * isDexEnabled() is true and only for activity contexts; the guard is cleared before the
     * query, so a skipped or failed query is never retried and both values stay false after a
     * RemoteException.
     */
    void initializeDexInfo() {
        if (!isDexEnabled() || !mNeedToInitializeDexInfo) {
            return;
        }
        mNeedToInitializeDexInfo = false;

        Context context = mWindow.getContext();
        if (context instanceof Activity) {
            try {
                final IBinder token = context.getActivityToken();
                final IActivityTaskManager activityTaskManager = ActivityTaskManager.getService();
                final int flags = activityTaskManager.getDexTaskInfoFlags(token);
                final DexTaskInfo dexTaskInfo = new DexTaskInfo(flags);
                mCanBeMaximized = dexTaskInfo.isResizableToFullscreen();
                mIsFixedOreintation = dexTaskInfo.isFixedOreintation();
            } catch (RemoteException e) {
                Log.i(TAG, "RemoteException from initializeDexInfo.");
            }
        }
    }

    public boolean isDecorCaptionWindow() {
        return (mCaptionType == CAPTION_TYPE_IS_COMPAT_WINDOW);
    }

    public boolean isDexEnabled() {
        return mOwner.mIsDexEnabled;
    }

    public boolean isFreeform() {
        return (mOwner.getWindowingMode() == WINDOWING_MODE_FREEFORM);
    }

    public boolean isFullScreen() {
        return (mOwner.getWindowingMode() == WINDOWING_MODE_FULLSCREEN);
    }

    /**
     * Full size means the window sits at 0,0 with MATCH_PARENT width and height; null attributes
     * count as not full size.
     */
    public boolean isFullSizeWindow() {
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        if ( lp != null) {
            return lp.x == 0 && lp.y == 0 && lp.width == ViewGroup.LayoutParams.MATCH_PARENT &&
                    lp.height == ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return false;
    }

    /**
     * Combines the view's and the window's visibility flags, then accepts either a dex fullscreen
     * window with an immersive flag or a fullscreen window with a separate caption window that
     * passes the wider isImmersiveDecorCaptionWindow test.
     */
    boolean isFullscreenInImmersiveMode() {
        int systemUiVis = mOwner.getSystemUiVisibility() | mOwner.getWindowSystemUiVisibility();
        return ((isDexEnabled() && isFullScreen() && isImmersiveMode(systemUiVis))
                || (isFullscreenDexCompatMode()) && isImmersiveDecorCaptionWindow(systemUiVis));
    }

    /**
     * Either IMMERSIVE or IMMERSIVE_STICKY counts as immersive.
     */
    boolean isImmersiveMode(int systemUiVis) {
        return ((systemUiVis & (View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)) != 0);
    }

    public boolean isInMultiWindow() { return mIsInMultiWindow; }

    public boolean isPreserveOrientationMode() { return mIsFixedOreintation; }

    boolean isTransientShowingDecorCaption() {
        return mIsShowAnimationPerformed;
    }

    /**
     * Cancels a pending hide while the caption is showing, letting callers keep it on screen
     * during interaction.
     */
    public void keepShowingCaption() {
        if (isShowingCaption()) {
            mOwner.removeCallbacks(mHideCaptionRunnable);
        }
    }

    /**
     * Acts only on a change of state: refreshes the inside frame paint, then invalidates the root
     * render node, the view and its layout so the frame is redrawn with the new width and color.
     */
    public void notifyMovingTask(boolean moving) {
        if (mIsMovingTask != moving) {
            mIsMovingTask = moving;

            if (mFrameDrawHelper != null) {
                mFrameDrawHelper.updateInsideFrame();
            }

            requestInvalidateRenderNode(mIsMovingTask ? "start movingTask" : "stop movingTask");
            mOwner.invalidate();
            mOwner.requestLayout();
        }
    }

    /**
     * Freeform windows always reload resources unless a move is in progress; then the change only
     * ends the move and returns, leaving the caption height and frame resources unchanged. Other
     * windows reload only when overrideConfig is true.
     */
    void onConfigurationChanged(Configuration newConfig, boolean overrideConfig) {
        if (isFreeform()) {
            // A moving freeform task only stops moving here; otherwise resources are reloaded.
            if (mIsMovingTask) {
                notifyMovingTask(false);
                return;
            }
            overrideConfig = true;
        }

        if (overrideConfig) {
            mCaptionHeight = mOwner.getResources().getDimensionPixelSize(
                    com.android.internal.R.dimen.multiwindow_desktop_freeform_decor_caption_window_height);

            if (mFrameDrawHelper != null) {
                mFrameDrawHelper.updateResources();
            }

            requestInvalidateRenderNode("config_changed");
        }
    }

    /**
     * Records the mode for every window; for dex windows it then stops an immersive freeform
     * caption from overlaying the content, resets the header-click border, and passes the change
     * to the caption window's own helper after refreshing that window's visibility.
     */
    void onMultiWindowModeChanged(boolean inMultiWindowMode) {
        mIsInMultiWindow = inMultiWindowMode;

        if (!isDexEnabled()) {
            return;
        }

        if (mOwner.getWindowingMode() == WINDOWING_MODE_FREEFORM
                && mOwner.mDecorCaptionView != null) {
            int systemUiVis = mOwner.getSystemUiVisibility() |
                    mOwner.getWindowSystemUiVisibility();
            if (isImmersiveMode(systemUiVis)) {
                // Keep the caption from overlaying the app content in immersive freeform mode.
                mOwner.mDecorCaptionView.setOverlayWithAppContent(false);

                changeBorderColor(false);
            }
        }

        if (mDecorCaptionWindow != null && mDecorCaptionWindow.mDecorView != null &&
            mDecorCaptionWindow.mDecorView.getMultiWindowDecorSupport() != null) {
            updateDecorCaptionWindowVisibility();
            mDecorCaptionWindow.mDecorView.getMultiWindowDecorSupport().
                    onMultiWindowModeChanged(inMultiWindowMode);
        }
    }

    /**
     * On the first call only, makes a FrameDrawHelper when the window has a window controller
     * callback and no separate caption window; a window that fails this then never gets one. Every
     * call refreshes the frame paint for the new focus and forwards focus to the owner's caption
     * view or, failing that, to the caption window's decor.
     */
    void onWindowFocusChanged(boolean hasFocus) {
        if (mNeedToSetFrameDrawHelper) {
            mNeedToSetFrameDrawHelper = false;
            if (mWindow.getWindowControllerCallback() != null && !hasDecorCaptionWindow()) {
                mFrameDrawHelper = new FrameDrawHelper(mOwner.getResources());
            }
        }

        if (mFrameDrawHelper != null) {
            mFrameDrawHelper.updateInsideFrame();
        }

        if (mOwner.mDecorCaptionView != null) {
            mOwner.mDecorCaptionView.updateButtonFocus(hasFocus);
        } else if (hasDecorCaptionWindow() && mDecorCaptionWindow != null &&
                mDecorCaptionWindow.mCaptionWindow != null) {
            mDecorCaptionWindow.mCaptionWindow.getDecorView().onWindowFocusChanged(hasFocus);
        }
        requestInvalidateRenderNode("focus_changed");
    }

    /**
     * Removes and forgets the caption window; outside dex, or with none present, it does nothing.
     */
    void removeDecorCaptionWindow() {
        if (!isDexEnabled() || mDecorCaptionWindow == null) {
            return;
        }
        mDecorCaptionWindow.removeWindow();
        mDecorCaptionWindow = null;

    }

    /**
     * Skipped for windows whose caption is in a separate window and while the owner is resizing;
     * otherwise asks the view root, if attached, to invalidate its root render node.
     */
    void requestInvalidateRenderNode(String reason) {
        if (hasDecorCaptionWindow()) { return; }

        if (!mOwner.isResizing()) {
            ViewRootImpl viewRootImpl = mOwner.getViewRootImpl();
            if (viewRootImpl != null) {
                viewRootImpl.requestInvalidateRootRenderNode();
            }
        }
    }

    /**
     * Clears any pending maximize request on the caption view and refreshes its button visibility.
     */
    void resetDecorViewStateIfNeeded() {
        if (mOwner.mDecorCaptionView != null) {
            mOwner.mDecorCaptionView.clearMaximizeRequested("reset");

            mOwner.mDecorCaptionView.updateButtonVisibility();
        }
    }

    /**
     * Stores the mode and refreshes the inside frame paint.
     */
    void setResizeMode(int resizeMode) {
        mResizeMode = resizeMode;
        if (mFrameDrawHelper != null) {
            mFrameDrawHelper.updateInsideFrame();
        }
    }

    boolean showTipPopup() {
        Log.d(TIP_TAG, "3) showTipPopup, mWindow = " + mWindow);

        // Delegates to the caption window and returns false when there is none.
        if (mDecorCaptionWindow != null) {
            return mDecorCaptionWindow.showTipPopupIfNeeded();
        }
        Log.d(TIP_TAG, "[INFO] mDecorCaptionWindow = " + mDecorCaptionWindow +
                ", mWindow = " + mWindow);

        return false;
    }

    /**
     * Chooses the caption arrangement; starting windows return early and keep their current type.
     * Under dex, a window carrying the caption-window bit that generateLayoutParam sets becomes
     * IS_COMPAT_WINDOW, and an application window with no container becomes HAS_COMPAT_WINDOW when
     * the configuration's compat value is 2. Otherwise a non-floating application window with a
     * decor caption and a window controller callback gets HAS_CAPTION_VIEW, and every other window
     * gets NONE.
     */
    void updateCaptionType(Configuration config) {
        if (mWindow.getAttributes().type == WindowManager.LayoutParams.TYPE_APPLICATION_STARTING) {
            return;
        }

        final WindowManager.LayoutParams attrs = mWindow.getAttributes();

        if (isDexEnabled()) {
            Log.i(TAG, "[INFO] WindowingMode = " + mOwner.getWindowingMode() +
                    ", DecorView = " + mOwner);

            final boolean isDecorCaptionWindow =
                    (attrs.samsungFlags & 0x100) != 0;

            if (isDecorCaptionWindow) {
                // Marked as decor caption window.
                setCaptionType(CAPTION_TYPE_IS_COMPAT_WINDOW);
                return;
            }

            // With no configuration the compat check is skipped and the generic rules below
            // decide.
            if (config != null) {
                final boolean isApplicationType =
                    (attrs.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) ||
                    (attrs.type == WindowManager.LayoutParams.TYPE_APPLICATION);

                final boolean isDexCompatEnabled =
                        (config.dexCompatEnabled == 2);


                boolean isApplicationTypeAdjusted = isApplicationType;
                if (isDexCompatEnabled && !isApplicationTypeAdjusted) {
                    // Windows of an activity are treated as application windows.
                    if (mWindow.mActivityCurrentConfig != null) {
                        isApplicationTypeAdjusted = true;
                        Log.w(TAG, " Invalid window type(" + attrs.type + ") set. DecorView="
                                + mOwner);
                    }
                }

                Log.i(TAG, "updateCaptionType >> " + mOwner +
                        ", isApplicationType: " + isApplicationTypeAdjusted +
                        ", isDexCompatEnabled: " + isDexCompatEnabled +
                        ", isDecorCaptionWindow: " + isDecorCaptionWindow +
                        ", hasContainer: " + (mWindow.getContainer() == null));

                // Only a window without a container gets the separate caption window.
                if (isApplicationTypeAdjusted && isDexCompatEnabled
                        && mWindow.getContainer() == null) {
                    // A DEX compat application window gets its caption from a separate window.
                    setCaptionType(CAPTION_TYPE_HAS_COMPAT_WINDOW);
                    return;
                }
            }
        }

        // This wider set also admits TYPE_DRAWN_APPLICATION, which the compat check above does
        // not.
        final boolean isApplication =
                (attrs.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) ||
                (attrs.type == WindowManager.LayoutParams.TYPE_APPLICATION) ||
                (attrs.type == WindowManager.LayoutParams.TYPE_DRAWN_APPLICATION);
        final boolean isFloating = mWindow.isFloating();
        final boolean hasWindowDecorCaption = mOwner.hasWindowDecorCaption();
        final boolean hasWindowControllerCallback = (mWindow.getWindowControllerCallback() != null);

        Log.i(TAG, "updateCaptionType >> " + mOwner +
                ", isFloating: " + isFloating +
                ", isApplication: " + isApplication +
                ", hasWindowDecorCaption: " + hasWindowDecorCaption +
                ", hasWindowControllerCallback: " + hasWindowControllerCallback);

        if (!isFloating && isApplication && hasWindowDecorCaption && hasWindowControllerCallback) {
            setCaptionType(CAPTION_TYPE_HAS_CAPTION_VIEW);
        } else {
            setCaptionType(CAPTION_TYPE_NONE);
        }
    }

    /**
     * Owns a second, transparent full-screen PhoneWindow that carries the caption for a compat
     * window. Its decor is marked IS_COMPAT_WINDOW and points back to the app window, and
     * dismissing it dismisses the app window. mWindowAdded guards add, remove and visibility
     * changes.
     */
    private class DecorCaptionWindow implements Window.OnWindowDismissedCallback {
        private static final String TAG = "DecorCaptionWindow";

        private final WindowManager mWindowManager;
        private final Context mContext;
        private boolean mWindowAdded = false;
        private Window mCaptionWindow;
        private DecorView mDecorView;

        public DecorCaptionWindow() {
            // Takes the app window's context and window manager, so the caption window is added
            // through the same manager.
            mContext = mWindow.getContext();
            mWindowManager = mWindow.getWindowManager();
        }

        private void addWindow() {
            if (mWindowAdded) {
                return;
            }

            // The PhoneWindow is kept after removeWindow, so adding again through this holder
            // reuses it.
            if (mCaptionWindow == null) {
                mCaptionWindow = new PhoneWindow(mContext);
            }
            final WindowManager.LayoutParams lp = generateLayoutParam();
            mCaptionWindow.setAttributes(lp);
            mCaptionWindow.requestFeature(Window.FEATURE_NO_TITLE);
            mCaptionWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mCaptionWindow.setWindowManager(mWindowManager, null, null);
            mCaptionWindow.setOnWindowDismissedCallback(this);
            mCaptionWindow.setWindowControllerCallback(mWindow.getWindowControllerCallback());
            // Getting the decor view installs it, along with the helper whose parent window and
            // type are set next.
            mDecorView = (DecorView) mCaptionWindow.getDecorView();
            MultiWindowDecorSupport multiWindowDecorSupport = mDecorView.getMultiWindowDecorSupport();
            multiWindowDecorSupport.setParentWindow(mWindow);
            if (multiWindowDecorSupport != null) {
                multiWindowDecorSupport.setCaptionType(CAPTION_TYPE_IS_COMPAT_WINDOW);
            }
            // These layout flags let the caption window's content lay out under the status and
            // navigation bars.
            mDecorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            mDecorView.requestTransparentRegion(mDecorView);
            mWindowManager.addView(mDecorView, lp);

            mWindowAdded = true;
        }

        /**
         * The window fills the screen from the top-left, is transparent and never takes focus; the
         * extra flag bits include the one updateCaptionType reads to recognise this window, and
         * the title names the app window it serves.
         */
        private WindowManager.LayoutParams generateLayoutParam() {
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.gravity = Gravity.START|Gravity.TOP;
            params.format = PixelFormat.TRANSPARENT;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED|
                    WindowManager.LayoutParams.FLAG_FULLSCREEN|
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN|
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.samsungFlags |= 0x100;
            params.samsungFlags |= 0x20000;
            params.privateFlags |= 0x10;
            params.setTitle("DecorCaptionWindow:" + mWindow.getAttributes().getTitle());

            return params;
        }

        private View getCaption() { return mDecorView.mDecorCaptionView.getCaption(); }

        /**
         * Showing means added and with a decor whose own visibility is VISIBLE, which is the value
         * setVisibility toggles.
         */
        private boolean isShowing() {
            return (mWindowAdded && mCaptionWindow != null && mDecorView != null &&
                    mDecorView.getVisibility() == View.VISIBLE);
        }

        @Override
        public void onWindowDismissed(boolean finishTask, boolean suppressWindowTransition) {
            // Dismissals pass to the app window with the same arguments.
            mWindow.dispatchOnWindowDismissed(finishTask, suppressWindowTransition);
        }

        /**
         * Removes at once rather than on a later frame; clearing the flag lets a later addWindow
         * add again.
         */
        private void removeWindow() {
            if (!mWindowAdded || mCaptionWindow == null) {
                return;
            }

            mWindowManager.removeViewImmediate(mCaptionWindow.getDecorView());
            mWindowAdded = false;
        }

        /**
         * Ignored until the window is added, and the decor is touched only when the value differs.
         */
        private void setVisibility(int visibility) {
            if (!mWindowAdded || mCaptionWindow == null || mDecorView == null) {
                return;
            }

            if (mDecorView.getVisibility() != visibility) {
                mDecorView.setVisibility(visibility);
            }
        }

        /**
         * Shows an expanded tip on the caption's maximize button when the caption window is added,
         * its context is an activity that is not finishing and the decor exists; every failure
         * path logs its reason and returns false.
         */
        private boolean showTipPopupIfNeeded() {
            Log.d(TIP_TAG, "4) showTipPopupIfNeeded, mWindow = " + mWindow);

            Activity activity = (mContext instanceof Activity) ? (Activity) mContext : null;
            SemTipPopup tipPopup = null;

            if (mWindowAdded && activity != null && !activity.isFinishing() && mDecorView != null) {
                View maximize = mDecorView.mDecorCaptionView.getMaximize();
                tipPopup = MultiWindowDecorSupport.createTipPopup(maximize, activity);
                if (tipPopup != null) {
                    tipPopup.setExpanded(true);
                    tipPopup.show(2);

                    return true;
                } else {
                    String msg = "[INFO] ";
                    if (maximize != null) {
                        msg += "maximize = " + maximize + ", maximize.visibility = " +
                                maximize.getVisibility() + ", mWindow = " + mWindow;
                    } else {
                        msg += "maximize = null, mWindow = " + mWindow;
                    }
                    Log.d(MultiWindowDecorSupport.TIP_TAG, msg);
                }
            } else {
                String msg = "[INFO] ";
                if (activity != null) {
                    msg += "isFinishing = " + activity.isFinishing() + ", mDecorView = " +
                            mDecorView + ", mWindow = " + mWindow;
                } else {
                    msg += "activity = null, mWindow = " + mWindow;
                }
                Log.d(MultiWindowDecorSupport.TIP_TAG, msg);
            }
            return false;
        }
    }

    /**
     * Holds the two stroke paints for the freeform frame. The inside stroke is drawn for every
     * window and the outside stroke only when isDexEnabled() is false; sizes and colors come from
     * resources, reloaded by updateResources on configuration changes.
     */
    class FrameDrawHelper {
        private static final int FRAME_COLOR_RESIZING = 0xCC3BBFEB; // alpha(0.8), color(3BBFEB)
        private static final int FRAME_COLOR_OUTSIDE = 0x0D000000; // alpha(0.05), color(000000)
        private Resources mResources;
        private int mFrameColorFocused;
        private int mFrameColorUnfocused;
        private Paint mPaintInside = new Paint();
        private Paint mPaintOutside = new Paint();
        private float mInsideStrokeRadius;
        private float mThickness;
        private float mOutsideStrokeOffset;
        private float mOutsideStrokeRadius;

        FrameDrawHelper(Resources resources) {
            mResources = resources;
            updateResources();
        }

        /**
         * Picks width and color from shared state: under dex, moving or a clicked header doubles
         * the width; the resizing color wins whenever the owner is resizing, the task is moving or
         * the header was clicked, and otherwise the color follows window focus.
         */
        private void updateInsideFrame() {
            if (isDexEnabled()) {
                if (mIsMovingTask || mIsHeaderClicked) {
                    mPaintInside.setStrokeWidth(mThickness * 2);
                } else {
                    mPaintInside.setStrokeWidth(mThickness);
                }
            } else {
                mPaintInside.setStrokeWidth(mThickness);
            }
            mPaintInside.setColor(
                    (mOwner.isResizing() || mIsMovingTask || mIsHeaderClicked ? FRAME_COLOR_RESIZING
                            : (mOwner.hasWindowFocus() ? mFrameColorFocused : mFrameColorUnfocused)));
        }

        /**
         * Refreshes the paint first so focus or resize changes since the last update appear. The
         * inside rectangle is pushed out by half the thickness, so with a 4 px thickness it runs
         * from -2 to w + 2 and its stroke covers -4 to 0 on the left, just outside the view; the
         * outside rectangle is pushed out a further half thickness.
         */
        void drawFrame(Canvas canvas) {
            updateInsideFrame();

            final int w = mOwner.getWidth();
            final int h = mOwner.getHeight();
            final float inTd2 = mThickness / 2;

            // draw inside stroke.
            canvas.drawRoundRect(-inTd2, -inTd2, w + inTd2, h + inTd2,
                    mInsideStrokeRadius, mInsideStrokeRadius, mPaintInside);

            if (!isDexEnabled()) {
                // draw outside stroke.
                canvas.drawRoundRect(-inTd2 - mOutsideStrokeOffset, -inTd2 - mOutsideStrokeOffset,
                        w + inTd2 + mOutsideStrokeOffset, h + inTd2 + mOutsideStrokeOffset,
                        mOutsideStrokeRadius, mOutsideStrokeRadius, mPaintOutside);
            }
        }

        /**
         * Reloads radius, thickness and colors; the thickness is twice the frame-thickness
         * dimension, so 2 px gives 4. Outside-stroke values are set only when dex is off, and the
         * inside paint is restyled and refreshed last so it picks up the new thickness.
         */
        void updateResources() {
            Consumer<Paint> strokeStyle = (paint) -> {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setAntiAlias(true);
            };

            mInsideStrokeRadius = mResources.getDimensionPixelSize(com.android.internal.R.dimen.sem_decor_caption_frame_radius);
            mThickness = mResources.getDimensionPixelSize(com.android.internal.R.dimen.multiwindow_decor_frame_thickness) * 2;
            mFrameColorFocused = mResources.getColor(com.android.internal.R.color.sem_decor_caption_title_color_focused);
            mFrameColorUnfocused = mResources.getColor(com.android.internal.R.color.sem_decor_caption_title_color_unfocused);
            if (!isDexEnabled()) {
                strokeStyle.accept(mPaintOutside);
                mPaintOutside.setStrokeWidth(2);
                mPaintOutside.setColor(FRAME_COLOR_OUTSIDE);
                // The outside radius is a quartic in the thickness; with a thickness of 4 it
                // evaluates to about 14.64.
                mOutsideStrokeRadius = (float)(-2E-06 * Math.pow(mThickness, 4) +
                        0.00125 * Math.pow(mThickness, 3) + 0.0003 * Math.pow(mThickness, 2) +
                        0.4182 * mThickness + 12.885);
                mOutsideStrokeOffset = mThickness / 2;
            }

            strokeStyle.accept(mPaintInside);
            updateInsideFrame();
        }
    }
}
