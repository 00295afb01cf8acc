/*
 * A TextView that sizes itself square, using the width measure spec and the width in place of the
 * height.
 */
package com.torviro.defaultcon.calenderplugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SquareTextView extends TextView {

    public SquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // for Square View

        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passes w as the new height too, so size handling sees the square shape that onMeasure
        // asked for.
        super.onSizeChanged(w, w, oldw, oldh);
    }
}
