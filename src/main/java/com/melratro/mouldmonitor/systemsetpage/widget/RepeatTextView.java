/*
 * A TextView that installs a long-click handler built around itself; that handler can reach the
 * stored long-press listener, whose three callbacks mark the start, each repeat and the end of a
 * held press. CameraParameterSeekBar uses this on its step buttons, while single taps still come
 * from setOnClickListener.
 */
package com.melratro.mouldmonitor.systemsetpage.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.systemset.listener2.RepeatTextViewLongClickListener;

public class RepeatTextView extends AppCompatTextView {

    public OnLongPressListener longPressListener;
    public OnRepeatClickListener repeatClickListener;

    public RepeatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Setting a long-click listener also makes the view long-clickable.
        setOnLongClickListener(new RepeatTextViewLongClickListener(this));
    }

    public void setOnLongPressListener(OnLongPressListener listener) {
        this.longPressListener = listener;
    }

    public void setOnRepeatClickListener(OnRepeatClickListener listener) {
        this.repeatClickListener = listener;
    }

    public interface OnLongPressListener {
        void onLongPressRepeat();
        void onLongPressEnd();
        void onLongPressStart();
    }

    public interface OnRepeatClickListener {
        void onRepeatClick();
    }
}
