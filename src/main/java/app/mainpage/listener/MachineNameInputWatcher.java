package app.mainpage.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

/**
 * Keeps machineName of the activity's open machine-name window in step with its input field.
 */
public class MachineNameInputWatcher implements TextWatcher {
    public final MainActivity activity;

    public MachineNameInputWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.editPopup.machineName = s.toString();
    }
}
