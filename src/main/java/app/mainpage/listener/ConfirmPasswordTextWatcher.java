package app.mainpage.listener;

import android.widget.TextView;

import app.support.HintClearingWatcher;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

/**
 * Change-password dialog: clears the field's hint as soon as the field changes.
 */
public class ConfirmPasswordTextWatcher extends HintClearingWatcher {
    public ConfirmPasswordTextWatcher(MainActivity activity, TextView hintView) {
        super(hintView);
    }
}
