/*
 * A LinearLayout that holds a fixed aspect ratio by working out one side from the other offered
 * size, then measuring its children with both sides as exact specs. widthFromHeight chooses which
 * side is the input.
 */
package com.melratro.mouldmonitor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.attr.AttrIds;

/**
 * 固定比例的LinearLayout
 */

public class FixRatioLinearLayout extends LinearLayout {

    public int ratioWidth = 1;
    public int ratioHeight = 1;
    public boolean widthFromHeight = false;

    public FixRatioLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 0 of AttrIds.attrsTriple is the flag, 1 is ratioWidth and 2 is ratioHeight; the
        // defaults are false, 1 and 1.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, AttrIds.attrsTriple, 0, 0);

        // 宽度占比
        ratioWidth = a.getInteger(1, 1);
        // 高度占比
        ratioHeight = a.getInteger(2, 1);
        // 是否根据高度来计算宽度
        widthFromHeight = a.getBoolean(0, false);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (widthFromHeight) {
            int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
            // 根据高计算宽
            int fillWidth = parentHeight * ratioHeight / ratioWidth;
            int fillHeight = parentHeight;

            super.onMeasure(MeasureSpec.makeMeasureSpec(fillWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(fillHeight, MeasureSpec.EXACTLY));
        } else {
            // 根据宽度计算高度
            int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
            int fillWidth = parentWidth;
            // Width 400, ratioWidth 4, ratioHeight 3 gives 1600/3 = 533. Both branches give width
            // to height as ratioHeight to ratioWidth.
            int fillHeight = parentWidth * ratioWidth / ratioHeight;
            super.onMeasure(MeasureSpec.makeMeasureSpec(fillWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(fillHeight, MeasureSpec.EXACTLY));
        }
    }
}
