/*
 * A ScrollView that decides, gesture by gesture, whether its parent may intercept touches. On down
 * it blocks the parent and records the touch point, the scroll offset, and whether the content
 * fits or sits at an edge. On move, mostly horizontal motion keeps the parent blocked, while
 * vertical moves of more than 8 pixels release the parent only when the content fits or the
 * recorded edge state allows it. onOverScrolled refreshes scrollY and atTop while scrolling, so
 * later moves see current values. Up and cancel always release the parent.
 */
package com.melratro.mouldmonitor.systemsetpage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 兼容水平滑动和垂直滚动的ScrollView
 */

public class VerticalScrollView extends ScrollView {

    // 记录当前滚动的距离
    public int scrollY = 0;

    // 记录上次触摸的Y坐标
    public int lastTouchY = 0;

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public int downX = 0;
    public int downY = 0;
    public boolean atTop;
    public boolean contentFits;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Claimed at once, so the parent cannot take the gesture before its direction is
                // known.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastTouchY = (int) ev.getY();

                downY = (int) ev.getY();
                downX = (int) ev.getX();

                int scrollViewMeasuredHeight = this.getHeight();
                // Despite its name, scrollViewHeight holds the current vertical scroll offset, and
                // scrollViewMeasuredHeight holds the view's height.
                int scrollViewHeight = getScrollY();
                int paddingTop = this.getPaddingTop();
                int paddingBottom = this.getPaddingBottom();
                View child = this.getChildAt(0);
                int vheight = child.getHeight();

                if (vheight <= scrollViewMeasuredHeight) {
                    contentFits = true;
                    atTop = true;
                    scrollY = scrollViewHeight;
                } else {
                    contentFits = false;
                    // At the bottom, height plus offset minus paddings equals the content height:
                    // height 800, offset 400, no padding, content 1200 gives 1200. atTop is set
                    // true here too, so it marks either edge.
                    if ((scrollViewMeasuredHeight + scrollViewHeight - paddingTop - paddingBottom) == vheight) {
                        atTop = true;
                        scrollY = scrollViewHeight;
                        // 滑到低部...
                    } else {
                        if (scrollViewHeight == 0) {
                            atTop = true;
                            scrollY = scrollViewHeight;
                            // 滑到顶部...
                        } else {
                            atTop = false;
                            scrollY = scrollViewHeight;
                            // 滑到中间部分...
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) ev.getY();
                int x = (int) ev.getX();
                // lastTouchY changes only after a move past 8 pixels, so small moves add up: steps
                // of 3, 3 and 3 give distances 3, 6 and 9, and only the third passes.
                int distanceY = y - lastTouchY;
                // Measured from the down point, not from the last move.
                if (Math.abs(x - downX) > Math.abs(y - downY)) {
                    // 水平滑动，不让父容器拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else if (distanceY > 8) {
                    // Finger moving down. The parent gets the gesture only if the offset is 0 at
                    // an edge, or if the content fits.
                    lastTouchY = y;
                    if (scrollY == 0 && atTop || contentFits) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else if (distanceY < -8) {
                    // Finger moving up. The parent gets the gesture only if the offset is above 0
                    // at an edge (the bottom), or if the content fits.
                    lastTouchY = y;
                    if ((scrollY > 0 && atTop) || contentFits) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Always reaches super, so the ScrollView still scrolls whatever was decided for the
        // parent.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // clampedY is true when the scroller clamped the offset at a range limit, so atTop records
        // whether the last scroll hit either end.
        this.scrollY = scrollY;
        this.atTop = clampedY;
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }
}
