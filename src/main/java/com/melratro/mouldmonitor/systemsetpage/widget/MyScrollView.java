/*
 * A ScrollView whose touch events all go to a GestureDetector first. The detector's listener,
 * built around this view, decides when to pass an event on to the ScrollView's own scrolling. It
 * does so through the static helpers, which reach super.onTouchEvent by way of a private bridge.
 * scrollPositionListener holds the callback for reaching the top or the bottom.
 */
package com.melratro.mouldmonitor.systemsetpage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import app.systemset.listener2.MyScrollViewGestureListener;

public class MyScrollView extends ScrollView {

    public boolean intercepting = false;

    public Context context;
    public GestureDetector gestureDetector;
    public OnScrollPositionChangedListener scrollPositionListener;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        gestureDetector = new GestureDetector(this.context, new MyScrollViewGestureListener(this));
    }

    // Let the gesture listener hand events to the ScrollView's own touch handling.
    public static boolean handleTouchBySuper(MyScrollView view, MotionEvent ev) {
        // The three static helpers behave the same; each passes the event to the base ScrollView
        // handling.
        return view.superOnTouchEvent(ev);
    }

    public static boolean passTouchToSuper(MyScrollView view, MotionEvent ev) {
        return view.superOnTouchEvent(ev);
    }

    public static boolean forwardTouchToSuper(MyScrollView view, MotionEvent ev) {
        return view.superOnTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector's result is returned as is; an event the gesture listener does not pass on
        // never reaches ScrollView scrolling.
        return gestureDetector.onTouchEvent(ev);
    }

    public void setOnScrollPositionChangedListener(OnScrollPositionChangedListener listener) {
        this.scrollPositionListener = listener;
    }

    public interface OnScrollPositionChangedListener {
        void onScrollTop();
        void onScrollBottom();
    }

    /**
     * A super call is only allowed inside this subclass, so this bridge is the only way the
     * helpers can reach it.
     */
    private boolean superOnTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
