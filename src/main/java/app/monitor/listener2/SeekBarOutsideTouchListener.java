/*
 * Root-layout touch hook used while the number pad is open: a touch inside the seek bar's text
 * field passes through, and any other touch it receives closes the pad through dismissPopup and is
 * consumed.
 */
package app.monitor.listener2;

import android.view.MotionEvent;

import com.melratro.mouldmonitor.monitorpage.widget.ParameterSeekBar;
import com.melratro.mouldmonitor.widget.MyConstraintLayout;

public class SeekBarOutsideTouchListener implements MyConstraintLayout.ActionDownListener {
    private final ParameterSeekBar seekBar;

    public SeekBarOutsideTouchListener(ParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        //先检查是否在输入框的区域，当是输入框的区域的时候，直接放行
        float x = event.getRawX();
        float y = event.getRawY();
        //获取输入框的左上角坐标
        int[] points = new int[2];
        // Raw coordinates are screen-based, so they are compared with the field's on-screen corner
        // rather than its local position.
        seekBar.editText.getLocationOnScreen(points);
        //获取输入框的大小
        int editTextWidth = seekBar.editText.getWidth();
        // The bounds checks are strict, so a touch exactly on the field's edge counts as outside
        // and closes the pad.
        int editTextHeight = seekBar.editText.getHeight();
        //当在这个区域内的时候，放行去完成输入
        if (x > points[0] && x < (points[0] + editTextWidth) &&
                y > points[1] && y < (points[1] + editTextHeight)) {
            //放行，此时不会消耗事件
            return false;
        } else {
            //不然则执行弹窗消失，并消耗事件
            seekBar.dismissPopup();
            //消耗事件，不再向下传递
            return true;
        }
    }
}
