/*
 * When the parameter seek bar's text field gains focus, builds and shows a small number pad below
 * it whose buttons drive the seek bar. It first closes any earlier pad, selects the text, wires
 * each pad button to its own seek-bar listener, stores the popup on the seek bar and clears
 * dismissed. Inside MonitorActivity it also installs a root-layout touch hook that closes the pad
 * on taps outside the field. Committing the value is left to SeekBarInputDismissListener when the
 * popup closes.
 */
package app.monitor.listener2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import app.popup.SystemUiPopupWindow;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.monitorpage.widget.ParameterSeekBar;

public class SeekBarFocusListener implements View.OnFocusChangeListener {
    private final ParameterSeekBar seekBar;

    public SeekBarFocusListener(ParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Only gaining focus is handled; losing focus falls through with no action here.
        if (b){
            //防止多个弹窗同时靠在一起
            if (seekBar.popupWindow != null){
                // Closing the old pad fires its SeekBarInputDismissListener, which clears focus,
                // nulls popupWindow and commits the text if dismissed is still false.
                seekBar.popupWindow.dismiss();
            }
            //手动让文本全选
            seekBar.editText.post(new SelectAllTask(seekBar));
            // Inflated with a null parent, so the root's layout params are dropped and the popup's
            // width and height are set explicitly below.
            View popupView = LayoutInflater.from(seekBar.context).inflate(R.layout.keyboard_digital_cons,null);
            Button oneBtn = popupView.findViewById(R.id.btn_digital_one);
            Button twoBtn = popupView.findViewById(R.id.btn_digital_two);
            Button threeBtn = popupView.findViewById(R.id.btn_digital_three);
            Button fourBtn = popupView.findViewById(R.id.btn_digital_four);
            Button fiveBtn = popupView.findViewById(R.id.btn_digital_five);
            Button sixBtn = popupView.findViewById(R.id.btn_digital_six);
            Button sevenBtn = popupView.findViewById(R.id.btn_digital_seven);
            Button eightBtn = popupView.findViewById(R.id.btn_digital_eight);
            Button nineBtn = popupView.findViewById(R.id.btn_digital_nine);
            Button zeroBtn = popupView.findViewById(R.id.btn_digital_zero);
            Button minusBtn = popupView.findViewById(R.id.btn_minus);
            Button pointBtn = popupView.findViewById(R.id.btn_point);
            Button backBtn = popupView.findViewById(R.id.btn_delete);
            Button finishBtn = popupView.findViewById(R.id.btn_finish);
            //这些按钮主要是用于控制seekbar的数值
            //自定义监听器
            oneBtn.setOnClickListener(new SeekBarIncrementListener(seekBar));
            // Every button gets a fresh listener bound to this seek bar; what a button does is
            // decided by its listener class, not by its id.
            twoBtn.setOnClickListener(new SeekBarDoubleStepListener(seekBar));
            threeBtn.setOnClickListener(new SeekBarResetListener(seekBar));
            fourBtn.setOnClickListener(new SeekBarPreset4Listener(seekBar));
            fiveBtn.setOnClickListener(new SeekBarPreset5Listener(seekBar));
            sixBtn.setOnClickListener(new SeekBarPreset6Listener(seekBar));
            sevenBtn.setOnClickListener(new SeekBarPreset7Listener(seekBar));
            eightBtn.setOnClickListener(new SeekBarPreset8Listener(seekBar));
            nineBtn.setOnClickListener(new SeekBarStepUpListener(seekBar));
            zeroBtn.setOnClickListener(new SeekBarStepDownListener(seekBar));
            minusBtn.setOnClickListener(new SeekBarSignToggleListener(seekBar));
            pointBtn.setOnClickListener(new DecimalPointClickListener(seekBar));
            backBtn.setOnClickListener(new BackspaceClickListener(seekBar));
            finishBtn.setOnClickListener(new ParameterActionClickListener(seekBar));
            // Kept on the seek bar so the next focus event, the outside-touch hook and the dismiss
            // listener can reach the current pad.
            seekBar.popupWindow = new SystemUiPopupWindow(popupView);
            //弹窗不处理外部点击，外部点击交给根布局的监听处理
            seekBar.popupWindow.setOutsideTouchable(false);
            //不接受焦点，交给后面的视图组件监听焦点
            seekBar.popupWindow.setFocusable(false);
            // This listener runs on every close and decides from dismissed whether the typed value
            // is committed.
            seekBar.popupWindow.setOnDismissListener(new SeekBarInputDismissListener(seekBar));
            // 150 pt is converted to pixels by the screen-adaptation library, giving a square pad
            // of the same size on each screen.
            seekBar.popupWindow.setWidth(AdaptScreenUtils.pt2Px(150));
            seekBar.popupWindow.setHeight(AdaptScreenUtils.pt2Px(150));
            // Anchored directly below the text field.
            seekBar.popupWindow.showAsDropDown(seekBar.editText);
            // Cleared so a close not marked by the seek bar is treated as a commit by the dismiss
            // listener.
            seekBar.dismissed = false;
            // The outside-tap hook needs MonitorActivity's root layout; in any other context the
            // pad gets no outside-tap close from here.
            if (seekBar.context instanceof MonitorActivity){
                MonitorActivity monitorActivity = (MonitorActivity) seekBar.context;
                SeekBarOutsideTouchListener onTouchListener = new SeekBarOutsideTouchListener(seekBar);
                //设置监听
                monitorActivity.rootLayout.setOnActionDownListener(onTouchListener);
            }
        }
    }
}
