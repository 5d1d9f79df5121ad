/*
 * Clears the current machine selection when the left bar is tapped once in normal display mode,
 * and returns the right bar to showing the activity's connected objects. The other gesture
 * callbacks do nothing, and every method returns false, so no gesture is reported as consumed.
 */
package app.ui.dialog;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.widget.MainPageLeftBar;

import app.camera.model.Machine;
import app.mainpage.listener.LeftBarListener2;

public class SingleTapGestureListener implements GestureDetector.OnGestureListener {
    public final MainPageLeftBar bar;

    public SingleTapGestureListener(MainPageLeftBar bar) {
        this.bar = bar;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {      //单击事件：取消当前选中的设备
        if (bar.displayMode == 0) {   //正常模式下被点击
            if (bar.normalTouchDownListener != null) {
                MainActivity activity = ((LeftBarListener2) bar.normalTouchDownListener).activity;
                // A selectedIndex of -1 means nothing is selected; any other value is used
                // directly as an index into machines.
                if (activity.selectedIndex != -1) {
                    Machine toBeRemoved = activity.machines.get(activity.selectedIndex);
                    toBeRemoved.connected = false;
                    activity.leftBar.selectMachine(toBeRemoved);
                    activity.selectedIndex = -1;

                    // Right bar mode 0 with connectedObjects replaces the per-machine view that
                    // was set up when the machine was selected.
                    activity.rightBar.setDisplayMode(0);
                    activity.rightBar.setSmartObjectList(activity.connectedObjects);
                    activity.rightBar.refreshSmartObjects();
                    activity.rightBar.updateTitle();
                }
            }
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
