package com.android.internal.widget;

import static com.android.internal.policy.MultiWindowDecorSupport.CAPTION_STATE_HIDE;
import static com.android.internal.policy.MultiWindowDecorSupport.CAPTION_STATE_SHOW_OVERLAY;

import android.content.Context;
import android.graphics.Outline;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.internal.R;

/**
 * The caption a window's DecorView holds: a bar over the app content with a maximize button that
 * asks the window's controller to leave freeform.
 */
public class DecorCaptionView extends FrameLayout {
    private static final String TAG = "DecorCaptionView";
    private final Window mOwner;
    private final LinearLayout mCaption;
    private final Button mMaximize;
    private boolean mHasFocus;
    private boolean mMaximizeRequested;

    public DecorCaptionView(Context context, Window owner) {
        super(context);
        mOwner = owner;
        mCaption = new LinearLayout(context);
        mCaption.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mMaximize = new Button(context);
        mMaximize.setText("Maximize");
        mMaximize.setOnClickListener(v -> {
            Window.WindowControllerCallback callback = mOwner.getWindowControllerCallback();
            // One request at a time: the button stays hidden until the request is cleared.
            if (!mMaximizeRequested && callback != null) {
                mMaximizeRequested = true;
                updateButtonVisibility();
                callback.toggleFreeformWindowingMode();
            }
        });
        mMaximize.setPadding(mMaximize.getPaddingLeft(), 0, mMaximize.getPaddingRight(), 0);
        mCaption.addView(mMaximize, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addView(mCaption, LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(
                R.dimen.multiwindow_desktop_freeform_decor_caption_window_height));
        setCaptionBackground();
    }

    public View getCaption() {
        return mCaption;
    }

    public View getMaximize() {
        return mMaximize;
    }

    /** Paints the bar in the colour of the window's focus state. */
    public void setCaptionBackground() {
        mCaption.setBackgroundColor(getResources().getColor(mHasFocus
                ? R.color.sem_decor_caption_title_color_focused
                : R.color.sem_decor_caption_title_color_unfocused, null));
    }

    /**
     * Hides the bar, shows it, or shows it over the app content (CAPTION_STATE_*). The slide in
     * or out is the caller's animation.
     */
    public void updateCaptionVisibilityInImmersiveMode(int state, boolean animate) {
        mCaption.setVisibility(state == CAPTION_STATE_HIDE ? View.GONE : View.VISIBLE);
        setOverlayWithAppContent(state == CAPTION_STATE_SHOW_OVERLAY);
    }

    public boolean isCaptionShowing() {
        return mCaption.getVisibility() == View.VISIBLE;
    }

    public void onConfigurationChanged(boolean show) {
        mCaption.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void dispatchRequestedOrientation(int orientation) {
        Log.d(TAG, "dispatchRequestedOrientation " + orientation);
    }

    /** Rounds the window's corners with the frame radius. */
    public ViewOutlineProvider getFreeformOutlineProvider() {
        final float radius = getResources().getDimension(R.dimen.sem_decor_caption_frame_radius);
        return new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        };
    }

    /** A bar over the app content is raised above it; otherwise it lies flat. */
    public void setOverlayWithAppContent(boolean overlay) {
        mCaption.setTranslationZ(overlay
                ? getResources().getDimension(R.dimen.multiwindow_decor_frame_thickness) : 0);
    }

    public void updateButtonFocus(boolean hasFocus) {
        mHasFocus = hasFocus;
        mMaximize.setAlpha(hasFocus ? 1.0f : 0.4f);
        setCaptionBackground();
    }

    public void clearMaximizeRequested(String reason) {
        Log.d(TAG, "clearMaximizeRequested: " + reason);
        mMaximizeRequested = false;
    }

    public void updateButtonVisibility() {
        mMaximize.setVisibility(mMaximizeRequested ? View.GONE : View.VISIBLE);
    }
}
