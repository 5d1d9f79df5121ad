/*
 * Opens the digit keypad when the seek bar's value field gains focus. If verifyPermissionListener
 * is set and refuses, the keypad stays closed and focus is taken away again. With no permission
 * listener the keypad always opens, and losing focus does nothing.
 */
package app.systemset.listener2;

import android.view.View;

import com.melratro.mouldmonitor.systemsetpage.widget.CameraParameterSeekBar;

public class CameraParameterFocusChangeListener implements View.OnFocusChangeListener {
    public final CameraParameterSeekBar seekBar;

    public CameraParameterFocusChangeListener(CameraParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (seekBar.verifyPermissionListener != null) {
                boolean allowUpdate = seekBar.verifyPermissionListener.verify();
                if (allowUpdate) {
                    CameraParameterSeekBar.showDigitalKeyboard(seekBar);
                } else {
                    // Focus is cleared in a posted Runnable rather than inside this callback, so
                    // the clear runs after the current focus change has finished.
                    seekBar.valueEditText.post(new Runnable() {
                        @Override
                        public void run() {
                            seekBar.valueEditText.clearFocus();
                        }
                    });
                }
            } else {
                CameraParameterSeekBar.showDigitalKeyboard(seekBar);
            }
        }
    }
}
