/*
 * A LinearLayout that sizes itself to a share of the space it is offered. Along the chosen axis it
 * takes the offered size divided by splitCount; across that axis it takes the full offered size.
 * Both are passed on as exact specs. The count and the axis come from styled attributes.
 */
package com.melratro.mouldmonitor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.attr.AttrIds;

/**
 * 按份数均分父容器大小的LinearLayout
 */

public class EqualLinearLayout extends LinearLayout {

    public int splitCount = 1;
    public String orientation = "vertical";

    public EqualLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 0 of AttrIds.attrsPair is the count, which defaults to 1; index 1 is the axis
        // string, which is null when the attribute is absent.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, AttrIds.attrsPair, 0, 0);

        // 要分割成的份数
        splitCount = a.getInteger(0, 1);
        // 分割的大小方向
        orientation = a.getString(1);
        a.recycle();

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getSize ignores the spec mode, so the sizes are used as exact values even when the
        // parent gave only a limit.
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);

        if ("vertical".equals(orientation)) {
            // Integer division drops the remainder: 1000 split 3 ways gives 333. A splitCount of 0
            // throws ArithmeticException.
            int fillHeight = parentHeight / splitCount;
            int fillWidth = parentWidth;
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(fillWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(fillHeight, MeasureSpec.EXACTLY)
            );
        } else if ("horizontal".equals(orientation)) {
            int fillHeight = parentHeight;
            int fillWidth = parentWidth / splitCount;
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(fillWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(fillHeight, MeasureSpec.EXACTLY)
            );
        } else {
            // Any other value, including null, is measured the same way as vertical.
            int fillHeight = parentHeight / splitCount;
            int fillWidth = parentWidth;
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(fillWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(fillHeight, MeasureSpec.EXACTLY)
            );
        }
    }
}
