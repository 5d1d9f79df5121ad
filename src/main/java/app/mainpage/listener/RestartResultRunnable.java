/*
 * Reports the result of a restart request as a short toast. A code of 0 shows a request-accepted,
 * please-wait message, and any other code shows a restart-failed message followed by the returned
 * message text.
 */
package app.mainpage.listener;

import android.widget.Toast;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public final class RestartResultRunnable implements Runnable {
    private final MainActivity activity;
    private final int code;
    private final String message;

    @Override
    public final void run() {
        MainActivity context = this.activity;
        int resultCode = this.code;
        String resultMessage = this.message;
        if (resultCode == 0) {
            Toast.makeText(context, "请求成功，请等待", 0).show();
        } else {
            Toast.makeText(context, "重启失败: " + resultMessage, 0).show();
        }

    }

    public RestartResultRunnable(MainActivity activity, int code, String message) {

        this.activity = activity;
        this.code = code;
        this.message = message;
    }

}
