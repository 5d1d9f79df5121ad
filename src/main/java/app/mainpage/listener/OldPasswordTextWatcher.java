package app.mainpage.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

/**
 * Change-password dialog: clears the field's hint as soon as the field changes.
 */
public class OldPasswordTextWatcher implements TextWatcher {
    public final MainActivity activity;
    public final TextView hintView;

    public OldPasswordTextWatcher(MainActivity activity, TextView hintView) {
        this.activity = activity;
        this.hintView = hintView;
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
    }
}
