/*
 * Runnable that shows a toast reporting that updating the given machine failed, with the machine's
 * baseUrl in the message.
 */
package app.mainpage.listener;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public class UpdateFailureToast implements Runnable {
    public final MainActivity activity;
    public final app.camera.model.Machine machine;

    public UpdateFailureToast(MainActivity activity_in, app.camera.model.Machine machine_in) {
        this.activity = activity_in;
        this.machine = machine_in;
    }

    @Override
    public void run() {
        // baseUrl fills the format argument of the string resource, and the text is built when
        // run, not at construction.
        String formatString = this.activity.getString(R.string.tv_message_injectMachine_Update_failure_ToastUtil, machine.baseUrl);
        app.support.ToastUtil.showToast(this.activity, formatString);
    }
}
