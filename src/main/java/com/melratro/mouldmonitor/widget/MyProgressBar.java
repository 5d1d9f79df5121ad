/*
 * A ProgressBar that redraws itself every 500 ms on the main thread. A Runnable that posts itself
 * again drives the loop. Attach, detach and setVisibility start or stop it, and each removes any
 * pending post first, so only one copy stays queued.
 */
package com.melratro.mouldmonitor.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 定时刷新的ProgressBar
 */
public class MyProgressBar extends ProgressBar {

    public Handler handler = new Handler(Looper.getMainLooper());

    public Runnable invalidateTask = new Runnable() {
        @Override
        public void run() {
            MyProgressBar.this.invalidate();
            // Posting itself again keeps the loop going until removeCallbacks is called.
            handler.postDelayed(this, 500);
        }
    };

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first stops a second attach from starting a second loop, which would double the
        // redraw rate.
        handler.removeCallbacks(invalidateTask);
        handler.post(invalidateTask);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(invalidateTask);
    }

    // setVisibility不会调用到onAttachedToWindow和onDetachedFromWindow这两个方法...所以需要override一次
    @Override
    public void setVisibility(int v) {
        super.setVisibility(v);
        // Only GONE stops the loop; INVISIBLE keeps redrawing.
        if (v == GONE) handler.removeCallbacks(invalidateTask);
        else {
            handler.removeCallbacks(invalidateTask);
            handler.post(invalidateTask);
        }
    }
}
