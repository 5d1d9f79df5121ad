/*
 * Puts a minus sign into the seek bar's text field at the cursor, replacing any selected text, and
 * then validates the input. Min and max are used because a selection's start can lie after its
 * end. With text "12" and 1 to 2 selected, the "2" is deleted and the result is "1-".
 */
package app.monitor.listener2;

import android.view.View;

import com.melratro.mouldmonitor.monitorpage.widget.ParameterSeekBar;

public class SeekBarSignToggleListener implements View.OnClickListener {
    public final ParameterSeekBar seekBar;

    public SeekBarSignToggleListener(ParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View view) {
        ParameterSeekBar seekBar = this.seekBar;
        int start = Math.min(seekBar.editText.getSelectionStart(), seekBar.editText.getSelectionEnd());
        int end = Math.max(seekBar.editText.getSelectionStart(), seekBar.editText.getSelectionEnd());
        if (start == end) {
            seekBar.editText.getText().insert(start, "-");
        } else {
            seekBar.editText.getText().delete(start, end);
            seekBar.editText.getText().insert(start, "-");
        }
        seekBar.validateInput();
    }
}
