/*
 * A compound control for one numeric camera parameter: a title, an editable value field, a SeekBar
 * and four step buttons, a small and a large step in each direction. The SeekBar holds the raw
 * integer progress between minValue and maxValue. The field shows that progress multiplied by
 * scaleFactor, printed with decimalPlaces fraction digits, and decimalPlaces is worked out from
 * the text of the factor. Values are typed on a popup digit keyboard built by showDigitalKeyboard.
 * Its key handlers call insertDigit, which then calls checkInputValue to bring the text back
 * within the limits. dismissKeyboard removes the popup and clears the touch hook the keyboard set
 * on the hosting activity.
 */
package com.melratro.mouldmonitor.systemsetpage.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

import app.ui.helper.ViewHelper;
import app.attr.AttrIds;
import app.popup.SystemUiPopupWindow;
import app.systemset.listener2.CameraParamDecrementClickListener;
import app.systemset.listener2.CameraParamDecrementRepeatListener;
import app.systemset.listener2.CameraParamIncrementClickListener;
import app.systemset.listener2.CameraParamIncrementRepeatListener;
import app.systemset.listener2.CameraParamLargeIncrementClickListener;
import app.systemset.listener2.CameraParamLargeIncrementRepeatListener;
import app.systemset.listener2.CameraParameterBackspaceClickListener;
import app.systemset.listener2.CameraParameterConfirmClickListener;
import app.systemset.listener2.CameraParameterDismissListener;
import app.systemset.listener2.CameraParameterDotClickListener;
import app.systemset.listener2.CameraParameterFocusChangeListener;
import app.systemset.listener2.CameraParameterMinusToggleListener;
import app.systemset.listener2.CameraParameterPlusClickListener;
import app.systemset.listener2.CameraParameterRepeatListener;
import app.systemset.listener2.CameraParameterTouchOutsideListener;
import app.systemset.listener2.CameraSeekBarChangeListener;
import app.systemset.listener2.CameraSeekBarEightClickListener;
import app.systemset.listener2.CameraSeekBarNineClickListener;
import app.systemset.listener2.CameraSeekBarSevenClickListener;
import app.systemset.listener2.CameraSeekBarSixClickListener;
import app.systemset.listener2.CameraSeekBarZeroClickListener;
import app.systemset.listener2.CameraStep1ClickListener;
import app.systemset.listener2.CameraStep2ClickListener;
import app.systemset.listener2.CameraStep3ClickListener;
import app.systemset.listener2.CameraStep4ClickListener;
import app.systemset.listener2.CameraStep5ClickListener;
import app.systemset.listener2.InfoTextSelectAllRunnable;

public class CameraParameterSeekBar extends FrameLayout {

    /**
     * Progress used when the layout gives no progress attribute.
     */
    public static final int DEFAULT_VALUE = 0;

    public Context context;
    public OnValueChangeListener progressChangedFromUserListener;
    public SystemSetSeekBar.OnVerifyPermissionListener verifyPermissionListener;

    public TextView titleView;
    public EditText valueEditText;
    public RepeatTextView twoLevelMinusView;
    public RepeatTextView oneLevelMinusView;
    public SeekBar seekBar;
    public RepeatTextView oneLevelPlusView;
    public RepeatTextView twoLevelPlusView;

    /**
     * Non-null while the digit keyboard is shown; dismissKeyboard sets it back to null.
     */
    public SystemUiPopupWindow popupWindow;

    /**
     * Limits are in raw progress units, not display units; with scaleFactor 0.1 a maxValue of 255
     * is shown as 25.5.
     */
    public int maxValue = 255;
    public int minValue = 0;
    public float scaleFactor = 1;
    /**
     * Number of fraction digits in the displayed value, derived from scaleFactor; 0 means the
     * field accepts integers only.
     */
    public int decimalPlaces = 0;
    /**
     * Step sizes in raw units; the button labels show them multiplied by scaleFactor, so a step of
     * 5 at scale 0.1 is labelled +0.5.
     */
    public int oneLevelAdjustValue = 1;
    public int twoLevelAdjustValue = 5;

    public boolean softKeyboardEnabled = true;
    public int pendingValue = DEFAULT_VALUE;

    public CameraParameterSeekBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Clears any existing children so the inflated layout is the only child.
        removeAllViews();
        View view = LayoutInflater.from(this.context).inflate(
                R.layout.seek_bar_camera_paramemeter, null
        );
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        valueEditText = (EditText) view.findViewById(R.id.et_edittext);
        twoLevelMinusView = (RepeatTextView) view.findViewById(R.id.tv_two_level_minus);
        oneLevelMinusView = (RepeatTextView) view.findViewById(R.id.tv_one_level_minus);
        seekBar = (SeekBar) view.findViewById(R.id.sb_seekbar);
        oneLevelPlusView = (RepeatTextView) view.findViewById(R.id.tv_one_level_plus);
        twoLevelPlusView = (RepeatTextView) view.findViewById(R.id.tv_two_level_plus);
        // The system soft keyboard is kept from opening on focus, because input comes from the
        // popup digit keyboard instead.
        valueEditText.setShowSoftInputOnFocus(false);
        // Must run after the view lookups above, because it writes the title, text, limits and
        // button labels into those views.
        setStyleWithAttributeSet(attrs);

        // Each step view gets a click handler for a single step and a long-press handler for
        // repeated steps; every handler receives this control and works through its public fields.
        seekBar.setOnSeekBarChangeListener(new CameraSeekBarChangeListener(this));
        valueEditText.setOnFocusChangeListener(new CameraParameterFocusChangeListener(this));
        twoLevelMinusView.setOnClickListener(new CameraParameterPlusClickListener(this));
        twoLevelMinusView.setOnLongPressListener(new CameraParameterRepeatListener(this));
        oneLevelMinusView.setOnClickListener(new CameraParamDecrementClickListener(this));
        oneLevelMinusView.setOnLongPressListener(new CameraParamDecrementRepeatListener(this));
        oneLevelPlusView.setOnClickListener(new CameraParamIncrementClickListener(this));
        oneLevelPlusView.setOnLongPressListener(new CameraParamIncrementRepeatListener(this));
        twoLevelPlusView.setOnClickListener(new CameraParamLargeIncrementClickListener(this));
        twoLevelPlusView.setOnLongPressListener(new CameraParamLargeIncrementRepeatListener(this));
    }

    // Shows the on-screen digit keyboard below the value field.
    public static void showDigitalKeyboard(CameraParameterSeekBar bar) {
        // Closes any earlier popup so a second call does not leave two keyboards on screen.
        if (bar.popupWindow != null) {
            bar.popupWindow.dismiss();
        }
        // Posted so the select-all runs after the current event is handled; the first digit typed
        // then replaces the whole value, because insertDigit overwrites any selection.
        bar.valueEditText.post(new InfoTextSelectAllRunnable(bar));
        View view = LayoutInflater.from(bar.context).inflate(R.layout.keyboard_digital_cons, null);
        Button oneButton = (Button) view.findViewById(R.id.btn_digital_one);
        Button twoButton = (Button) view.findViewById(R.id.btn_digital_two);
        Button threeButton = (Button) view.findViewById(R.id.btn_digital_three);
        Button fourButton = (Button) view.findViewById(R.id.btn_digital_four);
        Button fiveButton = (Button) view.findViewById(R.id.btn_digital_five);
        Button sixButton = (Button) view.findViewById(R.id.btn_digital_six);
        Button sevenButton = (Button) view.findViewById(R.id.btn_digital_seven);
        Button eightButton = (Button) view.findViewById(R.id.btn_digital_eight);
        Button nineButton = (Button) view.findViewById(R.id.btn_digital_nine);
        Button zeroButton = (Button) view.findViewById(R.id.btn_digital_zero);
        Button minusButton = (Button) view.findViewById(R.id.btn_minus);
        Button pointButton = (Button) view.findViewById(R.id.btn_point);
        Button deleteButton = (Button) view.findViewById(R.id.btn_delete);
        Button finishButton = (Button) view.findViewById(R.id.btn_finish);
        // Each key has its own handler bound to this control; finish, delete, point and minus get
        // separate handlers.
        oneButton.setOnClickListener(new CameraStep1ClickListener(bar));
        twoButton.setOnClickListener(new CameraStep2ClickListener(bar));
        threeButton.setOnClickListener(new CameraStep3ClickListener(bar));
        fourButton.setOnClickListener(new CameraStep4ClickListener(bar));
        fiveButton.setOnClickListener(new CameraStep5ClickListener(bar));
        sixButton.setOnClickListener(new CameraSeekBarSixClickListener(bar));
        sevenButton.setOnClickListener(new CameraSeekBarSevenClickListener(bar));
        eightButton.setOnClickListener(new CameraSeekBarEightClickListener(bar));
        nineButton.setOnClickListener(new CameraSeekBarNineClickListener(bar));
        zeroButton.setOnClickListener(new CameraSeekBarZeroClickListener(bar));
        minusButton.setOnClickListener(new CameraParameterMinusToggleListener(bar));
        pointButton.setOnClickListener(new CameraParameterDotClickListener(bar));
        deleteButton.setOnClickListener(new CameraParameterBackspaceClickListener(bar));
        finishButton.setOnClickListener(new CameraParameterConfirmClickListener(bar));
        bar.popupWindow = new SystemUiPopupWindow(view);
        // The popup neither takes focus nor reacts to outside touches, so the value field keeps
        // its cursor while keys are tapped; taps elsewhere are handled through the activity
        // root-view hook set below.
        bar.popupWindow.setOutsideTouchable(false);
        bar.popupWindow.setFocusable(false);
        bar.popupWindow.setOnDismissListener(new CameraParameterDismissListener(bar));
        // The keyboard has a fixed size of 150 by 150 pt, converted to pixels for the current
        // screen.
        bar.popupWindow.setWidth(AdaptScreenUtils.pt2Px(150.0F));
        bar.popupWindow.setHeight(AdaptScreenUtils.pt2Px(150.0F));
        // Shown directly under the value field.
        bar.popupWindow.showAsDropDown(bar.valueEditText);
        // The outside-touch hook is installed only when the control sits in SystemSetActivity;
        // with any other host no hook is set.
        if (bar.context instanceof SystemSetActivity) {
            SystemSetActivity activity = (SystemSetActivity) bar.context;
            CameraParameterTouchOutsideListener touchOutsideListener = new CameraParameterTouchOutsideListener(bar);
            activity.rootView.setOnActionDownListener(touchOutsideListener);
        }
    }

    // Replaces the current selection (or inserts at the cursor) with the digit, then re-checks the limits.
    public static void insertDigit(CameraParameterSeekBar bar, int digit) {
        // The selection is put in order first, because a selection made backwards has its start
        // after its end. For example, with "120" fully selected and digit 5, the range 0 to 3 is
        // deleted and "5" is inserted at 0, which gives "5".
        int selectionStart = Math.min(bar.valueEditText.getSelectionStart(), bar.valueEditText.getSelectionEnd());
        int selectionEnd = Math.max(bar.valueEditText.getSelectionStart(), bar.valueEditText.getSelectionEnd());
        if (selectionStart == selectionEnd) {
            bar.valueEditText.getText().insert(selectionStart, Integer.toString(digit));
        } else {
            bar.valueEditText.getText().delete(selectionStart, selectionEnd);
            bar.valueEditText.getText().insert(selectionStart, Integer.toString(digit));
        }
        // The limits are checked after every key press, so an out-of-range number is corrected at
        // once.
        bar.checkInputValue();
    }

    /**
     * Corrects the field text against the limits, depending on whether the field is in integer or
     * decimal mode; empty text is left as it is so the user can clear the field and type again.
     * Only the text is changed here; the SeekBar progress is not touched. Input types other than
     * these two are not checked.
     */
    public final void checkInputValue() {
        Editable editable = this.valueEditText.getText();
        if (editable.length() == 0) {
            return;
        }
        int inputType = this.valueEditText.getInputType();

        if (inputType == InputType.TYPE_CLASS_NUMBER) {
            // In integer mode the typed number is compared with the raw limits as it is.
            int value = Integer.parseInt(editable.toString());
            if (value > maxValue) {
                this.valueEditText.setText(Integer.toString(maxValue));
                ViewHelper.moveCursorToEnd(this.valueEditText);
            }
            if (value < minValue) {
                this.valueEditText.setText(Integer.toString(minValue));
                ViewHelper.moveCursorToEnd(this.valueEditText);
            }
        }

        else if (inputType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)) {
            // A lone "." is allowed to stay so the user can go on typing; parsing it as a float
            // would throw.
            if (editable.length() == 1 && editable.charAt(0) == '.') {
                return;
            }
            String editableStr = editable.toString();
            int dotPos = editableStr.indexOf('.');
            int length = editableStr.length();
            // Extra fraction digits are cut off. For example, with decimalPlaces 1 and "12.345",
            // dotPos is 2 and the length is 6, so characters 4 to 6 are deleted and "12.3"
            // remains.
            if (dotPos != -1 && length - dotPos > decimalPlaces) {
                editable.delete(dotPos + 1 + decimalPlaces, length);
            }
            // The displayed value is turned back into raw units by dividing by scaleFactor and
            // truncating; "25.5" at scale 0.1 gives 255.
            int value = (int) (Float.parseFloat(editable.toString()) / scaleFactor);
            if (value > maxValue) {
                // A value above the limit is replaced with the limit in display units; with
                // maxValue 255 and scale 0.1 the text becomes "25.5".
                this.valueEditText.setText(String.format("%." +
                        Integer.toString(decimalPlaces) + "f", maxValue * scaleFactor));
                ViewHelper.moveCursorToEnd(this.valueEditText);
            }
            if (value < minValue) {
                this.valueEditText.setText(String.format("%." +
                        Integer.toString(decimalPlaces) + "f", minValue * scaleFactor));
                ViewHelper.moveCursorToEnd(this.valueEditText);
            }
        }
    }

    /**
     * Can be called when no popup is showing. It also removes the root-view hook, so later taps in
     * SystemSetActivity no longer reach this control.
     */
    public final void dismissKeyboard() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        if (this.context instanceof SystemSetActivity) {
            SystemSetActivity activity = (SystemSetActivity) this.context;
            activity.rootView.setOnActionDownListener(null);
        }
    }

    /**
     * Returns raw progress, not the scaled value shown in the field.
     */
    public int getProgress() {
        return this.seekBar.getProgress();
    }

    public float getScaleFactor() {
        return this.scaleFactor;
    }

    /**
     * Sets both the stored limit and the SeekBar maximum. If the current progress is above the new
     * maximum, the progress moves to it and the field is rewritten from maxValue times
     * scaleFactor.
     */
    public void setMax(int progress) {
        maxValue = progress;
        this.seekBar.setMax(progress);
        if (this.seekBar.getProgress() > maxValue) {
            StringBuilder builder = ViewHelper.setProgressAndBuild(this.seekBar, maxValue, "%.");
            this.valueEditText.setText(String.format(ViewHelper.appendIntToBuilder(decimalPlaces, builder, "f"), maxValue * scaleFactor));
            ViewHelper.moveCursorToEnd(this.valueEditText);
        }
    }

    /**
     * Same as setMax for the lower bound; SeekBar.setMin needs API level 26 or higher.
     */
    public void setMin(int progress) {
        minValue = progress;
        this.seekBar.setMin(progress);
        if (this.seekBar.getProgress() < minValue) {
            StringBuilder builder = ViewHelper.setProgressAndBuild(this.seekBar, minValue, "%.");
            this.valueEditText.setText(String.format(ViewHelper.appendIntToBuilder(decimalPlaces, builder, "f"), minValue * scaleFactor));
            ViewHelper.moveCursorToEnd(this.valueEditText);
        }
    }

    public void setOnProgressChangedFromUserListener(OnValueChangeListener listener) {
        progressChangedFromUserListener = listener;
    }

    public void setOnVerifyPermissionListener(SystemSetSeekBar.OnVerifyPermissionListener listener) {
        this.verifyPermissionListener = listener;
    }

    /**
     * Only the small-step labels are rebuilt, as the sign followed by the step times scaleFactor;
     * with step 1 at scale 0.1 they read "-0.1" and "+0.1".
     */
    public void setOneLevelAdjustValue(int progress) {
        oneLevelAdjustValue = progress;
        StringBuilder builder = ViewHelper.newBuilder("%.");
        String temp = String.format(ViewHelper.appendIntToBuilder(decimalPlaces, builder, "f"),
                oneLevelAdjustValue * scaleFactor);
        ViewHelper.setConcatenatedText("-", temp, this.oneLevelMinusView);
        ViewHelper.setConcatenatedText("+", temp, this.oneLevelPlusView);
    }

    /**
     * Clamps to the current limits before applying, so the limits should be set first. For
     * example, setProgress(300) with maxValue 255 becomes 255, which is shown as "255", or as
     * "25.5" at scale 0.1.
     */
    public void setProgress(int progress) {
        if (progress > maxValue) {
            progress = maxValue;
        } else if (progress < minValue) {
            progress = minValue;
        }
        StringBuilder builder = ViewHelper.setProgressAndBuild(this.seekBar, progress, "%.");
        this.valueEditText.setText(String.format(ViewHelper.appendIntToBuilder(decimalPlaces, builder, "f"), progress * scaleFactor));
        ViewHelper.moveCursorToEnd(this.valueEditText);
    }

    /**
     * decimalPlaces is worked out from the text of the factor: 0.1f prints as "0.1", so dotPos is
     * 1, the length is 3 and there is 1 fraction digit; 0.05f gives 2. Whole factors such as 2.0
     * give 0.
     */
    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;

        if ((scaleFactor % 1) == 0) {
            decimalPlaces = 0;
        } else {
            String temp = Float.toString(scaleFactor);
            int dotPos = temp.indexOf(".");
            if (dotPos != -1) {
                decimalPlaces = temp.length() - dotPos - 1;
            } else {
                decimalPlaces = 0;
            }
        }

        // The current progress is shown again in the new display units.
        int valueEditTextValue = this.seekBar.getProgress();
        StringBuilder builder = ViewHelper.newBuilder("%.");
        String temp = String.format(ViewHelper.appendIntToBuilder(decimalPlaces, builder, "f"), valueEditTextValue * scaleFactor);
        this.valueEditText.setText(temp);
        ViewHelper.moveCursorToEnd(this.valueEditText);

        // checkInputValue picks its branch from exactly these two input-type values.
        int inputType = InputType.TYPE_CLASS_NUMBER ;
        if (decimalPlaces > 0) {
            inputType |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
        }
        this.valueEditText.setInputType(inputType);

        // The step labels for both step sizes are rebuilt with the new factor and number of
        // fraction digits.
        builder = new StringBuilder().append("%.");
        temp = String.format(ViewHelper.appendIntToBuilder(decimalPlaces, builder, "f"), oneLevelAdjustValue * scaleFactor);
        ViewHelper.setConcatenatedText("-", temp, this.oneLevelMinusView);
        this.oneLevelPlusView.setText("+" + temp);

        builder = new StringBuilder().append("%.");
        temp = String.format(ViewHelper.appendIntToBuilder(decimalPlaces, builder, "f"), twoLevelAdjustValue * scaleFactor);
        ViewHelper.setConcatenatedText("-", temp, this.twoLevelMinusView);
        ViewHelper.setConcatenatedText("+", temp, this.twoLevelPlusView);
    }

    public void setTwoLevelAdjustValue(int progress) {
        twoLevelAdjustValue = progress;
        StringBuilder builder = ViewHelper.newBuilder("%.");
        String temp = String.format(ViewHelper.appendIntToBuilder(decimalPlaces, builder, "f"), twoLevelAdjustValue * scaleFactor);
        ViewHelper.setConcatenatedText("-", temp, this.twoLevelMinusView);
        ViewHelper.setConcatenatedText("+", temp, this.twoLevelPlusView);
    }

    /**
     * Reads the styled attributes by position in AttrIds.attrsMain: 0 max (255), 1 min (0), 2
     * small step (1), 3 progress (DEFAULT_VALUE), 4 scale (1.0), 5 title and 6 large step (5). The
     * positions must stay in line with the order of that array.
     */
    private void setStyleWithAttributeSet(AttributeSet attrs) {
        Resources.Theme theme = this.context.getTheme();
        TypedArray arr = theme.obtainStyledAttributes(attrs, AttrIds.attrsMain, 0, 0);
        String title = arr.getString(5);
        this.titleView.setText(title);
        this.scaleFactor = arr.getFloat(4, 1.0F);
        int progress = arr.getInt(3, DEFAULT_VALUE);
        this.maxValue = arr.getInt(0, 255);
        this.minValue = arr.getInt(1, 0);
        // Progress is clamped to the limits before anything is shown or passed to the SeekBar.
        if (progress > this.maxValue) {
            progress = this.maxValue;
        }
        if (progress < this.minValue) {
            progress = this.minValue;
        }
        // Uses the same fraction-digit rule as setScaleFactor.
        if ((this.scaleFactor % 1) == 0) {
            this.decimalPlaces = 0;
        } else {
            String temp = Float.toString(this.scaleFactor);
            int dotPos = temp.indexOf(".");
            if (dotPos != -1) {
                this.decimalPlaces = temp.length() - dotPos - 1;
            } else {
                this.decimalPlaces = 0;
            }
        }
        int inputType = InputType.TYPE_CLASS_NUMBER;

        if (this.decimalPlaces > 0) {
            inputType |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
        }
        this.valueEditText.setInputType(inputType);
        String temp = String.format("%." + Integer.toString(this.decimalPlaces) + "f", progress * scaleFactor);
        this.valueEditText.setText(temp);
        ViewHelper.moveCursorToEnd(this.valueEditText);
        // The maximum and minimum are set before the progress, because a SeekBar clamps progress
        // to its current range; with the default range a progress above 100 would otherwise be cut
        // short.
        this.seekBar.setMax(this.maxValue);
        this.seekBar.setMin(this.minValue);
        this.seekBar.setProgress(progress);
        this.oneLevelAdjustValue = arr.getInt(2, 1);
        this.twoLevelAdjustValue = arr.getInt(6, 5);
        // Recycled once the last attribute has been read; the code below uses only the stored
        // fields.
        arr.recycle();
        StringBuilder builder = ViewHelper.newBuilder("%.");
        temp = String.format(ViewHelper.appendIntToBuilder(this.decimalPlaces, builder, "f"), this.oneLevelAdjustValue * this.scaleFactor);
        ViewHelper.setConcatenatedText("-", temp, this.oneLevelMinusView);
        this.oneLevelPlusView.setText("+" + temp);
        builder = new StringBuilder().append("%.");
        temp = String.format(ViewHelper.appendIntToBuilder(this.decimalPlaces, builder, "f"), this.twoLevelAdjustValue * this.scaleFactor);
        ViewHelper.setConcatenatedText("-", temp, this.twoLevelMinusView);
        ViewHelper.setConcatenatedText("+", temp, this.twoLevelPlusView);
    }

    /**
     * Callbacks receive the raw progress together with the scaled value.
     */
    public interface OnValueChangeListener {
        void onValueChanged(CameraParameterSeekBar caller, int progress, float value);
        void onStartTrackingValue(CameraParameterSeekBar caller, int progress, float value);
        void onStopTrackingValue(CameraParameterSeekBar caller, int progress, float value);
    }
}
