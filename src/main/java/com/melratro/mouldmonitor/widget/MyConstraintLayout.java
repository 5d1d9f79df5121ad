/*
 * A ConstraintLayout that lets outside code see each down and up touch before normal dispatch.
 * When the registered listener returns true, the event is reported as consumed and never reaches
 * the children or the layout's own handling. Any other action goes straight to normal dispatch.
 */
package com.melratro.mouldmonitor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class MyConstraintLayout extends ConstraintLayout {

    public MyConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The raw action is compared without masking, so extra-pointer down and up events do not
        // match here.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (actionDownListener != null) {
                boolean handle = actionDownListener.onTouch(ev);
                if (handle) {
                    // 视为消耗了事件，后续事件无法执行
                    return true; // 需要结束此次滑动
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (actionUpListener != null) {
                // A true result on up keeps this release from reaching the children through this
                // dispatch.
                boolean handle = actionUpListener.onTouch(ev);
                if (handle) {
                    return true; // 需要结束此次滑动
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Null by default, in which case down events pass through unchanged.
     */
    public ActionDownListener actionDownListener;

    public interface ActionDownListener {
        boolean onTouch(MotionEvent ev);
    }

    public void setOnActionDownListener(ActionDownListener actionDownListener) {
        this.actionDownListener = actionDownListener;
    }

    public ActionUpListener actionUpListener;

    public interface ActionUpListener {
        boolean onTouch(MotionEvent ev);
    }

    public void setOnActionUpListener(ActionUpListener listener) {
        this.actionUpListener = listener;
    }
}
