/*
 * Runnable that shows the same update-failure toast as UpdateFailureToast, with the machine's
 * baseUrl filled into the message.
 */
package app.mainpage.listener;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public class UpdateFailureToastDuplicate implements java.lang.Runnable {
    public final MainActivity activity;
    public final app.camera.model.Machine machine;

    public UpdateFailureToastDuplicate(MainActivity activity_in, app.camera.model.Machine machine_in) {
        this.activity = activity_in;
        this.machine = machine_in;
    }

    @Override
    public void run() {
        // The resource is formatted when run, so a baseUrl changed after construction still
        // appears in the text.
        String error_message_string = this.activity.getString(R.string.tv_message_injectMachine_Update_failure_ToastUtil,
                machine.baseUrl);
        app.support.ToastUtil.showToast(this.activity, error_message_string);
    }
}
