/*
 * Handles the gestures that a MyScrollView's detector reports, forwards move and fling events back
 * to the view, and sends edge swipes to its scrollPositionListener. onDown clears the shared
 * intercepting flag. onScroll forwards each move and then, while the flag is clear, checks whether
 * a vertical drag of more than 100 pixels began with the content at its top or bottom. When it did
 * and a listener is set, onScroll calls onScrollTop or onScrollBottom and sets the flag, so the
 * rest of that gesture triggers no further callback.
 */
package app.systemset.listener2;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.melratro.mouldmonitor.systemsetpage.widget.MyScrollView;

/**
 * ─────────────────────────────────────────────────
 * 自定义的 ScrollView 中手势声明监听器，需要在这里自行检测是否触顶与触底
 */
public class MyScrollViewGestureListener implements GestureDetector.OnGestureListener{

    public final MyScrollView scrollView;

    public MyScrollViewGestureListener(MyScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Each new gesture starts with the flag clear, so each gesture can fire at most one edge
        // callback.
        this.scrollView.intercepting = false;
        return MyScrollView.handleTouchBySuper(this.scrollView, motionEvent);
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent1, MotionEvent motionEvent2, float v, float v1) {
        // The move is forwarded before any check, so the view keeps handling the gesture even
        // after an edge callback.
        MyScrollView.passTouchToSuper(this.scrollView, motionEvent2);
        if (this.scrollView.intercepting)
            return false;
        if (null == motionEvent1 || null == motionEvent2)
            return false;

        // deltaY is the start Y minus the current Y, so a positive value means the finger moved
        // up. For example, a press at 500 that is now at 350 gives 150 > 100, which counts as
        // reaching the bottom.
        float deltaY = motionEvent1.getY() - motionEvent2.getY();

        // 若当前 ScrollView 中子 View 高度不大于自身，仅检测上滑与下滑
        if (scrollView.getChildAt(0).getHeight() <= scrollView.getHeight()) {
            if (deltaY > 100) {
                if (null != this.scrollView.scrollPositionListener) {
                    this.scrollView.scrollPositionListener.onScrollBottom();
                    this.scrollView.intercepting = true;
                    return true;
                }
            } else if (deltaY < -100) {
                if (null != this.scrollView.scrollPositionListener) {
                    this.scrollView.scrollPositionListener.onScrollTop();
                    this.scrollView.intercepting = true;
                    return true;
                }
            }
            // Returns true even when the swipe is short or no listener is set.
            return true;
        }

        // 已滑动到底部
        if (deltaY > 100 && scrollView.getHeight() + scrollView.getScrollY() - scrollView.getPaddingTop()
                - scrollView.getPaddingBottom() == scrollView.getChildAt(0).getHeight()) {
            if (null != this.scrollView.scrollPositionListener) {
                this.scrollView.scrollPositionListener.onScrollBottom();
                this.scrollView.intercepting = true;
                return true;
            }

        }
        // 已滑动到顶部
        if (deltaY < -100 && scrollView.getScrollY() == 0) {
            if (null != this.scrollView.scrollPositionListener) {
                this.scrollView.scrollPositionListener.onScrollTop();
                this.scrollView.intercepting = true;
            }
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float v, float v1) {
        return MyScrollView.forwardTouchToSuper(scrollView, motionEvent2);
    }
}
