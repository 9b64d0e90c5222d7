/*
 * Robolectric tests of the caption menu popup opened from a SemSideScreenHandler that is the
 * activity's content. Covers where the popup sits and how wide it is, which buttons show per
 * windowing mode, when it dismisses itself, the transparency seek bar writing the window's alpha
 * through MultiWindowManager, the close and maximize buttons, and rereading the display size on a
 * configuration change. The windowing mode is set by changing the activity's Configuration in
 * place before show, and time moves only through idle on the paused main looper.
 */
package com.android.internal.widget;

import static android.app.WindowConfiguration.WINDOWING_MODE_FREEFORM;
import static android.app.WindowConfiguration.WINDOWING_MODE_FULLSCREEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.android.internal.R;
import com.android.internal.policy.PhoneWindow;
import com.samsung.android.multiwindow.MultiWindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SemCaptionMenuPopupTest {
    private Activity mActivity;
    private PhoneWindow mWindow;
    private SemSideScreenHandler mHandler;
    private final List<String> mControllerCalls = new ArrayList<>();

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mWindow = (PhoneWindow) mActivity.getWindow();
        mHandler = new SemSideScreenHandler(mActivity);
        // The handler is content and idle(0) lets it lay out, so it has a size and a screen
        // position before any popup reads them.
        mActivity.setContentView(mHandler);
        idle(0);
    }

    private void setWindowingMode(int mode) {
        // Changes the shared Configuration in place; the popup reads the mode when show runs.
        mActivity.getResources().getConfiguration().windowConfiguration.setWindowingMode(mode);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int visibility(SemCaptionMenuPopup popup, int id) {
        return popup.findViewById(id).getVisibility();
    }

    /** Each button that show() leaves visible is laid out inside the popup's content width. */
    private static void assertVisibleButtonsFit(SemCaptionMenuPopup popup) {
        // idle(0) runs a layout pass so button positions and widths are real.
        idle(0);
        ViewGroup buttons = popup.findViewById(R.id.decor_caption_button_container);
        int[] location = new int[2];
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View button = buttons.getChildAt(i);
            if (button.getVisibility() == View.VISIBLE) {
                button.getLocationInWindow(location);
                // A zero-width button would pass the fit check trivially, so width is asserted
                // first.
                assertTrue(button + " has a width", button.getWidth() > 0);
                // The right edge of each visible button must not pass the popup's content width.
                assertTrue(button + " fits", location[0] + button.getWidth() <= popup.getContentWidth());
            }
        }
    }

    private int displayWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics give the full display width.
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels;
    }

    private int expectedX() {
        int[] location = new int[2];
        mHandler.getLocationOnScreen(location);
        // The handler's center on screen minus half the display width: a handler at x = 100 and
        // 200 px wide on a 1080 px display gives 100 + 100 - 540 = -340.
        return location[0] + mHandler.getMeasuredWidth() / 2 - displayWidth() / 2;
    }

    @Test
    public void showsUnderTheHandlerSizedForTheModeAndDismissesItself() {
        setWindowingMode(WINDOWING_MODE_FREEFORM);
        SemCaptionMenuPopup popup = new SemCaptionMenuPopup(mHandler, mWindow);
        popup.show();
        WindowManager.LayoutParams lp = popup.getWindow().getAttributes();
        int[] location = new int[2];
        mHandler.getLocationOnScreen(location);
        assertTrue(popup.isShowing());
        // 260 px wide in freeform.
        assertEquals(260, lp.width);
        assertEquals(expectedX(), lp.x);
        // Placed 18 px below the handler's top.
        assertEquals(location[1] + 18, lp.y);
        assertEquals(View.VISIBLE, visibility(popup, R.id.minimize_window));
        assertEquals(View.VISIBLE, visibility(popup, R.id.split_window));
        assertEquals(View.VISIBLE, visibility(popup, R.id.trans_window));
        assertEquals(View.GONE, visibility(popup, R.id.floating_window));
        assertVisibleButtonsFit(popup);
        // Dismisses itself within 3000 ms when left alone.
        idle(3000);
        assertFalse(popup.isShowing());

        setWindowingMode(WINDOWING_MODE_FULLSCREEN);
        popup.show();
        // The same popup shown again in fullscreen is 164 px wide and swaps which buttons show.
        assertEquals(164, popup.getWindow().getAttributes().width);
        assertEquals(View.GONE, visibility(popup, R.id.minimize_window));
        assertEquals(View.GONE, visibility(popup, R.id.split_window));
        assertEquals(View.GONE, visibility(popup, R.id.trans_window));
        assertEquals(View.VISIBLE, visibility(popup, R.id.floating_window));
        assertVisibleButtonsFit(popup);
    }

    @Test
    public void transparencyButtonSetsTheWindowsOpacity() {
        setWindowingMode(WINDOWING_MODE_FREEFORM);
        MultiWindowManager multiWindow = new MultiWindowManager();
        // Set before show, so the seek bar must start from this value.
        multiWindow.setFreeformAlpha(mActivity.getActivityToken(), 0.7f);
        SemCaptionMenuPopup popup = new SemCaptionMenuPopup(mHandler, mWindow);
        popup.show();

        idle(0);
        View opacity = popup.findViewById(R.id.trans_window);
        int[] location = new int[2];
        opacity.getLocationInWindow(location);
        float x = location[0] + opacity.getWidth() / 2f;
        float y = location[1] + opacity.getHeight() / 2f;
        View decor = popup.getWindow().getDecorView();
        // Taps the middle of the opacity button through the popup's decor.
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // idle(150) lets the switch to the seek bar run.
        idle(150);
        SeekBar seekBar = popup.findViewById(R.id.decor_seekbar);
        // The asserts tie alpha 0.7 to progress 30.
        assertEquals(30, seekBar.getProgress());
        assertEquals(View.VISIBLE, ((View) seekBar.getParent()).getVisibility());
        // The seek bar replaces the button row.
        assertEquals(View.GONE, visibility(popup, R.id.decor_caption_button_container));

        seekBar.setProgress(50);
        // Progress 50 is expected to write alpha 0.9 for the activity's token.
        assertEquals(0.9f, multiWindow.getFreeformAlpha(mActivity.getActivityToken()), 1e-6);
        popup.onStartTrackingTouch(seekBar);
        // A full drag start and stop, after which the dismiss timer runs.
        popup.onStopTrackingTouch(seekBar);
        idle(2999);
        // 2999 ms on it is still up and one more ms dismisses it, so the delay is exactly 3000 ms
        // from the stop.
        assertTrue(popup.isShowing());
        idle(1);
        assertFalse(popup.isShowing());
        // Dismissal restores the button row and hides the seek bar.
        assertEquals(View.VISIBLE, visibility(popup, R.id.decor_caption_button_container));
        assertEquals(View.GONE, ((View) seekBar.getParent()).getVisibility());
    }

    @Test
    public void closeDismissesTheWindowExceptOnTheSideScreen() {
        List<Boolean> dismissed = new ArrayList<>();
        // Records the finishTask argument of every dismissal.
        mWindow.setOnWindowDismissedCallback((finishTask, suppressTransition) -> dismissed.add(finishTask));
        // Under windowing mode 100, close only hides the popup.
        setWindowingMode(100);
        SemCaptionMenuPopup popup = new SemCaptionMenuPopup(mHandler, mWindow);
        popup.show();
        popup.findViewById(R.id.close_window).performClick();
        assertFalse(popup.isShowing());
        assertTrue(dismissed.isEmpty());

        setWindowingMode(WINDOWING_MODE_FREEFORM);
        popup.show();
        popup.findViewById(R.id.close_window).performClick();
        // In freeform close dismisses the window once, with finishTask true.
        assertEquals("the window is dismissed with its task", List.of(true), dismissed);
    }

    @Test
    public void maximizeLeavesFreeformAtFullOpacity() {
        setWindowingMode(WINDOWING_MODE_FREEFORM);
        // Records the freeform toggle; the other callbacks do nothing.
        mWindow.setWindowControllerCallback(new Window.WindowControllerCallback() {
            public void toggleFreeformWindowingMode() { mControllerCalls.add("toggleFreeform"); }
            public void enterPictureInPictureModeIfPossible() { }
            public boolean isTaskRoot() { return true; }
            public void updateStatusBarColor(int color) { }
            public void updateSystemBarsAppearance(int appearance) { }
            public void updateNavigationBarColor(int color) { }
        });
        SemCaptionMenuPopup popup = new SemCaptionMenuPopup(mHandler, mWindow);
        popup.show();
        // Opens the seek bar so the next line can lower the opacity before maximizing.
        popup.findViewById(R.id.trans_window).performClick();
        ((SeekBar) popup.findViewById(R.id.decor_seekbar)).setProgress(20);
        popup.show();

        popup.findViewById(R.id.maximize_window).performClick();
        assertEquals(List.of("toggleFreeform"), mControllerCalls);
        // Maximize toggles freeform once and puts the alpha back to 1.0, read here through a new
        // MultiWindowManager.
        assertEquals(1.0f, new MultiWindowManager().getFreeformAlpha(mActivity.getActivityToken()), 0);
    }

    @Test
    public void showsNothingForAWindowThatIsNotAnActivitys() {
        setWindowingMode(WINDOWING_MODE_FREEFORM);
        // Built on the application context, so it belongs to no activity.
        PhoneWindow window = new PhoneWindow(RuntimeEnvironment.getApplication());
        SemCaptionMenuPopup popup = new SemCaptionMenuPopup(mHandler, window);
        popup.show();
        // show does nothing for this window.
        assertFalse(popup.isShowing());
        popup.findViewById(R.id.trans_window).performClick();
        // The opacity button does not open the seek bar either.
        assertEquals(View.GONE, ((View) popup.findViewById(R.id.decor_seekbar).getParent()).getVisibility());
    }

    @Test
    public void configurationChangeRereadsTheDisplaySize() {
        setWindowingMode(WINDOWING_MODE_FREEFORM);
        SemCaptionMenuPopup popup = new SemCaptionMenuPopup(mHandler, mWindow);
        // Changes the display size before the popup is told of the new configuration.
        RuntimeEnvironment.setQualifiers("w640dp-h470dp");
        popup.onConfigurationChanged(mActivity.getResources().getConfiguration());
        popup.show();
        // show uses the new size, so x matches the same formula against the new width.
        assertEquals(expectedX(), popup.getWindow().getAttributes().x);
    }
}
