package app.mainpage.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

/**
 * Change-password dialog: a changed new password clears its own hint and the confirm hint, since
 * a mismatch shown there may no longer hold.
 */
public class NewPasswordTextWatcher implements TextWatcher {
    public final MainActivity activity;
    public final TextView hintView;
    public final TextView confirmHintView;

    public NewPasswordTextWatcher(MainActivity activity, TextView hintView, TextView confirmHintView) {
        this.activity = activity;
        this.hintView = hintView;
        this.confirmHintView = confirmHintView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        hintView.setText("");
        confirmHintView.setText("");
    }
}
