/*
 * Commits the typed value when the number pad popup closes. It always clears focus and forgets the
 * popup, then, unless dismissed marks the close as a cancel, reads the field by input type, writes
 * back normalised text, moves the inner seek bar and sends start, changed and end callbacks with
 * one value. Integer fields fall back to min when empty; decimal fields fall back to min when
 * empty or a lone point, and turn a typed value into progress by dividing by scaleFactor. Other
 * input types save nothing.
 */
package app.monitor.listener2;

import android.text.Editable;
import android.text.InputType;
import android.widget.PopupWindow;

import app.ui.helper.ViewHelper;

import com.melratro.mouldmonitor.monitorpage.widget.ParameterSeekBar;

public class SeekBarInputDismissListener implements PopupWindow.OnDismissListener {
    private final ParameterSeekBar seekBar;

    public SeekBarInputDismissListener(ParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onDismiss() {
        // Reads the field once into a local that the rest of the method uses.
        ParameterSeekBar seekBar = this.seekBar;
        //失去编辑焦点
        seekBar.editText.clearFocus();
        //popupWindow已经无法使用了，所以置为null
        seekBar.popupWindow = null;
        //当非主动取消的时候才进行保存
        if (!seekBar.dismissed){
            //这里获取到输入框的输入类型
            int inputType = seekBar.editText.getInputType();
            //从输入框拿到文本内容
            Editable text = seekBar.editText.getText();
            //对于不同的输入类型，进行不同的保存操作
            if (inputType == InputType.TYPE_CLASS_NUMBER) {
                // Empty integer input resets both the text and the progress to min.
                if (text.length() == 0){
                    seekBar.editText.setText(Integer.toString(seekBar.min));
                    seekBar.seekBar.setProgress(seekBar.min);
                    // The three callbacks are sent back to back with the same value, as if a drag
                    // had started, moved and ended.
                    if (seekBar.progressListener != null){
                        //不同步骤的通知
                        //开始：在拖动之前调用
                        seekBar.progressListener.onProgressStart(seekBar,seekBar.min,seekBar.scaleFactor);
                        //改变中：进度改变时调用
                        seekBar.progressListener.onProgressChanged(seekBar,seekBar.min,seekBar.scaleFactor);
                        //结束：停止拖动后调用
                        seekBar.progressListener.onProgressEnd(seekBar,seekBar.min,seekBar.scaleFactor);
                    }
                }else {
                    // parseInt throws NumberFormatException for text such as "-" or a number past
                    // int range, and nothing here catches it.
                    int progress = Integer.parseInt(text.toString());
                    // Writing the parsed value back normalises the text, e.g. "007" becomes "7".
                    seekBar.editText.setText(Integer.toString(progress));
                    seekBar.seekBar.setProgress(progress);
                    if (seekBar.progressListener != null){
                        //不同步骤的通知
                        //开始：在拖动之前调用
                        seekBar.progressListener.onProgressStart(seekBar,progress,seekBar.scaleFactor);
                        //改变中：进度改变时调用
                        seekBar.progressListener.onProgressChanged(seekBar,progress,seekBar.scaleFactor);
                        //结束：停止拖动后调用
                        seekBar.progressListener.onProgressEnd(seekBar,progress,seekBar.scaleFactor);
                    }
                }
            }else if (inputType == (InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER)){
                // Only the exact pair TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_DECIMAL reaches this
                // branch; signed or other flag mixes match neither branch.
                if (text.length() != 0){
                    // Float.parseFloat rejects a lone ".", so it is handled like empty input.
                    if (text.length() == 1 && text.charAt(0) == '.'){
                        // The format is built from "%.", decimalPlaces and "f"; the text shows min
                        // * scaleFactor in display units while the seek bar gets raw min.
                        seekBar.editText.setText(String.format(ViewHelper.appendIntToBuilder(seekBar.decimalPlaces,ViewHelper.newBuilder("%."),"f"),seekBar.min * seekBar.scaleFactor));
                        seekBar.seekBar.setProgress(seekBar.min);
                        if (seekBar.progressListener != null){
                            //不同步骤的通知
                            //开始：在拖动之前调用
                            seekBar.progressListener.onProgressStart(seekBar,seekBar.min,seekBar.scaleFactor);
                            //改变中：进度改变时调用
                            seekBar.progressListener.onProgressChanged(seekBar,seekBar.min,seekBar.scaleFactor);
                            //结束：停止拖动后调用
                            seekBar.progressListener.onProgressEnd(seekBar,seekBar.min,seekBar.scaleFactor);
                        }
                    }else {
                        // The text is in display units; dividing by scaleFactor and casting
                        // truncates, e.g. 2.57 with scale 0.1 gives 25.7, stored as progress 25.
                        float progress = Float.parseFloat(text.toString());
                        int value = (int)(progress / seekBar.scaleFactor);
                        // The text is rewritten with Float.toString, not the decimalPlaces format,
                        // so "3" shows as "3.0".
                        seekBar.editText.setText(Float.toString(progress));
                        seekBar.seekBar.setProgress(value);
                        if (seekBar.progressListener != null){
                            //不同步骤的通知
                            //开始：在拖动之前调用
                            seekBar.progressListener.onProgressStart(seekBar,value,seekBar.scaleFactor);
                            //改变中：进度改变时调用
                            seekBar.progressListener.onProgressChanged(seekBar,value,seekBar.scaleFactor);
                            //结束：停止拖动后调用
                            seekBar.progressListener.onProgressEnd(seekBar,value,seekBar.scaleFactor);
                        }
                    }
                }else {
                    // Empty decimal input resets to min, shown with the decimalPlaces format, as
                    // in the lone-point case.
                    seekBar.editText.setText(String.format(ViewHelper.appendIntToBuilder(seekBar.decimalPlaces,ViewHelper.newBuilder("%."),"f"),seekBar.min * seekBar.scaleFactor));
                    seekBar.seekBar.setProgress(seekBar.min);
                    if (seekBar.progressListener != null){
                        //不同步骤的通知
                        //开始：在拖动之前调用
                        seekBar.progressListener.onProgressStart(seekBar,seekBar.min,seekBar.scaleFactor);
                        //改变中：进度改变时调用
                        seekBar.progressListener.onProgressChanged(seekBar,seekBar.min,seekBar.scaleFactor);
                        //结束：停止拖动后调用
                        seekBar.progressListener.onProgressEnd(seekBar,seekBar.min,seekBar.scaleFactor);
                    }
                }
            }
        }
    }
}
