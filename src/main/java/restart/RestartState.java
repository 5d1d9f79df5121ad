/*
 * Shared state for a RestartTimer during a machine restart: the loading dialog it closes, a weak
 * activity reference so a closed page can still be collected, the machine and the callback.
 */
package restart;

import android.app.Activity;

import app.camera.model.Machine;
import app.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

public class RestartState {

    public LoadingDialog dialog;
    public WeakReference<Activity> activityRef;
    public Machine config;
    public RestartCallback callback;

    public RestartState(Activity activity, Machine config, RestartCallback callback)
    {
        activityRef = new WeakReference<>(activity);
        this.config = config;
        this.callback = callback;
    }

    public interface RestartCallback
    {}

}
