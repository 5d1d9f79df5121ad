package app.mainpage.listener;

import android.widget.TextView;

import app.support.HintClearingWatcher;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

/**
 * Change-password dialog: clears the field's hint as soon as the field changes.
 */
public class OldPasswordTextWatcher extends HintClearingWatcher {
    public OldPasswordTextWatcher(MainActivity activity, TextView hintView) {
        super(hintView);
    }
}
