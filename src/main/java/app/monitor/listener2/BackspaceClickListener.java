/*
 * Works as a backspace key for the parameter keypad's edit field: a plain cursor removes the one
 * character before it, and a selection is removed as a whole.
 */
package app.monitor.listener2;

import android.view.View;

import com.melratro.mouldmonitor.monitorpage.widget.ParameterSeekBar;

/**
 * 点击<-按钮的处理逻辑
 */
public class BackspaceClickListener implements View.OnClickListener {
    public final ParameterSeekBar seekBar;

    public BackspaceClickListener(ParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View view) {
        // The selection start can come after its end when text is selected backwards, so min and
        // max give an ordered range.
        int selectionMin = Math.min(seekBar.editText.getSelectionStart(), seekBar.editText.getSelectionEnd());
        int selectionMax = Math.max(seekBar.editText.getSelectionStart(), seekBar.editText.getSelectionEnd());

        // At position 0 there is no character before the cursor, and without this return the call
        // would be delete(-1, 0).
        if(selectionMin == 0 && selectionMax == 0) {
            return;
        }

        // With the cursor at 3 in "12.5", delete(2, 3) removes the point and leaves "125".
        if(selectionMin == selectionMax) {
            seekBar.editText.getText().delete(selectionMin - 1, selectionMin);
        } else {
            seekBar.editText.getText().delete(selectionMin, selectionMax);
        }
    }
}
