/*
 * Passes the machine password typed into the authentication dialog to
 * MainActivity.verifyMachinePassword. The dialog's callback supplies the activity, dialog and
 * machine that the check needs.
 */
package app.ui.dialog;

import android.view.View;

import com.melratro.mouldmonitor.mainpage.activity.ActivityDialogListener;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public class MachineEditConfirmClickListener implements View.OnClickListener {
    private final AuthenticationDialog dialog;

    public MachineEditConfirmClickListener(AuthenticationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Without a callback nothing happens. The cast below only works when the callback is an
        // ActivityDialogListener, so any other callback type throws ClassCastException.
        if (dialog.callback != null) {
            String account = dialog.accountInput.getText().toString();
            String password = dialog.passwordInput.getText().toString();
            ActivityDialogListener callback = (ActivityDialogListener) dialog.callback;
            // Only the password is passed on. The account text is read but not used in this call.
            MainActivity.verifyMachinePassword(callback.activity, callback.dialog, password, callback.machine);
        }
    }
}
