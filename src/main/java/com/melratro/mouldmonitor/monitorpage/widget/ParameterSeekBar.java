/*
 * Keeps a SeekBar and a numeric text field showing one value. The bar holds an integer progress
 * between min and max, and the field shows that progress times scaleFactor, with decimalPlaces
 * digits after the point. Range ends and the step are counted in progress units; only the text and
 * the button labels are in display units. Layout attributes set the title, range, initial
 * progress, scale and step when the view is built, and the setters change them later, rewriting
 * the field and the minus and plus labels. insertValue and validateInput edit and clamp the typed
 * text, and dismissPopup clears the popup together with the host activity's root touch listener.
 */
package com.melratro.mouldmonitor.monitorpage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.systemsetpage.widget.RepeatTextView;

import app.attr.AttrIds;
import app.monitor.listener2.ParameterSeekBarChangeListener;
import app.monitor.listener2.SeekBarFocusListener;
import app.monitor.listener2.SeekBarRepeatListener;
import app.monitor.listener2.SeekBarRepeatListener2;
import app.monitor.listener2.SeekBarStepDownListener2;
import app.monitor.listener2.SeekBarStepUpListener2;
import app.popup.SystemUiPopupWindow;
import app.ui.helper.ViewHelper;

// 参数设置滑动条
public class ParameterSeekBar extends FrameLayout {
    /**
     * Used for inflation, for theme attribute lookup and for the MonitorActivity check in
     * dismissPopup.
     */
    public Context context;
    //标题
    public TextView title;
    //数值输入框
    public EditText editText;
    public RepeatTextView minusButton;
    public SeekBar seekBar;
    public RepeatTextView plusButton;
    //最大值
    public int max = 255;
    //最小值
    public int min = 0;
    //进度与显示的比例
    public float scaleFactor = 1;
    //小数点后几位
    public int decimalPlaces = 0;
    //-+一步的值
    public int oneLevelAdjustValue = 1;

    //弹出窗口
    public SystemUiPopupWindow popupWindow;

    //进度条监听接口
    public ParameterSeekBar.ProgressListener progressListener;

    /**
     * Set to true by dismiss; nothing in this class sets it back to false.
     */
    public boolean dismissed = false;

    public ParameterSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // Clears any children first so the view holds only the inflated layout tree.
        removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        View view = layoutInflater.inflate(R.layout.seek_bar_parameter, null);
        // Both sizes are -1, which is MATCH_PARENT, so the inflated tree fills this frame.
        addView(view, -1, -1);
        title = view.findViewById(R.id.tv_title);
        editText = view.findViewById(R.id.et_edittext);
        minusButton = view.findViewById(R.id.tv_one_level_minus);
        seekBar = view.findViewById(R.id.sb_seekbar);
        plusButton = view.findViewById(R.id.tv_one_level_plus);
        // The field can still take focus, and SeekBarFocusListener hears it, but focusing does not
        // raise the soft keyboard.
        editText.setShowSoftInputOnFocus(false);
        // Attributes are applied before the listeners below are attached, so the initial
        // setProgress and setText calls reach none of them.
        setStyleWithAttributeSet(attributeSet);

        seekBar.setOnSeekBarChangeListener(new ParameterSeekBarChangeListener(this));
        minusButton.setOnClickListener(new SeekBarStepDownListener2(this));
        minusButton.setOnLongPressListener(new SeekBarRepeatListener2(this));
        plusButton.setOnClickListener(new SeekBarStepUpListener2(this));
        plusButton.setOnLongPressListener(new SeekBarRepeatListener(this));
        editText.setOnFocusChangeListener(new SeekBarFocusListener(this));
    }

    private void setStyleWithAttributeSet(AttributeSet attributeSet) {
        Context ctx = this.context;
        // Indexes into AttrIds.attrsMainAlt as read below: 0 is max (default 255), 1 min (default
        // 0), 2 step (default 1), 3 initial progress (default 0), 4 scale (default 1) and 5 title.
        TypedArray typedArray = ctx.getTheme().obtainStyledAttributes(attributeSet, AttrIds.attrsMainAlt, 0, 0);
        String string = typedArray.getString(5);
        this.title.setText(string);
        this.scaleFactor = typedArray.getFloat(4, 1);
        int i = typedArray.getInt(3, 0);
        this.max = typedArray.getInt(0, 255);
        this.min = typedArray.getInt(1, 0);
        int i2 = this.max;
        // Clamps the initial progress into [min, max], testing the upper bound first: with max
        // 255, an initial 300 gives 255, and with min 10, an initial 4 gives 10.
        if (i <= i2) {
            i2 = i;
        }
        i = this.min;
        if (i2 < i) {
            i2 = i;
        }
        // The number of decimal places is the count of digits after the point in Float.toString of
        // the factor: 0.1 gives "0.1" and 1 place, 0.25 gives 2, and whole factors give 0.
        if (this.scaleFactor % 1 == 0) {
            this.decimalPlaces = 0;
        } else {
            String str = Float.toString(this.scaleFactor);
            int indexOf = str.indexOf(".");
            if (indexOf != -1) {
                this.decimalPlaces = str.length() - indexOf - 1;
            } else {
                this.decimalPlaces = 0;
            }
        }
        int i3 = this.decimalPlaces;
        // validateInput() branches on exactly these two input types.
        this.editText.setInputType(i3 > 0 ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                : InputType.TYPE_CLASS_NUMBER);
        StringBuilder sb = new StringBuilder();
        sb.append("%.");
        // The field starts at the clamped initial progress times the scale factor, e.g. progress 0
        // and scale 0.1 formatted with "%.1f" gives "0.0".
        float f = i2 * this.scaleFactor;
        String format = String.format(ViewHelper.appendIntToBuilder(i3, sb, "f"), new Object[]{Float.valueOf(f)});
        this.editText.setText(format);
        this.seekBar.setMax(this.max);
        this.seekBar.setMin(this.min);
        this.seekBar.setProgress(i2);
        // The step is read only after the field is set, and its labels use the same format: step 5
        // with factor 0.1 shows 0.5 after "-" and "+".
        this.oneLevelAdjustValue = typedArray.getInt(2, 1);
        StringBuilder sb2 = ViewHelper.newBuilder("%.");
        String format2 = String.format(ViewHelper.appendIntToBuilder(this.decimalPlaces, sb2, "f"), new Object[]{Float.valueOf(this.oneLevelAdjustValue * this.scaleFactor)});
        ViewHelper.setConcatenatedText("-", format2, this.minusButton);
        ViewHelper.setConcatenatedText("+", format2, this.plusButton);
        // Recycled after the last read, so the array must not be used past this point.
        typedArray.recycle();
    }

    /**
     * Replaces the field's selection, or inserts at the cursor, with the decimal digits of i, then
     * clamps through validateInput. For example, "12" with the cursor at the end and i 5 gives
     * "125", which becomes "100" when max is 100 and the factor is 1.
     */
    public static void insertValue(ParameterSeekBar parameterSeekBar, int i) {
        // Start and end are ordered with min and max because a selection made backwards has its
        // start after its end.
        int selectionStart = Math.min(parameterSeekBar.editText.getSelectionStart(), parameterSeekBar.editText.getSelectionEnd());
        int selectionEnd = Math.max(parameterSeekBar.editText.getSelectionStart(), parameterSeekBar.editText.getSelectionEnd());
        if (selectionStart == selectionEnd) {
            parameterSeekBar.editText.getText().insert(selectionStart, Integer.toString(i));
        } else {
            parameterSeekBar.editText.getText().delete(selectionStart, selectionEnd);
            parameterSeekBar.editText.getText().insert(selectionStart, Integer.toString(i));
        }
        parameterSeekBar.validateInput();
    }

    /**
     * Changes only the field text, trimming and clamping it in place; the seek bar is not moved
     * here.
     */
    public final void validateInput() {
        Editable text = this.editText.getText();
        // An empty field is left empty, since parsing it would fail.
        if (text.length() == 0) {
            return;
        }
        int inputType = this.editText.getInputType();
        // Integer mode compares the parsed value with max and min scaled to display units.
        if (inputType == InputType.TYPE_CLASS_NUMBER) {
            int parseInt = Integer.parseInt(text.toString());
            int i = this.max;
            // With max 255 and factor 1, typing 300 resets the field to "255" and moves the cursor
            // to its end.
            if (parseInt > i * this.scaleFactor) {
                this.editText.setText(Integer.toString((int) (i * this.scaleFactor)));
                ViewHelper.moveCursorToEnd(this.editText);
            }
            i = this.min;
            // The min check reuses the same parsed value after the max check: with min 10, a typed
            // 4 gives "10".
            if (parseInt < i * this.scaleFactor) {
                this.editText.setText(Integer.toString((int) (i * this.scaleFactor)));
                ViewHelper.moveCursorToEnd(this.editText);
            }
        } else if (inputType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)) {
            // A lone point is let through, since parseFloat cannot read it.
            if (text.length() == 1 && text.charAt(0) == '.') {
                return;
            }
            String toString = text.toString();
            int indexOf = toString.indexOf('.');
            inputType = toString.length();
            if (indexOf != -1) {
                int i2 = this.decimalPlaces;
                // Extra digits after the point are deleted in place. For "1.234" with 1 place, the
                // point is at 1 and the length is 5, so characters 3 to 5 go and "1.2" remains.
                if (inputType - indexOf > i2) {
                    text.delete(indexOf + 1 + i2, inputType);
                }
            }
            // The variable now holds the typed value in progress units, truncated toward zero:
            // "7.5" with factor 0.5 gives 15.
            inputType = (int) (Float.parseFloat(text.toString()) / this.scaleFactor);
            int i3 = this.max;
            // Continuing that example with max 10: 15 exceeds it, so the field becomes "5.0",
            // which is max times 0.5 with 1 place.
            if (inputType > i3) {
                EditText editText = this.editText;
                StringBuilder sb = ViewHelper.newBuilder("%.");
                float f = i3 * this.scaleFactor;
                editText.setText(String.format(ViewHelper.appendIntToBuilder(this.decimalPlaces, sb, "f"), new Object[]{Float.valueOf(f)}));
                ViewHelper.moveCursorToEnd(this.editText);
            }
            i3 = this.min;
            if (inputType < i3) {
                EditText editText2 = this.editText;
                StringBuilder sb2 = ViewHelper.newBuilder("%.");
                float f2 = i3 * this.scaleFactor;
                editText2.setText(String.format(ViewHelper.appendIntToBuilder(this.decimalPlaces, sb2, "f"), new Object[]{Float.valueOf(f2)}));
                ViewHelper.moveCursorToEnd(this.editText);
            }
        }
    }

    /**
     * 移除显示的弹窗
     */
    public final void dismissPopup() {
        // Dismisses a shown popup, then clears the reference even when none was set.
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
        this.popupWindow = null;
        Context ctx = this.context;
        // When hosted in MonitorActivity, also removes the root layout's action-down listener.
        if (ctx instanceof MonitorActivity) {
            ((MonitorActivity) ctx).rootLayout.setOnActionDownListener(null);
        }
    }

    /**
     * 移除弹窗
     */
    public void dismiss() {
        // The flag is set before the popup is torn down.
        this.dismissed = true;
        dismissPopup();
    }

    public EditText getEtEditText() {
        return this.editText;
    }

    public int getProgress() {
        return this.seekBar.getProgress();
    }

    /**
     * 获取进度与显示的比例
     */
    public float getScaleFactor() {
        return this.scaleFactor;
    }

    /**
     * 设置最大值
     */
    public void setMax(int i) {
        // When the bar still reports progress above the new max, it is moved to max through
        // ViewHelper and the field is rewritten as max times the factor.
        this.max = i;
        this.seekBar.setMax(i);
        if (this.seekBar.getProgress() > this.max) {
            StringBuilder sb = ViewHelper.setProgressAndBuild(this.seekBar, this.max, "%.");
            float f = this.max * this.scaleFactor;
            this.editText.setText(String.format(ViewHelper.appendIntToBuilder(this.decimalPlaces, sb, "f"), new Object[]{Float.valueOf(f)}));
        }
    }

    /**
     * 设置最小值
     */
    public void setMin(int i) {
        // Mirrors setMax: progress below the new min is raised to it and the field is rewritten.
        this.min = i;
        this.seekBar.setMin(i);
        if (this.seekBar.getProgress() < this.min) {
            StringBuilder sb = ViewHelper.setProgressAndBuild(this.seekBar, this.min, "%.");
            float f = this.min * this.scaleFactor;
            this.editText.setText(String.format(ViewHelper.appendIntToBuilder(this.decimalPlaces, sb, "f"), new Object[]{Float.valueOf(f)}));
        }
    }

    /**
     * 设置进度变化的监听接口
     */
    public void setOnProgressChangedFromUserListener(ParameterSeekBar.ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * 设置-+对应的数值
     */
    public void setOneLevelAdjustValue(int i) {
        // Only the step and both button labels change; progress and field stay as they are.
        this.oneLevelAdjustValue = i;
        StringBuilder sb = ViewHelper.newBuilder("%.");
        String format = String.format(ViewHelper.appendIntToBuilder(this.decimalPlaces, sb, "f"), new Object[]{Float.valueOf(this.oneLevelAdjustValue * this.scaleFactor)});
        ViewHelper.setConcatenatedText("-", format, this.minusButton);
        ViewHelper.setConcatenatedText("+", format, this.plusButton);
    }

    /**
     * 重新设置进度
     */
    public void setProgress(int i) {
        // Clamps i into [min, max] before moving the bar and the field: with min 0,
        // setProgress(-5) shows 0 times the factor.
        if (i > this.max) {
            i = this.max;
        } else {
            int i2 = this.min;
            if (i < i2) {
                i = i2;
            }
        }
        StringBuilder sb = ViewHelper.setProgressAndBuild(this.seekBar, i, "%.");
        float f = i * this.scaleFactor;
        this.editText.setText(String.format(ViewHelper.appendIntToBuilder(this.decimalPlaces, sb, "f"), new Object[]{Float.valueOf(f)}));
    }

    /**
     * 重新设置比例
     */
    public void setScaleFactor(float f) {
        this.scaleFactor = f;
        // Same decimal-place rule as setStyleWithAttributeSet; it must run before the formatting
        // below.
        if (f % 1 == 0) {
            this.decimalPlaces = 0;
        } else {
            String str = Float.toString(f);
            int indexOf = str.indexOf(".");
            if (indexOf != -1) {
                this.decimalPlaces = str.length() - indexOf - 1;
            } else {
                this.decimalPlaces = 0;
            }
        }
        // Progress is kept and only its display changes: progress 50 going from factor 1 to 0.5
        // turns "50" into "25.0".
        int progress = this.seekBar.getProgress();
        StringBuilder sb = ViewHelper.newBuilder("%.");
        f = progress * this.scaleFactor;
        this.editText.setText(String.format(ViewHelper.appendIntToBuilder(this.decimalPlaces, sb, "f"), new Object[]{Float.valueOf(f)}));
        // validateInput picks its branch from this input type, so the type is set from the new
        // decimalPlaces.
        this.editText.setInputType(this.decimalPlaces > 0
                ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL : InputType.TYPE_CLASS_NUMBER);
        sb = new StringBuilder();
        sb.append("%.");
        String format = String.format(ViewHelper.appendIntToBuilder(this.decimalPlaces, sb, "f"), new Object[]{Float.valueOf(this.oneLevelAdjustValue * this.scaleFactor)});
        ViewHelper.setConcatenatedText("-", format, this.minusButton);
        ViewHelper.setConcatenatedText("+", format, this.plusButton);
    }

    /**
     * 重新设置标题
     */
    public void setTitle(String str) {
        this.title.setText(str);
    }

    /**
     * Callback interface stored by setOnProgressChangedFromUserListener; each method receives this
     * control, an int and a float.
     */
    public interface ProgressListener {
        void onProgressStart(ParameterSeekBar parameterSeekBar, int i, float f);

        void onProgressChanged(ParameterSeekBar parameterSeekBar, int i, float f);

        void onProgressEnd(ParameterSeekBar parameterSeekBar, int i, float f);
    }

    public static final int ZERO;

    static {
        ZERO = 0;
    }
}
