/*
 * Shows a small attached dialog below a window caption with window actions (split, floating,
 * minimize, maximize, close) and a transparency button that swaps the buttons for an opacity seek
 * bar. show() picks the visible buttons from the parent's windowing mode, centers the popup
 * horizontally on the parent and schedules an automatic dismiss after three seconds, using the
 * parent view as the handler for that delayed runnable. Clicks and seek bar touches cancel or
 * re-arm that timer. Seek bar progress is mapped to a freeform alpha that MultiWindowManager
 * applies through the owner activity's token. dismiss() and hide() both put the popup back on the
 * button menu.
 */
package com.android.internal.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.WindowConfiguration;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.SeekBar;

import com.android.internal.R;
import com.android.internal.policy.PhoneWindow;
import com.samsung.android.multiwindow.MultiWindowManager;

public class SemCaptionMenuPopup extends Dialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Content widths in dp chosen by getContentWidth: freeform with split support, freeform
     * without it, and any other windowing mode.
     */
    private static final float CONTENT_WIDTH_IN_FREEFORM = 260.0f;
    private static final float CONTENT_WIDTH_IN_FREEFORM_NO_SPLIT = 212.0f;
    private static final float CONTENT_WIDTH_IN_SPLIT = 164.0f;
    private static final int DISMISS_DELAY_TIME = 3000;
    private static final int FADE_DURATION = 150;
    /**
     * Lowest alpha the seek bar can produce, since alpha = progress * 0.01 + 0.4: progress 0 gives
     * 0.4 and the initial progress 60 gives 1.0.
     */
    private static final float FREEFORM_MIN_OPACITY = 0.4f;
    private static final int OPACITY_INITIAL_PROGRESS = 60;
    /**
     * Vertical gap in dp between the parent's top edge on screen and the popup, converted to
     * pixels once in the constructor.
     */
    private static final int POS_OFFSET_Y = 18;
    private static final float SEEKBAR_WIDTH_IN_FREEFORM = 240.0f;
    private static final float SEEKBAR_WIDTH_IN_FREEFORM_NO_SPLIT = 192.0f;
    private static final String TAG = "SemCaptionMenuPopup";
    private static final PathInterpolator sSineInOut80Interpolator = new PathInterpolator(0.33f, 0.0f, 0.2f, 1.0f);
    private Context mAppContext;
    private View mClose;
    /**
     * Last seek bar progress, reset to the initial value when ghost mode is terminated.
     */
    private int mCurrentProgress = OPACITY_INITIAL_PROGRESS;
    private final Runnable mDismissRunnable = new DismissRunnable();
    private View mFloating;
    private SeekBar mFreeformOpacitySeekBar;
    /**
     * True from the transparency button click until dismiss() or hide(), so a second click does
     * not restart the fade.
     */
    private boolean mIsOpacitySeekBarActivated = false;
    private View mMaximize;
    private View mMenuContainer;
    private View mMinimize;
    private MultiWindowManager mMultiWindowManager;
    private PhoneWindow mOwner = null;
    private SemSideScreenHandler mParent;
    private int mPosOffsetY;
    private int mRealDisplayHeight;
    private int mRealDisplayWidth;
    private View mSeekBarContainer;
    private View mSplit;
    private boolean mSupportSplitMode = true;
    private View mTrans;
    private final VisibilityAnimListener mVisAnimListener = new VisibilityAnimListener();
    /**
     * The running menu/seek bar cross-fade, or null once it has ended without being cancelled.
     */
    private AnimatorSet mVisibilityAnim;

    class DismissRunnable implements Runnable {
        public void run() {
            SemCaptionMenuPopup.this.dismiss();
        }
    }

    private class VisibilityAnimListener implements Animator.AnimatorListener {
        /**
         * Set on cancel so that onAnimationEnd, which the animator still calls after a cancel,
         * neither hides the menu nor schedules the dismiss.
         */
        private boolean mCanceled = false;

        public void onAnimationStart(Animator animation) {
            SemCaptionMenuPopup.this.mMenuContainer.setVisibility(View.VISIBLE);
            SemCaptionMenuPopup.this.mSeekBarContainer.setVisibility(View.VISIBLE);
            this.mCanceled = false;
        }

        /**
         * After an uncancelled fade the menu leaves the layout while the seek bar stays, and the
         * auto-dismiss timer that onClick removed is re-armed.
         */
        public void onAnimationEnd(Animator animation) {
            if (!this.mCanceled) {
                SemCaptionMenuPopup.this.mVisibilityAnim = null;
                SemCaptionMenuPopup.this.mMenuContainer.setVisibility(View.GONE);
                SemCaptionMenuPopup.this.mSeekBarContainer.setVisibility(View.VISIBLE);
                SemCaptionMenuPopup.this.mParent.postDelayed(SemCaptionMenuPopup.this.mDismissRunnable, DISMISS_DELAY_TIME);
            }
        }

        public void onAnimationRepeat(Animator animation) {
        }

        public void onAnimationCancel(Animator animation) {
            this.mCanceled = true;
        }

        public VisibilityAnimListener withFinalVisibility() {
            return this;
        }
    }

    public SemCaptionMenuPopup(SemSideScreenHandler parent, PhoneWindow owner) {
        super(parent.getContext(), R.style.Theme_DeviceDefault_Dialog_CaptionMenuPopup);
        this.mOwner = owner;
        this.mParent = parent;
        this.mMultiWindowManager = new MultiWindowManager();
        // Only an Activity owner becomes the dialog's owner activity, and show() refuses to open
        // without one.
        if (this.mOwner.getContext() instanceof Activity) {
            setOwnerActivity((Activity) this.mOwner.getContext());
        }
        Activity activity = getOwnerActivity();
        if (activity != null) {
            activity.getActivityInfo();
        }
        Window window = getWindow();
        View decorView = window.getDecorView();
        this.mAppContext = parent.getContext().getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) this.mAppContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup contentsView = (ViewGroup) inflater.inflate(R.layout.sem_caption_menu_layout, null);
        this.mSplit = contentsView.findViewById(R.id.split_window);
        this.mSplit.setOnClickListener(this);
        this.mFloating = contentsView.findViewById(R.id.floating_window);
        this.mFloating.setOnClickListener(this);
        this.mMinimize = contentsView.findViewById(R.id.minimize_window);
        this.mMinimize.setOnClickListener(this);
        this.mMaximize = contentsView.findViewById(R.id.maximize_window);
        this.mMaximize.setOnClickListener(this);
        this.mClose = contentsView.findViewById(R.id.close_window);
        this.mClose.setOnClickListener(this);
        this.mTrans = contentsView.findViewById(R.id.trans_window);
        this.mTrans.setOnClickListener(this);
        this.mMenuContainer = contentsView.findViewById(R.id.decor_caption_button_container);
        // The seek bar is inflated on its own and appended to the same content view, so the menu
        // and the seek bar share one window and are swapped by visibility.
        this.mSeekBarContainer = inflater.inflate(R.layout.sem_caption_menu_seekbar, null);
        this.mFreeformOpacitySeekBar = this.mSeekBarContainer.findViewById(R.id.decor_seekbar);
        this.mFreeformOpacitySeekBar.setOnSeekBarChangeListener(this);
        Resources res = this.mAppContext.getResources();
        float seekBarWidth = SEEKBAR_WIDTH_IN_FREEFORM_NO_SPLIT;
        if (this.mSupportSplitMode) {
            seekBarWidth = SEEKBAR_WIDTH_IN_FREEFORM;
        }
        // The seek bar is 20dp narrower than the content width for the same split setting (240 vs
        // 260, 192 vs 212).
        contentsView.addView(this.mSeekBarContainer, (int) dipToPx(seekBarWidth, res), ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        // With this attached-dialog type and these flags, the popup does not take key focus from
        // the owner window but still receives outside-touch events.
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        lp.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        lp.privateFlags |= 65536;
        // updateWindowAttributes computes lp.x relative to this gravity.
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(lp);
        decorView.setClipToOutline(true);
        decorView.setElevation(res.getDimension(R.dimen.sem_caption_menu_popup_elevation));
        setContentView(contentsView);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) this.mOwner.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(displayMetrics);
        // Full display size from getRealMetrics. The width is used to turn the parent's center
        // into an offset from the screen center.
        this.mRealDisplayWidth = displayMetrics.widthPixels;
        this.mRealDisplayHeight = displayMetrics.heightPixels;
        // 18dp becomes, for example, 54 px at density 3.
        this.mPosOffsetY = (int) dipToPx(POS_OFFSET_Y, res);
    }

    private static float dipToPx(float dip, Resources res) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, res.getDisplayMetrics());
    }

    /**
     * Only an Activity owner is queried; any other owner reports full opacity.
     */
    private float getFreeformAlpha() {
        if (this.mOwner.getContext() instanceof Activity) {
            return this.mMultiWindowManager.getFreeformAlpha(this.mOwner.getContext().getActivityToken());
        }
        return 1.0f;
    }

    private boolean isFreeformMode() {
        return this.mParent.getWindowingMode() == WindowConfiguration.WINDOWING_MODE_FREEFORM;
    }

    private boolean isSideScreenMode() {
        int mode = this.mParent.getWindowingMode();
        // Either of these two windowing mode values counts as side-screen mode, which onClick uses
        // to skip the close action.
        if (mode == 100 || mode == 101) {
            return true;
        }
        return false;
    }

    private void maximizeWindow() {
        Window.WindowControllerCallback callback = this.mOwner.getWindowControllerCallback();
        if (callback != null) {
            // maximizeWindow is only called in freeform mode, so the toggle moves the task out of
            // it. Full opacity is restored only if the toggle did not throw. A null callback
            // leaves the button doing nothing beyond the dismiss.
            try {
                callback.toggleFreeformWindowingMode();
                terminateGhostMode();
            } catch (RuntimeException e) {
                Log.e(TAG, "Cannot change task workspace.");
            }
        }
    }

    private void setFreeformAlpha(float alpha) {
        if (this.mOwner.getContext() instanceof Activity) {
            this.mMultiWindowManager.setFreeformAlpha(this.mOwner.getContext().getActivityToken(), alpha);
        }
    }

    private void setOpacitySeekBarActivated() {
        if (!this.mIsOpacitySeekBarActivated) {
            this.mIsOpacitySeekBarActivated = true;
            // Inverse of the progress mapping. Alpha 0.7 gives round((0.7 - 0.4) * 100) = 30, so
            // the bar opens at the window's current opacity.
            this.mCurrentProgress = Math.round((getFreeformAlpha() - FREEFORM_MIN_OPACITY) * 100.0f);
            this.mFreeformOpacitySeekBar.setProgress(this.mCurrentProgress);
            // Cancelling an earlier cross-fade marks the shared listener as cancelled, so its end
            // callback cannot hide the menu under the new fade. The new start clears the flag
            // again.
            if (this.mVisibilityAnim != null) {
                this.mVisibilityAnim.cancel();
            }
            this.mVisibilityAnim = new AnimatorSet();
            // Starting from 0 makes the seek bar fade in from invisible rather than appear at full
            // opacity first.
            this.mSeekBarContainer.setAlpha(0.0f);
            Animator seekBarFadeIn = ObjectAnimator.ofFloat(this.mSeekBarContainer, View.ALPHA, 1.0f);
            seekBarFadeIn.setDuration(FADE_DURATION);
            seekBarFadeIn.setInterpolator(sSineInOut80Interpolator);
            Animator menuFadeOut = ObjectAnimator.ofFloat(this.mMenuContainer, View.ALPHA, 0.0f);
            menuFadeOut.setDuration(FADE_DURATION);
            this.mVisibilityAnim.addListener(this.mVisAnimListener.withFinalVisibility());
            // Both fades run together for 150 ms, and only the seek bar fade uses the sine
            // interpolator.
            this.mVisibilityAnim.play(seekBarFadeIn).with(menuFadeOut);
            this.mVisibilityAnim.start();
        }
    }

    private void setOpacitySeekBarDisabledImmediately() {
        this.mIsOpacitySeekBarActivated = false;
        // Cancels any pending auto-dismiss and undoes the cross-fade, including the menu alpha of
        // 0 left by the fade-out, so the next show() starts on the button menu.
        this.mParent.removeCallbacks(this.mDismissRunnable);
        this.mSeekBarContainer.setVisibility(View.GONE);
        this.mMenuContainer.setVisibility(View.VISIBLE);
        this.mMenuContainer.setAlpha(1.0f);
    }

    private void terminateGhostMode() {
        // Skips the reset when progress already maps to full opacity (60 * 0.01 + 0.4). Otherwise
        // progress returns to 60 and the window alpha to 1.0.
        if ((this.mOwner.getContext() instanceof Activity) && this.mCurrentProgress * 0.01f + FREEFORM_MIN_OPACITY != 1.0f) {
            this.mCurrentProgress = OPACITY_INITIAL_PROGRESS;
            this.mMultiWindowManager.setFreeformAlpha(this.mOwner.getContext().getActivityToken(), 1.0f);
        }
    }

    private void updateButtonVisibility() {
        // Freeform shows minimize, transparency and, when split mode is supported, split, and
        // hides floating. Any other mode shows only floating among these four buttons.
        if (isFreeformMode()) {
            this.mMinimize.setVisibility(View.VISIBLE);
            this.mSplit.setVisibility(View.VISIBLE);
            this.mTrans.setVisibility(View.VISIBLE);
            this.mFloating.setVisibility(View.GONE);
            if (this.mSupportSplitMode) {
                this.mSplit.setVisibility(View.VISIBLE);
                this.mSplit.setEnabled(true);
                this.mSplit.setAlpha(1.0f);
                return;
            }
            this.mSplit.setVisibility(View.GONE);
            return;
        }
        this.mMinimize.setVisibility(View.GONE);
        this.mSplit.setVisibility(View.GONE);
        this.mTrans.setVisibility(View.GONE);
        this.mFloating.setVisibility(View.VISIBLE);
    }

    private void updateWindowAttributes() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = getContentWidth();
        int[] loc = new int[2];
        this.mParent.getLocationOnScreen(loc);
        int x = loc[0];
        int y = loc[1];
        // Gravity is centered horizontally, so lp.x is an offset from the screen center. A parent
        // at x = 300 that is 200 px wide on a 1080 px display gives 300 + 100 - 540 = -140, which
        // centers the popup over the parent's center at 400 px.
        lp.x = (x + (this.mParent.getMeasuredWidth() / 2)) - (this.mRealDisplayWidth / 2);
        // Places the popup mPosOffsetY pixels below the parent's top edge on screen.
        lp.y = y + this.mPosOffsetY;
        window.setAttributes(lp);
    }

    public void dismiss() {
        // Resets after the superclass dismiss so that a later show() opens with the buttons, not
        // the seek bar.
        super.dismiss();
        setOpacitySeekBarDisabledImmediately();
    }

    public int getContentWidth() {
        // For example, freeform with split support gives 260dp, which is 520 px at density 2.
        // Non-freeform modes use 164dp.
        return (int) dipToPx(isFreeformMode() ? this.mSupportSplitMode ? CONTENT_WIDTH_IN_FREEFORM : CONTENT_WIDTH_IN_FREEFORM_NO_SPLIT : CONTENT_WIDTH_IN_SPLIT, this.mAppContext.getResources());
    }

    public void hide() {
        // Same reset as dismiss(), because hide() keeps the dialog for a later show().
        super.hide();
        setOpacitySeekBarDisabledImmediately();
    }

    public void onClick(View view) {
        // All actions are ignored unless the owner context is an Activity.
        if (!(this.mOwner.getContext() instanceof Activity)) {
            return;
        }
        // Any click stops the auto-dismiss timer. The transparency path re-arms it when its fade
        // ends.
        this.mParent.removeCallbacks(this.mDismissRunnable);
        // The transparency button swaps the menu for the opacity seek bar instead of closing the popup
        if (view.getId() == R.id.trans_window) {
            setOpacitySeekBarActivated();
            return;
        }
        // Every other button closes the popup before acting. Split, floating and minimize do
        // nothing more in this switch.
        dismiss();
        this.mOwner.getContext().getActivityToken();
        switch (view.getId()) {
            case R.id.close_window:
                // In side-screen modes close only dismisses the popup. Otherwise the owner window
                // is asked to dismiss itself.
                if (isSideScreenMode()) {
                    break;
                }
                this.mOwner.dispatchOnWindowDismissed(true, false);
                break;
            case R.id.maximize_window:
                // Maximize acts only in freeform mode.
                if (isFreeformMode()) {
                    maximizeWindow();
                }
                break;
            default:
                break;
        }
    }

    void onConfigurationChanged(Configuration newConfig) {
        // Refreshes the display size after a configuration change, so the next
        // updateWindowAttributes centers against the new width.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) this.mOwner.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(displayMetrics);
        this.mRealDisplayWidth = displayMetrics.widthPixels;
        this.mRealDisplayHeight = displayMetrics.heightPixels;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any progress change, whether from the user or from setProgress in
        // setOpacitySeekBarActivated, updates the window alpha at once. Progress 30 gives 0.3 +
        // 0.4 = 0.7.
        this.mCurrentProgress = progress;
        setFreeformAlpha((this.mCurrentProgress * 0.01f) + FREEFORM_MIN_OPACITY);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        // Holding the thumb suspends auto-dismiss, and releasing it re-arms the full three-second
        // delay.
        this.mParent.removeCallbacks(this.mDismissRunnable);
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        this.mParent.postDelayed(this.mDismissRunnable, DISMISS_DELAY_TIME);
    }

    public void show() {
        Activity ownerActivity = getOwnerActivity();
        // Nothing is shown for a missing or finishing owner activity.
        if (ownerActivity != null && !ownerActivity.isFinishing()) {
            // Button visibility, the content width and the position are all read again at each
            // show, from the current windowing mode and the parent's current screen location.
            updateButtonVisibility();
            super.show();
            updateWindowAttributes();
            // The popup auto-dismisses after 3000 ms unless a click or a seek bar touch removes
            // this callback.
            this.mParent.postDelayed(this.mDismissRunnable, DISMISS_DELAY_TIME);
        }
    }
}
