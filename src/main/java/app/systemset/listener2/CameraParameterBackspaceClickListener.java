/*
 * Deletes text in a CameraParameterSeekBar's value field for a keypad backspace key, working from
 * the field's current selection.
 */
package app.systemset.listener2;

import android.view.View;

import com.melratro.mouldmonitor.systemsetpage.widget.CameraParameterSeekBar;

public class CameraParameterBackspaceClickListener implements View.OnClickListener {
    public final CameraParameterSeekBar seekBar;

    public CameraParameterBackspaceClickListener(CameraParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View view) {
        int start = Math.min(seekBar.valueEditText.getSelectionStart(), seekBar.valueEditText.getSelectionEnd());
        int end = Math.max(seekBar.valueEditText.getSelectionStart(), seekBar.valueEditText.getSelectionEnd());
        // With the caret at 0 and no selection there is nothing before it to delete, and
        // delete(-1, 0) would be out of range.
        if (start == 0 && end == 0) {
            return;
        }
        // A bare caret removes the one character before it. For example, a caret at 3 in "12.5"
        // removes ".". A selection is removed whole.
        if (start == end) {
            seekBar.valueEditText.getText().delete(start - 1, start);
        } else {
            seekBar.valueEditText.getText().delete(start, end);
        }
    }
}
