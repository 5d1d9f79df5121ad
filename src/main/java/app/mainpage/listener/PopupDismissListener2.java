package app.mainpage.listener;

import android.widget.PopupWindow;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

/**
 * 机台名称输入弹窗dismiss时事件监听器
 */
public class PopupDismissListener2 implements PopupWindow.OnDismissListener {
    private final MainActivity activity;

    public PopupDismissListener2(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * After this, editPopup is null and the left half accepts touches again.
     */
    @Override
    public void onDismiss() {
        //清除弹框引用
        activity.editPopup = null;

        //左边栏控件都取消透明蒙版
        activity.leftHalfMask.setForeground(null);
        activity.leftHalfMask.setClickable(false);
    }
}
