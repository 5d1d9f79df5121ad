/*
 * Inserts a decimal point at the cursor of the parameter keypad's edit field, replacing any
 * selected text, and then has the seek bar validate the result.
 */
package app.monitor.listener2;

import android.view.View;

import com.melratro.mouldmonitor.monitorpage.widget.ParameterSeekBar;

/**
 * 点击.按钮的处理逻辑
 */
public class DecimalPointClickListener implements View.OnClickListener {
    public final ParameterSeekBar seekBar;

    public DecimalPointClickListener(ParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View view) {
        int selectionMin = Math.min(seekBar.editText.getSelectionStart(), seekBar.editText.getSelectionEnd());
        int selectionMax = Math.max(seekBar.editText.getSelectionStart(), seekBar.editText.getSelectionEnd());

        // With no selection the point goes in at the cursor, so "12" with the cursor at 2 becomes
        // "12.".
        if(selectionMin == selectionMax) {
            seekBar.editText.getText().insert(selectionMin, ".");
        } else {
            // The delete comes first and the insert uses the old selection start, so the point
            // takes the place of the whole selected range.
            seekBar.editText.getText().delete(selectionMin, selectionMax);
            seekBar.editText.getText().insert(selectionMin, ".");
        }

        // Validation runs after the edit, so it sees the final text.
        seekBar.validateInput();
    }
}
