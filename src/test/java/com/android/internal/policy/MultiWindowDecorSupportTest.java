/*
 * Robolectric tests of the multi-window decor helper that a DecorView returns from
 * getMultiWindowDecorSupport. Each test starts from a freshly built activity and changes its
 * PhoneWindow and DecorView directly: the windowing mode on the shared Configuration, the
 * mIsDexEnabled field, window attributes and system UI visibility. Gestures are synthetic
 * single-pointer events, and timed behavior is checked by advancing the paused main looper with
 * idle, so delays are pinned to the millisecond. Added windows are counted through the window
 * manager shadow's view list, resize requests are read from log lines under the MultiWindowManager
 * tag, and ShadowDexActivityTaskManager answers desktop-mode task flags from a static field.
 */
package com.android.internal.policy;

import static android.app.WindowConfiguration.WINDOWING_MODE_FREEFORM;
import static android.app.WindowConfiguration.WINDOWING_MODE_FULLSCREEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityTaskManager;
import android.app.Dialog;
import android.app.IActivityTaskManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.LinearLayout;

import com.android.internal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MultiWindowDecorSupportTest {
    private Activity mActivity;
    private PhoneWindow mWindow;
    private DecorView mDecor;

    /** The system's activity task service, answering the task's desktop-mode flags. */
    @Implements(ActivityTaskManager.class)
    public static class ShadowDexActivityTaskManager {
        /**
         * Read on every getDexTaskInfoFlags call; the test sets it before creating the decor
         * support that asks.
         */
        static int sFlags;

        @Implementation
        protected static IActivityTaskManager getService() {
            // A new Default per call, with only the flag query overridden, so other service calls
            // get Default's answers.
            return new IActivityTaskManager.Default() {
                @Override
                public int getDexTaskInfoFlags(IBinder token) {
                    return sFlags;
                }
            };
        }
    }

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mWindow = (PhoneWindow) mActivity.getWindow();
        mDecor = (DecorView) mWindow.getDecorView();
    }

    private void setWindowingMode(int mode) {
        // Changes the Configuration object the resources hold in place, so anything reading it
        // sees the new mode; the support only reclassifies on its next updateCaptionType.
        mDecor.getResources().getConfiguration().windowConfiguration.setWindowingMode(mode);
    }

    /** A desktop-mode window opened full screen, which has its caption view. */
    private MultiWindowDecorSupport fullscreenDexWithCaption() {
        mDecor.mIsDexEnabled = true;
        setWindowingMode(WINDOWING_MODE_FULLSCREEN);
        MultiWindowDecorSupport support = mDecor.getMultiWindowDecorSupport();
        // Recomputes the type from the window's current state; the assert below guards the
        // precondition the callers rely on.
        support.updateCaptionType(null);
        assertEquals(MultiWindowDecorSupport.CAPTION_TYPE_HAS_CAPTION_VIEW, support.getCaptionType());
        return support;
    }

    /**
     * One finger pointer at (x, y) from a touchscreen, with down time 0 and the given event time;
     * callers needing a mouse change the source afterwards.
     */
    private static MotionEvent touch(int action, long time, float x, float y) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.toolType = MotionEvent.TOOL_TYPE_FINGER;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = x;
        coords.y = y;
        return MotionEvent.obtain(0, time, action, 1, new MotionEvent.PointerProperties[] {properties},
                new MotionEvent.PointerCoords[] {coords}, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    private static void idle(long ms) {
        // Advances the main looper clock by ms and runs whatever comes due, so posted delays fire
        // at exact points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private List<View> windows() {
        // The shadow keeps the views added to the window manager, which is how tests see windows
        // come and go.
        ShadowWindowManagerImpl windowManager = Shadow.extract(mActivity.getWindowManager());
        return windowManager.getViews();
    }

    @Test
    public void classifiesTheWindowsCaption() {
        setWindowingMode(WINDOWING_MODE_FREEFORM);
        MultiWindowDecorSupport support = mDecor.getMultiWindowDecorSupport();
        support.updateCaptionType(null);
        // Freeform without desktop mode gives a caption view.
        assertEquals(MultiWindowDecorSupport.CAPTION_TYPE_HAS_CAPTION_VIEW, support.getCaptionType());

        mDecor.mIsDexEnabled = true;
        android.content.res.Configuration config = new android.content.res.Configuration();
        // With desktop mode on, this dexCompatEnabled value makes the window one that has a
        // separate compat window.
        config.dexCompatEnabled = 2;
        support.updateCaptionType(config);
        assertEquals(MultiWindowDecorSupport.CAPTION_TYPE_HAS_COMPAT_WINDOW, support.getCaptionType());

        // Adding this samsungFlags bit, under the same config, turns it into the compat window
        // itself.
        mWindow.getAttributes().samsungFlags |= 0x100;
        support.updateCaptionType(config);
        assertEquals(MultiWindowDecorSupport.CAPTION_TYPE_IS_COMPAT_WINDOW, support.getCaptionType());

        Dialog dialog = new Dialog(mActivity);
        // A dialog's decor has its own support object, and its caption is expected to be none.
        MultiWindowDecorSupport floating = ((DecorView) dialog.getWindow().getDecorView()).getMultiWindowDecorSupport();
        floating.updateCaptionType(null);
        assertEquals(MultiWindowDecorSupport.CAPTION_TYPE_NONE, floating.getCaptionType());
    }

    @Test
    public void swipeFromTheCaptionStripRevealsTheHiddenCaption() {
        MultiWindowDecorSupport support = fullscreenDexWithCaption();
        mDecor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // Hides the caption before any gesture so the reveal can be observed.
        support.dispatchWindowSystemUiVisiblityChanged(View.SYSTEM_UI_FLAG_IMMERSIVE);
        assertFalse(mDecor.isShowingCaption());

        long now = SystemClock.uptimeMillis();
        // Starts inside the top strip, at y = 5.
        support.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, now, 50, 5));
        // The same 195 px pull taking 600 ms counts as too slow.
        support.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, now + 600, 50, 200));
        idle(1000);
        assertFalse("a slow swipe shows nothing", mDecor.isShowingCaption());

        support.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, now, 50, 5));
        // The same pull in 100 ms is accepted.
        support.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, now + 100, 50, 200));
        // 499 ms later nothing shows and one more does it, so the reveal comes exactly 500 ms
        // after the move.
        idle(499);
        assertFalse(mDecor.isShowingCaption());
        idle(1);
        assertTrue(mDecor.isShowingCaption());
        // Marks the reveal as temporary, not a lasting change of visibility.
        assertTrue(support.isTransientShowingDecorCaption());

        // 1600 ms covers what the message calls a 1000 ms hold, with a 300 ms span on each side of
        // it.
        idle(300 + 1000 + 300);
        assertFalse("hides 1000 ms after it slid in", mDecor.isShowingCaption());
    }

    @Test
    public void hoverAtTheTopEdgeRevealsTheCaptionAndKeepShowingCancelsTheHide() {
        MultiWindowDecorSupport support = fullscreenDexWithCaption();
        // Sticky immersive mode, the other mode in which the caption hides.
        mDecor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        support.dispatchWindowSystemUiVisiblityChanged(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        MotionEvent hover = touch(MotionEvent.ACTION_HOVER_MOVE, SystemClock.uptimeMillis(), 50, 0);
        // touch builds a finger event, so the source is switched to a mouse for the hover path.
        hover.setSource(InputDevice.SOURCE_MOUSE);
        support.dispatchHoverEvent(hover);
        // 800 ms: the 500 ms delay plus 300 ms before the caption counts as shown.
        idle(500 + 300);
        assertTrue(mDecor.isShowingCaption());

        MotionEvent below = touch(MotionEvent.ACTION_HOVER_MOVE, SystemClock.uptimeMillis(), 50, 300);
        below.setSource(InputDevice.SOURCE_MOUSE);
        // Hovering well below the edge, at y = 300, is the move that keepShowingCaption is meant
        // to cancel the hide for.
        support.dispatchHoverEvent(below);
        support.keepShowingCaption();
        // 2000 ms is far longer than any delay above, and the caption is still up.
        idle(2000);
        assertTrue(mDecor.isShowingCaption());
    }

    @Test
    public void followsSystemUiVisibility() {
        MultiWindowDecorSupport support = fullscreenDexWithCaption();
        support.dispatchWindowSystemUiVisiblityChanged(View.SYSTEM_UI_FLAG_IMMERSIVE);
        assertFalse(mDecor.isShowingCaption());

        // Clearing the flags brings the caption back.
        support.dispatchWindowSystemUiVisiblityChanged(0);
        assertTrue(mDecor.isShowingCaption());

        // Hides the caption behind the support's back, so a reaction to the repeated 0 would show
        // it again.
        mDecor.enableCaption(false);
        support.dispatchWindowSystemUiVisiblityChanged(0);
        assertFalse("the same value twice does nothing", mDecor.isShowingCaption());
    }

    @Test
    public void freeformFrameFollowsFocusMovingAndHeaderClicks() {
        setWindowingMode(WINDOWING_MODE_FREEFORM);
        MultiWindowDecorSupport support = mDecor.getMultiWindowDecorSupport();
        // Tells the support the window gained focus before any frame is drawn.
        support.onWindowFocusChanged(true);
        List<Paint> strokes = new ArrayList<>();
        Canvas canvas = new Canvas() {
            @Override
            public void drawRoundRect(float l, float t, float r, float b, float rx, float ry, Paint paint) {
                // Copies each paint so a Paint the support reuses and later changes does not alter
                // entries already recorded.
                strokes.add(new Paint(paint));
            }
        };
        // Expected stroke width is twice the frame thickness dimension.
        float thickness = 2 * mActivity.getResources().getDimensionPixelSize(R.dimen.multiwindow_decor_frame_thickness);
        int focused = mActivity.getColor(R.color.sem_decor_caption_title_color_focused);
        int unfocused = mActivity.getColor(R.color.sem_decor_caption_title_color_unfocused);

        support.drawFreeformFrameIfNeeded(canvas);
        assertEquals(thickness, strokes.get(0).getStrokeWidth(), 0);
        // Follows the decor's actual focus, whichever state the test window is in at this point.
        assertEquals(mDecor.hasWindowFocus() ? focused : unfocused, strokes.get(0).getColor());
        assertEquals("the outside stroke", 2, strokes.size());

        mDecor.getViewRootImpl().windowFocusChanged(false);
        // idle(0) runs the focus change work posted by the view root before the next draw.
        idle(0);
        strokes.clear();
        support.drawFreeformFrameIfNeeded(canvas);
        assertEquals(unfocused, strokes.get(0).getColor());

        support.notifyMovingTask(true);
        strokes.clear();
        support.drawFreeformFrameIfNeeded(canvas);
        // While the task moves, the frame uses this fixed color whatever the focus.
        assertEquals(0xCC3BBFEB, strokes.get(0).getColor());
        // Resets moving so it does not carry into the desktop-mode check below.
        support.notifyMovingTask(false);

        mDecor.mIsDexEnabled = true;
        support.changeBorderColor(true);
        strokes.clear();
        support.drawFreeformFrameIfNeeded(canvas);
        // With desktop mode and changeBorderColor(true) the stroke is doubled again, four times
        // the dimension, in the same color.
        assertEquals(2 * thickness, strokes.get(0).getStrokeWidth(), 0);
        assertEquals(0xCC3BBFEB, strokes.get(0).getColor());
        assertEquals("no outside stroke on desktop mode", 1, strokes.size());
    }

    @Test
    public void dragFromAnEdgeOutOfTheWindowStartsAResizeOnce() {
        setWindowingMode(WINDOWING_MODE_FREEFORM);
        MultiWindowDecorSupport support = mDecor.getMultiWindowDecorSupport();
        // Decor width in pixels, used to place touches at and past the right edge.
        int width = mDecor.getWidth();
        long now = SystemClock.uptimeMillis();
        // Clears earlier log lines so only this gesture's requests are counted.
        ShadowLog.clear();

        // 2 px inside the right edge counts as an edge touch.
        support.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, now, width - 2, 100));
        assertTrue(support.hasEdgeFlag());
        // Still inside, at width - 1, so no resize yet.
        support.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, now + 10, width - 1, 100));
        MotionEvent out = touch(MotionEvent.ACTION_MOVE, now + 20, width + 30, 120);
        // The first move outside the window should be the one that starts the resize.
        support.dispatchTouchEvent(out);
        // A further move outside must not ask again; the list below holds exactly one request.
        support.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, now + 30, width + 60, 130));

        List<String> requests = ShadowLog.getLogsForTag("MultiWindowManager").stream()
                .map(log -> log.msg).collect(Collectors.toList());
        // The request carries the token and the raw coordinates of the first outside move,
        // truncated to int.
        assertEquals(List.of("startResizingFreeformTask token=" + mActivity.getActivityToken() + " x="
                + (int) out.getRawX() + " y=" + (int) out.getRawY() + " isStylus=false"), requests);

        support.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, now + 40, width + 60, 130));
        // Lifting the finger clears the edge flag.
        assertFalse(support.hasEdgeFlag());
        support.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, now + 50, width / 2, 100));
        assertFalse("a gesture away from the edges", support.hasEdgeFlag());
    }

    @Test
    public void compatCaptionWindowComesAndGoesAndShowsItsTip() {
        mDecor.mIsDexEnabled = true;
        setWindowingMode(WINDOWING_MODE_FULLSCREEN);
        // The same shared Configuration the resources hold, also passed to updateCaptionType
        // below.
        android.content.res.Configuration config = mDecor.getResources().getConfiguration();
        config.dexCompatEnabled = 2;
        MultiWindowDecorSupport support = mDecor.getMultiWindowDecorSupport();
        // In this mode the main decor keeps no caption view of its own.
        assertNull("the caption is in the caption window", mDecor.mDecorCaptionView);
        support.updateCaptionType(config);
        // Count before creating, so the added window shows as exactly one more.
        int before = windows().size();

        support.createDecorCaptionWindowIfNeeded();
        // idle(0) runs any work posted to add the window before counting.
        idle(0);
        assertEquals(before + 1, windows().size());
        // The newest view in the list is taken as the caption window's decor.
        DecorView captionDecor = (DecorView) windows().get(windows().size() - 1);
        MultiWindowDecorSupport captionSupport = captionDecor.getMultiWindowDecorSupport();
        assertTrue(captionSupport.isDecorCaptionWindow());
        // The caption window knows it is one and points back at the main window.
        assertSame(mWindow, captionSupport.getParentWindow());

        // Returns true when the tip was shown; the shadow application hands back the latest popup.
        assertTrue(support.showTipPopup());
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        // The message is the first child of the tip's layout.
        TextView message = (TextView) ((LinearLayout) tip.getContentView()).getChildAt(0);
        assertEquals(mActivity.getString(R.string.sem_decor_caption_tip_popup_message), message.getText().toString());
        assertEquals(mActivity.getColor(R.color.sem_color_primary_light), ((ColorDrawable) tip.getBackground()).getColor());
        View maximize = captionDecor.mDecorCaptionView.getMaximize();
        int[] location = new int[2];
        maximize.getLocationInWindow(location);
        WindowManager.LayoutParams tipParams = (WindowManager.LayoutParams) tip.getContentView().getRootView().getLayoutParams();
        // The tip's x is the horizontal middle of the caption's maximize button.
        assertEquals(location[0] + maximize.getWidth() / 2, tipParams.x);
        // Its y is the bottom of that button, both in the caption window's coordinates.
        assertEquals(location[1] + maximize.getHeight(), tipParams.y);

        support.removeDecorCaptionWindow();
        // Removal takes the caption decor out of the window manager's list.
        assertFalse(windows().contains(captionDecor));
    }

    @Test
    public void blinkViewAddsItselfOnceAndGoesWhenDone() {
        MultiWindowDecorSupport support = mDecor.getMultiWindowDecorSupport();
        int before = windows().size();

        support.animateWindowToBlink();
        // The second call lands while the first blink still runs.
        support.animateWindowToBlink();
        assertEquals("a second call while it runs does nothing", before + 1, windows().size());

        // After 1000 ms the blink view has removed its window.
        idle(1000);
        assertEquals(before, windows().size());
        // Once the first blink is over, a new one adds a window again.
        support.animateWindowToBlink();
        assertEquals(before + 1, windows().size());
    }

    @Test
    @Config(shadows = ShadowDexActivityTaskManager.class)
    public void desktopTaskInfoComesFromTheSystem() {
        // With 0x1 the support can maximize and is not in preserve-orientation mode.
        ShadowDexActivityTaskManager.sFlags = 0x1;
        mDecor.mIsDexEnabled = true;
        MultiWindowDecorSupport support = mDecor.getMultiWindowDecorSupport();
        assertTrue(support.canMaximize());
        assertFalse(support.isPreserveOrientationMode());

        ShadowDexActivityTaskManager.sFlags = 0x2;
        // A second activity's decor is used for 0x2 rather than asking the first support again; it
        // reports the reverse of 0x1.
        DecorView other = (DecorView) Robolectric.buildActivity(Activity.class).setup().get().getWindow().getDecorView();
        other.mIsDexEnabled = true;
        assertFalse(other.getMultiWindowDecorSupport().canMaximize());
        assertTrue(other.getMultiWindowDecorSupport().isPreserveOrientationMode());
    }
}
