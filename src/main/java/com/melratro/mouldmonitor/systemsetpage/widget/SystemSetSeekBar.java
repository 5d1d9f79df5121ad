/*
 * Combines a title, an editable value, a unit label, four step buttons and a SeekBar into one
 * control. Its state is an integer progress, shown as progress times scaleFactor. decimalPlaces is
 * derived from scaleFactor and drives the text format, the edit's input type and the step-button
 * labels, so setScaleFactor, setProgress and the step setters each rewrite the text they affect.
 * The edit never raises the system keyboard: showKeyboard opens a popup keypad, insertText puts
 * keypad text at the cursor, and validateInput pulls the typed value back inside the bounds.
 * Listener objects built with this widget handle seek-bar moves, focus, clicks, long presses and
 * keypad dismissal.
 */
package com.melratro.mouldmonitor.systemsetpage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

import app.attr.AttrIds;
import app.popup.SystemUiPopupWindow;
import app.systemset.listener2.OutsideTouchListener;
import app.systemset.listener2.SeekBarInputDismissListener;
import app.systemset.listener2.SeekBarPreset0ClickListener;
import app.systemset.listener2.SeekBarPreset4ClickListener;
import app.systemset.listener2.SeekBarPreset5ClickListener;
import app.systemset.listener2.SeekBarPreset6ClickListener;
import app.systemset.listener2.SeekBarPreset7ClickListener;
import app.systemset.listener2.SeekBarPreset8ClickListener;
import app.systemset.listener2.SeekBarPreset9ClickListener;
import app.systemset.listener2.SystemSetSeekBarChangeListener;
import app.systemset.listener2.SystemSetSeekBarFastClickListener;
import app.systemset.listener2.SystemSetSeekBarFocusListener;
import app.systemset.listener2.SystemSetSeekBarMaxClickListener;
import app.systemset.listener2.SystemSetSeekBarMinStepClickListener;
import app.systemset.listener2.SystemSetSeekBarMinusClickListener;
import app.systemset.listener2.SystemSetSeekBarPlusClickListener;
import app.systemset.listener2.SystemSetSeekBarRepeatListener;
import app.systemset.listener2.SystemSetSeekBarRepeatMinListener;
import app.systemset.listener2.SystemSetSeekBarRepeatStepListener;
import app.systemset.listener2.SystemSetSeekBarSelectAllRunnable;
import app.systemset.listener2.SystemSetSeekBarStepDownClickListener;
import app.systemset.listener2.SystemSetSeekBarStepRepeatListener;
import app.systemset.listener2.SystemSetSeekBarStepUpClickListener;
import app.systemset.listener2.BackspaceClickListener;
import app.systemset.listener2.DotClickListener;
import app.systemset.listener2.HideOnClickListener;
import app.systemset.listener2.MinusClickListener;
import app.ui.helper.ViewHelper;

// 带有细调按钮和数字键盘输入的自定义SeekBar组件
// 结构：
// 标题 | 输入框 | 单位 | 两级减按钮 | 一级减按钮 | SeekBar | 一级加按钮 | 两级加按钮
//   1.进度值始终为整数，显示值为进度乘以缩放因子，小数位数由缩放因子决定
//   2.输入框使用弹出的数字键盘输入，输入后校验是否超出上下界
//   3.加/减按钮支持点击和长按，一级/两级调节值可设置
public class SystemSetSeekBar extends FrameLayout{
    // 子控件
    public SeekBar seekBar;
    /**
     * Step buttons whose labels show oneLevelAdjustValue or twoLevelAdjustValue times scaleFactor
     * with a sign.
     */
    public RepeatTextView oneLevelMinusView;
    public RepeatTextView oneLevelPlusView;
    public RepeatTextView twoLevelMinusView;
    public RepeatTextView twoLevelPlusView;
    public EditText valueEdit;
    public TextView titleView;
    public TextView unitView;
    // 进度条上下界
    public int maxValue = 255;
    /**
     * Bounds are in raw progress units, not scaled display units. With scaleFactor 0.1 and
     * maxValue 255, the largest value shown is 25.5.
     */
    public int minValue = 0;
    //进度条缩放因子
    public float scaleFactor = 1.0f;
    //小数位数
    public int decimalPlaces = 0;
    // 添加/减少进度的数值
    public int oneLevelAdjustValue = 1;
    /**
     * Step sizes are also in raw progress units, and their labels show them scaled. For example, 5
     * with scaleFactor 0.1 reads 0.5.
     */
    public int twoLevelAdjustValue = 5;
    // 键盘弹窗
    public SystemUiPopupWindow popupWindow;
    // 进度条上下文
    public Context context;
    // 是否开启输入
    public boolean inputEnabled = true;
    // 输入框进度发生改变时的回调接口
    public OnProgressChangedFromUserListener progressChangedListener;
    // 权限验证
    public SystemSetSeekBar.OnVerifyPermissionListener verifyPermissionListener;
    public static final int DEFAULT_VALUE = 0;
    //属性
    public int attrFlags = DEFAULT_VALUE;

    public SystemSetSeekBar(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        removeAllViews();
        // 加载布局
        View layout = LayoutInflater.from(this.context).inflate(R.layout.seek_bar_system_set, null);
        // The layout was inflated with no parent, so addView supplies MATCH_PARENT in both
        // directions.
        addView(layout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // 获取子控件
        titleView = layout.findViewById(R.id.tv_title);
        // valueEdit is set below not to open the system soft keyboard on focus; values are typed
        // through the popup from showKeyboard.
        valueEdit = layout.findViewById(R.id.et_edittext);
        unitView = layout.findViewById(R.id.tv_unit);
        twoLevelMinusView = layout.findViewById(R.id.tv_two_level_minus);
        oneLevelMinusView = layout.findViewById(R.id.tv_one_level_minus);
        seekBar = layout.findViewById(R.id.sb_seekbar);
        oneLevelPlusView = layout.findViewById(R.id.tv_one_level_plus);
        twoLevelPlusView = layout.findViewById(R.id.tv_two_level_plus);
        // 设置控件
        valueEdit.setShowSoftInputOnFocus(false);
        // attrset初始化数据
        setStyleWithAttributeSet(attrs);
        // 设置事件处理过程
        // 设置按钮事件
        seekBar.setOnSeekBarChangeListener(new SystemSetSeekBarChangeListener(this));
        // Listeners are attached only after setStyleWithAttributeSet has filled in the bounds,
        // progress and texts, which needs every child view looked up first. Each listener object
        // receives this widget.
        valueEdit.setOnFocusChangeListener(new SystemSetSeekBarFocusListener(this));
        // Each of the four step buttons gets one click listener and one RepeatTextView long-press
        // listener.
        twoLevelMinusView.setOnClickListener(new SystemSetSeekBarMinStepClickListener(this));
        twoLevelMinusView.setOnLongPressListener(new SystemSetSeekBarRepeatMinListener(this));
        oneLevelMinusView.setOnClickListener(new SystemSetSeekBarStepDownClickListener(this));
        oneLevelMinusView.setOnLongPressListener(new SystemSetSeekBarRepeatStepListener(this));
        oneLevelPlusView.setOnClickListener(new SystemSetSeekBarStepUpClickListener(this));
        oneLevelPlusView.setOnLongPressListener(new SystemSetSeekBarRepeatListener(this));
        twoLevelPlusView.setOnClickListener(new SystemSetSeekBarPlusClickListener(this));
        twoLevelPlusView.setOnLongPressListener(new SystemSetSeekBarStepRepeatListener(this));
    }

    /**
     * Reads the custom attributes by position in AttrIds.attrsExtended: 0 is max (default 255), 1
     * min (0), 2 one-level step (1), 3 progress (0), 4 scale factor (1), 5 title, 6 two-level step
     * (5) and 7 unit.
     */
    private void setStyleWithAttributeSet(AttributeSet attrs) {
        // 自定义属性
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AttrIds.attrsExtended, 0, 0);
        String title = a.getString(5);
        titleView.setText(title);

        String unit = a.getString(7);
        unitView.setText(unit);

        scaleFactor = a.getFloat(4, 1f);

        int progress = a.getInt(3, 0);
        maxValue = a.getInt(0, 255);
        minValue = a.getInt(1, 0);
        // The starting progress is clamped once max and min are known, so 300 with max 255 becomes
        // 255. If min exceeds max, the min test runs last and wins.
        progress = progress > maxValue ? maxValue : progress;
        progress = progress < minValue ? minValue : progress;

        float value = scaleFactor;

        // A whole-number factor needs no decimals. Otherwise the digits after the dot in
        // Float.toString are counted, so 0.1f gives "0.1" and 1 decimal place, and 0.25f gives 2.
        if (value % 1 == 0) {
            decimalPlaces = 0;
        } else {
            // this algorithm produces incorrect results when number gets too big
            String stringOfDecimalScaleFactor = Float.toString(value);
            int i = stringOfDecimalScaleFactor.indexOf(".");
            if (i != -1) {
                decimalPlaces = (stringOfDecimalScaleFactor.length() - i - 1);
            } else {
                decimalPlaces = 0;
            }
        }

        // 根据小数位数设置输入类型
        int inputType = InputType.TYPE_CLASS_NUMBER;
        // Only factors with decimals allow a dot in the edit. validateInput tells its two branches
        // apart by comparing against exactly these two input types.
        if (decimalPlaces > 0) inputType = inputType | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        valueEdit.setInputType(inputType);

        // 格式化为相应输出
        String formatString = "%." + decimalPlaces + "f";
        // For example, progress 37 with scaleFactor 0.1 is formatted with "%.1f" and shows 3.7.
        float convertValue = (float) progress * scaleFactor;
        String valueText = String.format(formatString, convertValue);
        valueEdit.setText(valueText);
        ViewHelper.moveCursorToEnd(valueEdit);
        seekBar.setMax(maxValue);
        seekBar.setMin(minValue);
        seekBar.setProgress(progress);

        // Both step sizes are read before recycle, after which the TypedArray must not be used.
        oneLevelAdjustValue = a.getInt(2, 1);
        twoLevelAdjustValue = a.getInt(6, 5);
        a.recycle();

        formatString = "%." + decimalPlaces + "f";
        convertValue = (float) oneLevelAdjustValue * scaleFactor;
        valueText = String.format(formatString, convertValue);
        // Step labels use the same decimal format as the value. Step 1 with scaleFactor 0.1 gives
        // -0.1 and +0.1, and step 5 gives -0.5 and +0.5.
        ViewHelper.setConcatenatedText("-", valueText, oneLevelMinusView);
        oneLevelPlusView.setText("+" + valueText);

        formatString = "%." + decimalPlaces + "f";
        convertValue = (float) twoLevelAdjustValue * scaleFactor;
        valueText = String.format(formatString, convertValue);
        ViewHelper.setConcatenatedText("-", valueText, twoLevelMinusView);
        ViewHelper.setConcatenatedText("+", valueText, twoLevelPlusView);
    }

    /**
     * Any popup this widget already holds is dismissed first, so repeated calls keep only one
     * keypad per widget.
     */
    public static void showKeyboard(SystemSetSeekBar mouldWidget) {
        PopupWindow oldPopupWindow = mouldWidget.popupWindow;
        if (oldPopupWindow != null)
            oldPopupWindow.dismiss();
        // The runnable is posted to the edit's queue, so it runs after the current event has been
        // handled rather than inside this call.
        mouldWidget.valueEdit.post(new SystemSetSeekBarSelectAllRunnable(mouldWidget));
        View layout = LayoutInflater.from(mouldWidget.context).inflate(R.layout.keyboard_digital_cons, null);
        Button d1 = layout.findViewById(R.id.btn_digital_one);
        Button d2 = layout.findViewById(R.id.btn_digital_two);
        Button d3 = layout.findViewById(R.id.btn_digital_three);
        Button d4 = layout.findViewById(R.id.btn_digital_four);
        Button d5 = layout.findViewById(R.id.btn_digital_five);
        Button d6 = layout.findViewById(R.id.btn_digital_six);
        Button d7 = layout.findViewById(R.id.btn_digital_seven);
        Button d8 = layout.findViewById(R.id.btn_digital_eight);
        Button d9 = layout.findViewById(R.id.btn_digital_nine);
        Button d0 = layout.findViewById(R.id.btn_digital_zero);
        Button neg = layout.findViewById(R.id.btn_minus);
        Button dot = layout.findViewById(R.id.btn_point);
        Button back = layout.findViewById(R.id.btn_delete);
        Button finish = layout.findViewById(R.id.btn_finish);

        // Every keypad button, including finish, gets its own listener object built with this
        // widget.
        d1.setOnClickListener(new SystemSetSeekBarMinusClickListener(mouldWidget));
        d2.setOnClickListener(new SystemSetSeekBarFastClickListener(mouldWidget));
        d3.setOnClickListener(new SystemSetSeekBarMaxClickListener(mouldWidget));
        d4.setOnClickListener(new SeekBarPreset4ClickListener(mouldWidget));
        d5.setOnClickListener(new SeekBarPreset5ClickListener(mouldWidget));
        d6.setOnClickListener(new SeekBarPreset6ClickListener(mouldWidget));
        d7.setOnClickListener(new SeekBarPreset7ClickListener(mouldWidget));
        d8.setOnClickListener(new SeekBarPreset8ClickListener(mouldWidget));
        d9.setOnClickListener(new SeekBarPreset9ClickListener(mouldWidget));
        d0.setOnClickListener(new SeekBarPreset0ClickListener(mouldWidget));
        neg.setOnClickListener(new MinusClickListener(mouldWidget));
        dot.setOnClickListener(new DotClickListener(mouldWidget));
        back.setOnClickListener(new BackspaceClickListener(mouldWidget));
        finish.setOnClickListener(new HideOnClickListener(mouldWidget));
        // The popup takes neither focus nor outside touches, so the edit keeps its focus and
        // cursor while the keypad is open. The popup is 150 by 150 screen-adapted pt and is
        // anchored below the edit.
        mouldWidget.popupWindow = new SystemUiPopupWindow(layout);
        mouldWidget.popupWindow.setOutsideTouchable(false);
        mouldWidget.popupWindow.setFocusable(false);
        // Dismissing the popup, by whatever path, runs SeekBarInputDismissListener.
        mouldWidget.popupWindow.setOnDismissListener(new SeekBarInputDismissListener(mouldWidget));
        mouldWidget.popupWindow.setWidth(AdaptScreenUtils.pt2Px(150));
        mouldWidget.popupWindow.setHeight(AdaptScreenUtils.pt2Px(150));
        mouldWidget.popupWindow.showAsDropDown(mouldWidget.valueEdit);
        // 在SystemSetActivity中监听键盘外的按下事件
        if (mouldWidget.context instanceof SystemSetActivity) {
            // Outside touches do not go to the popup, so in a SystemSetActivity a press elsewhere
            // is caught through the root view's action-down listener. In any other context no such
            // hook is installed.
            SystemSetActivity activity = (SystemSetActivity) mouldWidget.context;
            OutsideTouchListener listener = new OutsideTouchListener(mouldWidget);
            activity.rootView.setOnActionDownListener(listener);
        }
    }

    /**
     * Undoes what showKeyboard set up. Clearing the popup reference leaves a later showKeyboard
     * nothing to dismiss, and the root view's action-down listener is removed. With no popup open,
     * this only clears the listener.
     */
    public final void dismissKeyboard() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        if (context instanceof SystemSetActivity) {
            ((SystemSetActivity) context).rootView.setOnActionDownListener(null);
        }
    }

    /**
     * Clamps the typed value to the bounds by converting it back to raw progress; an empty edit is
     * left alone. The branch is picked from the input type that was set from decimalPlaces.
     */
    public final void validateInput() {
        // 处理输入
        Editable text = valueEdit.getText();
        if (text.length() == 0) return;
        int inputType = valueEdit.getInputType();
        if (inputType == InputType.TYPE_CLASS_NUMBER) {
            // The input is divided by scaleFactor and truncated toward zero, so "510" with
            // scaleFactor 2 gives 255. A value above maxValue or below minValue is replaced by
            // that bound scaled and formatted with no decimals.
            int value = (int) (Integer.parseInt(text.toString()) / scaleFactor);
            if (value > maxValue) {
                valueEdit.setText(String.format("%.0f", (float) maxValue * scaleFactor));
                ViewHelper.moveCursorToEnd(valueEdit);
            }
            if (value < minValue) {
                valueEdit.setText(String.format("%.0f", (float) minValue * scaleFactor));
                ViewHelper.moveCursorToEnd(valueEdit);
            }
        } else if (inputType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)) {
            // 只有小数点输入
            if (text.length() == 1 && text.charAt(0) == '.') return;
            // A lone dot was skipped above because Float.parseFloat rejects it.
            String string = text.toString();
            int nDot = string.indexOf('.');
            int nLength = string.length();
            // Extra decimals are cut from the Editable itself. For "3.14" with 1 decimal place,
            // nDot is 1 and the length is 4, so 4-1 > 1 and characters from index 3 on are
            // deleted, leaving "3.1".
            if ((nDot != -1) && ((nLength - nDot) > decimalPlaces)) {
                // 如果存在小数位数，只保留指定位数的小数
                text.delete(nDot + 1 + decimalPlaces, nLength);
            }
            // With scaleFactor 0.5 and maxValue 5, "3.1" gives (int) 6.2 = 6, which is over the
            // bound, so the text becomes "2.5".
            int value = (int) (Float.parseFloat(text.toString()) / scaleFactor);
            if (value > maxValue) {
                String formatString = "%." + decimalPlaces + "f";
                valueEdit.setText(String.format(formatString, (float) maxValue * scaleFactor));
                ViewHelper.moveCursorToEnd(valueEdit);
            }
            if (value < minValue) {
                String formatString = "%." + decimalPlaces + "f";
                valueEdit.setText(String.format(formatString, (float) minValue * scaleFactor));
                ViewHelper.moveCursorToEnd(valueEdit);
            }
        }

    }

    /**
     * Turns the digit into its decimal text, so 7 becomes "7", and inserts it like any other
     * keypad text.
     */
    public static void insertDigit(SystemSetSeekBar mouldSeekBar, int digit) {
        insertText(mouldSeekBar, Integer.toString(digit));
    }

    /** Puts the keypad's text (a digit, '-' or '.') at the cursor, replacing any selection, then validates. */
    public static void insertText(SystemSetSeekBar mouldSeekBar, String text) {
        // Start and end are ordered because a selection made backwards reports its end before its
        // start. With a bare cursor both are equal, and the text goes in there.
        int start = Math.min(mouldSeekBar.valueEdit.getSelectionStart(), mouldSeekBar.valueEdit.getSelectionEnd());
        int end = Math.max(mouldSeekBar.valueEdit.getSelectionStart(), mouldSeekBar.valueEdit.getSelectionEnd());
        if (start == end) {
            mouldSeekBar.valueEdit.getText().insert(start, text);
        } else {
            mouldSeekBar.valueEdit.getText().delete(start, end);
            mouldSeekBar.valueEdit.getText().insert(start, text);
        }
        // Every insertion is followed by validation, so an out-of-range result is replaced at once
        // by the bound it crossed.
        mouldSeekBar.validateInput();
    }

    /**
     * 设置进度，并同步更新文本框中显示的数值
     * @param position 在进度条中的位置
     */
    public void setProgress(int position){
        // Positions outside the bounds are clamped first, so 300 with maxValue 255 becomes 255.
        if(position > maxValue){
            position = maxValue;
        }else if(position < minValue){
            position = minValue;
        }
        // 设置进度条进度后构建格式字符串
        String formatString = ViewHelper.setProgressAndBuild(seekBar,position,"%.").append(decimalPlaces).append("f").toString();
        // The helper receives the seek bar and the position and returns a builder starting with
        // "%.", which is completed to a format such as "%.1f". With scaleFactor 0.1, position 255
        // then reads 25.5.
        String valueText = String.format(formatString,(float)position*scaleFactor);
        valueEdit.setText(valueText);
        ViewHelper.moveCursorToEnd(valueEdit);
    }
    /**
     * Returns the raw integer progress, not the scaled value shown in the edit.
     */
    public int getProgress(){
        return seekBar.getProgress();
    }

    /**
     * 安全更新进度条最大值的方法
     * @param max 最大值
     */
    public void setMax(int max){
        // maxValue and the seek bar's max are updated together so that validateInput and the bar
        // use the same bound.
        maxValue = max;
        seekBar.setMax(max);
        // 旧progress位置>max会设置成max
        int progress = seekBar.getProgress();
        // Only when the current progress lies above the new max is progress moved to maxValue and
        // the text rewritten; max 100 with scaleFactor 0.5 shows "50.0". Otherwise the edit keeps
        // its text.
        if(progress > maxValue){
            String formatString = ViewHelper.setProgressAndBuild(seekBar,maxValue,"%.").append(decimalPlaces).append("f").toString();
            String valueText = String.format(formatString,(float) maxValue * scaleFactor);
            valueEdit.setText(valueText);
            ViewHelper.moveCursorToEnd(valueEdit);
        }
    }

    /**
     * 安全更新SeekBar的最小值
     * @param min 最小值
     */
    public void setMin(int min){
        minValue = min;
        seekBar.setMin(min);
        // 旧progress位置 < min会设置成min
        int progress = seekBar.getProgress();
        // Mirrors setMax: when progress lies below the new min, it is moved to minValue and the
        // text is rewritten, so min 10 with scaleFactor 2 shows "20".
        if(progress < minValue){
            String formatString = ViewHelper.setProgressAndBuild(seekBar,minValue,"%.").append(decimalPlaces).append("f").toString();
            String valueText = String.format(formatString,(float) minValue * scaleFactor);
            valueEdit.setText(valueText);
            ViewHelper.moveCursorToEnd(valueEdit);
        }
    }
    /**
     * 获取修改进度条的缩放因子
     * @return 缩放因子
     */
    public float getScaleFactor(){
        return scaleFactor;
    }
    /**
     * 设置进度条的缩放系数，并按缩放系数更新显示的数值
     * @param value 缩放系数
     */
    public void setScaleFactor(float value){
        // decimalPlaces is worked out as in setStyleWithAttributeSet, and it must be updated
        // before the value text, input type and labels below are rebuilt from it.
        scaleFactor = value;
        if (value % 1 == 0) {
            decimalPlaces = 0;
        }else {
            //this algorithm produces incorrect results when number gets too big
            String stringOfDecimalScaleFactor = Float.toString(value);
            int i = stringOfDecimalScaleFactor.indexOf(".");
            if(i != -1){
                decimalPlaces = (stringOfDecimalScaleFactor.length() - i - 1);
            }else{
                decimalPlaces = 0;
            }
        }
        // set textview based on scalefactor
        int progress = seekBar.getProgress();
        // The stored progress is kept and only its display changes. For example, progress 10 with
        // a new factor of 0.25 (2 decimal places) shows "2.50".
        float convertProgress = (float) progress * scaleFactor;
        String formatString = "%." + decimalPlaces + "f";
        String valueText = String.format(formatString,convertProgress);
        valueEdit.setText(valueText);
        ViewHelper.moveCursorToEnd(valueEdit);
        // update edittext input type based on scale factor updates
        int inputType = InputType.TYPE_CLASS_NUMBER;
        if(decimalPlaces > 0) inputType = inputType|InputType.TYPE_NUMBER_FLAG_DECIMAL;
        // Switching to a whole-number factor drops the decimal flag, which sends validateInput to
        // its integer branch.
        valueEdit.setInputType(inputType);

        // update textview based on scale factor updates
        float adjustConvertProgress = (float) oneLevelAdjustValue * scaleFactor;
        // Both label pairs are rebuilt with the new factor, so none keeps the scaling of an
        // earlier factor.
        formatString = "%." + decimalPlaces + "f";
        String afterConvertString = String.format(formatString,adjustConvertProgress);
        ViewHelper.setConcatenatedText("-",afterConvertString,oneLevelMinusView);
        oneLevelPlusView.setText("+"+afterConvertString);

        adjustConvertProgress = (float) twoLevelAdjustValue * scaleFactor;
        formatString = "%." + decimalPlaces + "f";
        afterConvertString = String.format(formatString,adjustConvertProgress);
        ViewHelper.setConcatenatedText("-",afterConvertString,twoLevelMinusView);
        ViewHelper.setConcatenatedText("+",afterConvertString,twoLevelPlusView);
    }

    /**
     * 设置进度变化后的监听器实例
     * @param l 监听器实例
     */
    public void setOnProgressChangedFromUserListener(SystemSetSeekBar.OnProgressChangedFromUserListener l){
        progressChangedListener = l;
    }





    // 权限验证接口
    public interface OnVerifyPermissionListener
    {
        boolean verify();
    }

    // 用户改变进度时的回调接口
    public interface OnProgressChangedFromUserListener {
        /**
         * Each callback receives the widget, the integer progress and a float value alongside it.
         */
        void onValueChanged(SystemSetSeekBar view, int newValue, float convertedNewValue);
        void onStopTrackingValue(SystemSetSeekBar view, int newValue, float convertedNewValue);
        void onStartTrackingValue(SystemSetSeekBar view, int newValue, float convertedNewValue);
    }

    public void setOnVerifyPermissionListener(SystemSetSeekBar.OnVerifyPermissionListener l)
    {
        verifyPermissionListener = l;
    }

    /**
     * 设置加/减按钮的改变调节值
     * @param adjustValue 调节值，单位是整数
     */
    public void setOneLevelAdjustValue(int adjustValue){
        // Labels use the current scaleFactor and decimalPlaces. setScaleFactor rebuilds them from
        // oneLevelAdjustValue, so the order of the two calls does not change the final labels.
        oneLevelAdjustValue = adjustValue;
        float convertValue = (float) oneLevelAdjustValue * scaleFactor;
        String formatString = "%." + decimalPlaces + "f";
        String afterConvertString = String.format(formatString,convertValue);
        ViewHelper.setConcatenatedText("-",afterConvertString,oneLevelMinusView);
        ViewHelper.setConcatenatedText("+",afterConvertString,oneLevelPlusView);
    }

    /**
     * 设置加/减按钮的改变调节值
     * @param adjustValue 调节值，单位是整数
     */
    public void setTwoLevelAdjustValue(int adjustValue){
        // Works like setOneLevelAdjustValue for the two-level pair. For example, 5 with
        // scaleFactor 0.1 gives -0.5 and +0.5.
        twoLevelAdjustValue = adjustValue;
        float convertValue = (float) twoLevelAdjustValue * scaleFactor;
        String formatString = "%." + decimalPlaces + "f";
        String afterConvertString = String.format(formatString,convertValue);
        ViewHelper.setConcatenatedText("-",afterConvertString,twoLevelMinusView);
        ViewHelper.setConcatenatedText("+",afterConvertString,twoLevelPlusView);
    }


}
