package com.melratro.mouldmonitor.widget;

import android.content.Context;
import android.util.AttributeSet;

import c.b.h.n;

public class SquareImageView extends n {

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The width spec is passed for both axes, so height is constrained exactly like width.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 强制长宽一致
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
