/*
 * Shows a short toast made of a fixed prefix followed by the exception's message. It is a
 * Runnable, so it can be posted to the UI thread. A null message appears as the text null.
 */
package app.mainpage.listener;

import android.widget.Toast;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public final class RebootErrorToast implements Runnable {

    public final MainActivity activity;
    public final Exception error;

    public RebootErrorToast(MainActivity activity, Exception error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        Exception error = this.error;
        Toast.makeText(activity, "重启设备失败: " + error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
