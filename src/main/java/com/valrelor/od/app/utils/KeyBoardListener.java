/*
 * Detects whether the soft keyboard is showing by comparing, on every measure pass, the height
 * offered to this layout with the screen height minus the top of the window's visible frame, and
 * passes the result to the registered callback. The view must be created with an Activity context,
 * because onMeasure casts getContext() to Activity.
 */
package com.valrelor.od.app.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class KeyBoardListener extends LinearLayout {
    public interface KeyboardVisibilityListener {
        void onKeyboardVisibilityChanged(boolean keyboardVisible);
    }

    public KeyboardVisibilityListener listener;

    public KeyBoardListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(KeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int proposedHeight = MeasureSpec.getSize(heightMeasureSpec);
        final Activity activity = (Activity) getContext();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        final int statusBarHeight = rect.top;
        int screenContentHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        // Worked example: screen height 1920, visible frame top 72 and offered height 1000 give
        // 1920 - 72 - 1000 = 848, so the keyboard is reported as visible.
        final int keyboardHeight = screenContentHeight - statusBarHeight - proposedHeight;

        // A height difference above 128 px is taken as an open soft keyboard.
        if (listener != null) {
            // The callback fires on every measure pass, not only when visibility changes, so
            // listeners can receive the same value many times in a row.
            listener.onKeyboardVisibilityChanged(keyboardHeight > 128);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
