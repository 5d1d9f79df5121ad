/*
 * Shows a short toast on the main activity saying the camera reset failed, followed by the
 * exception's message; a null message is appended as the text "null".
 */
package app.mainpage.listener;

import android.widget.Toast;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public final class CameraResetFailedRunnable implements Runnable {
    private final MainActivity activity;
    private final Exception error;

    @Override
    public final void run() {
        MainActivity context = this.activity;
        Exception cause = this.error;
        Toast.makeText(context, "重置相机失败: " + cause.getMessage(), 0).show();
    }

    public CameraResetFailedRunnable(MainActivity activity, Exception error) {

        this.activity = activity;
        this.error = error;
    }

}
