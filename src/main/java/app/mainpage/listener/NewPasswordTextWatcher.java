package app.mainpage.listener;

import android.widget.TextView;

import app.support.HintClearingWatcher;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

/**
 * Change-password dialog: a changed new password clears its own hint and the confirm hint, since
 * a mismatch shown there may no longer hold.
 */
public class NewPasswordTextWatcher extends HintClearingWatcher {
    public NewPasswordTextWatcher(MainActivity activity, TextView hintView, TextView confirmHintView) {
        super(hintView, confirmHintView);
    }
}
