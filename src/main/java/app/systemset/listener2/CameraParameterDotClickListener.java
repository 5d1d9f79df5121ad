/*
 * Inserts a decimal point at the caret of a CameraParameterSeekBar's value field, replacing any
 * selection, then has the seek bar check the resulting input.
 */
package app.systemset.listener2;

import android.view.View;

import com.melratro.mouldmonitor.systemsetpage.widget.CameraParameterSeekBar;

public class CameraParameterDotClickListener implements View.OnClickListener {
    public final CameraParameterSeekBar seekBar;

    public CameraParameterDotClickListener(CameraParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }
    @Override
    public void onClick(View view) {
        int start = Math.min(seekBar.valueEditText.getSelectionStart(), seekBar.valueEditText.getSelectionEnd());
        int end = Math.max(seekBar.valueEditText.getSelectionStart(), seekBar.valueEditText.getSelectionEnd());
        if (start == end) {
            seekBar.valueEditText.getText().insert(start, ".");
        } else {
            seekBar.valueEditText.getText().delete(start, end);
            seekBar.valueEditText.getText().insert(start, ".");
        }
        // The check runs after the edit, so checkInputValue sees the text with the dot already in
        // place.
        seekBar.checkInputValue();
    }
}
