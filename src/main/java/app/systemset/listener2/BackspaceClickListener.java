package app.systemset.listener2;

import android.view.View;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

/**
 * Keypad delete button of the system setting seek bar: removes the selection, or the character
 * before the cursor.
 */
public class BackspaceClickListener implements View.OnClickListener {
    public final SystemSetSeekBar seekBar;

    public BackspaceClickListener(SystemSetSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View view) {
        int start = Math.min(seekBar.valueEdit.getSelectionStart(), seekBar.valueEdit.getSelectionEnd());
        int end = Math.max(seekBar.valueEdit.getSelectionStart(), seekBar.valueEdit.getSelectionEnd());
        if (start == 0 && end == 0) {
            return;
        }
        if (start == end) {
            seekBar.valueEdit.getText().delete(start - 1, start);
        } else {
            seekBar.valueEdit.getText().delete(start, end);
        }
    }
}
