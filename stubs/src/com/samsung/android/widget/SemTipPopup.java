package com.samsung.android.widget;

// Host stand-in: the platform's tip bubble, a PopupWindow with a message and an optional action,
// shown at a target point in the anchor's window.

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SemTipPopup {
    private final View mAnchor;
    private final PopupWindow mPopup;
    private final LinearLayout mContent;
    private final TextView mMessage;
    private int mTargetX;
    private int mTargetY;

    public SemTipPopup(View anchor) {
        mAnchor = anchor;
        mContent = new LinearLayout(anchor.getContext());
        mContent.setOrientation(LinearLayout.VERTICAL);
        mMessage = new TextView(anchor.getContext());
        mContent.addView(mMessage);
        mPopup = new PopupWindow(mContent, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setBackgroundColor(int color) {
        mPopup.setBackgroundDrawable(new ColorDrawable(color));
    }

    public void setMessage(CharSequence message) {
        mMessage.setText(message);
    }

    public void setAction(CharSequence text, View.OnClickListener listener) {
        Button action = new Button(mAnchor.getContext());
        action.setText(text);
        action.setOnClickListener(v -> {
            listener.onClick(v);
            mPopup.dismiss();
        });
        mContent.addView(action);
    }

    /** The point, in the anchor's window, that the bubble points at. */
    public void setTargetPosition(int x, int y) {
        mTargetX = x;
        mTargetY = y;
    }

    /** An expanded bubble shows its message; a collapsed one only its outline. */
    public void setExpanded(boolean expanded) {
        mMessage.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    /** Shows the bubble at the target point; the direction says where it opens from there. */
    public void show(int direction) {
        mPopup.showAtLocation(mAnchor, Gravity.TOP | Gravity.START, mTargetX, mTargetY);
    }
}
