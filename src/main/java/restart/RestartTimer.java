/*
 * Counts down a machine restart and reports its outcome through the shared RestartState. Each tick
 * checks whether the machine has left state -6. The first tick that finds this dismisses the
 * dialog, shows a success toast, refreshes the left bar through a MainActivityCallbackA and
 * cancels the timer. Reaching the end without that shows a failure toast and does the same
 * refresh, and both paths stop quietly when the activity is gone or finishing.
 */
package restart;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.melratro.moldmonitor.R;

import app.mainpage.listener.MainActivityCallbackA;

public class RestartTimer extends CountDownTimer {

    public final RestartState holder;

    public RestartTimer(RestartState holder, long millis, long count)
    {
        super(millis, count);
        this.holder = holder;
    }

    @Override
    public void onFinish()
    {
        Activity activity = holder.activityRef.get();
        if (activity == null || activity.isFinishing())
        {
            return;
        }
        if (holder.dialog != null)
        {
            holder.dialog.dismiss();
            holder.dialog = null;
        }
        Toast.makeText(activity, activity.getString(R.string.tv_message_restarts_camera_fails_info_ToastUtil),
                Toast.LENGTH_SHORT).show();
        if (holder.callback != null)
        {
            MainActivityCallbackA callback = (MainActivityCallbackA) holder.callback;
            callback.activity.leftBar.setInjectMachineList(callback.activity.machines);
            callback.activity.leftBar.refreshAdapter();
            callback.activity.leftBar.updateTitle();
        }
    }

    @Override
    public void onTick(long millis)
    {
        Activity activity = holder.activityRef.get();
        if (activity == null || activity.isFinishing())
        {
            cancel();
            return;
        }
        // Ticks with more than 50 s left are skipped, so with a 60 s countdown the state is first
        // checked after about 10 s.
        if (millis > 50 * 1000)
        {
            return;
        }
        // -6: the machine is still restarting
        if (holder.config.stateCode == -6)
        {
            return;
        }
        if (holder.dialog != null)
        {
            holder.dialog.dismiss();
            holder.dialog = null;
        }
        Toast.makeText(activity, activity.getString(R.string.tv_message_restarts_system_successfully_info_ToastUtil),
                Toast.LENGTH_SHORT).show();
        if (holder.callback != null)
        {
            MainActivityCallbackA callback = (MainActivityCallbackA) holder.callback;
            callback.activity.leftBar.setInjectMachineList(callback.activity.machines);
            callback.activity.leftBar.refreshAdapter();
            callback.activity.leftBar.updateTitle();
        }
        // Cancelling here keeps onFinish, and its failure toast, from running after a success.
        cancel();
    }

}
