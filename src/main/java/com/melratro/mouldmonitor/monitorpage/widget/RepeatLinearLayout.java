/*
 * LinearLayout that sets a RepeatLongClickListener, given this view, as its own long-click
 * listener when built. It also holds two caller-set callbacks: one for repeated clicks, and one
 * for the start, repeat and end of a long press.
 */
package com.melratro.mouldmonitor.monitorpage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.monitor.listener2.RepeatLongClickListener;

//封装监听器,处理长按连续接口
public class RepeatLinearLayout extends LinearLayout {
    public RepeatLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOnLongClickListener(new RepeatLongClickListener(this));
    }

    public void setOnLongPressListener(LongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    public void setOnRepeatClickListener(RepeatClickListener repeatClickListener) {
        this.repeatClickListener = repeatClickListener;
    }

    /**
     * Both callback fields stay null until their setters are called.
     */
    public RepeatLinearLayout.RepeatClickListener repeatClickListener;
    public RepeatLinearLayout.LongPressListener longPressListener;

    public interface RepeatClickListener {
        void onRepeat();
    }

    public interface LongPressListener {
        void onPressRepeat();

        void onPressEnd();

        void onPressStart();
    }
}
