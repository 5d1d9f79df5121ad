/*
 * Shows the result of a restart request as a short toast (duration 0 is Toast.LENGTH_SHORT).
 * resultCode 0 gives the success text. Any other code gives the failure prefix followed by
 * message, where a null message prints as "null". Must run on the UI thread.
 */
package app.mainpage.listener;

import android.widget.Toast;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public final class RestartResultToast implements Runnable {
    public final int resultCode;
    public final String message;
    public final MainActivity activity;

    public final void run() {
        MainActivity activity = this.activity;
        int resultCode = this.resultCode;
        String message = this.message;
        if (resultCode == 0) {
            Toast.makeText(activity, "请求成功，请等待", 0).show();
        } else {
            Toast.makeText(activity, "重启失败: " + message, 0).show();
        }
    }

    public RestartResultToast(MainActivity activity, int resultCode, String message) {
        this.activity = activity;
        this.resultCode = resultCode;
        this.message = message;
    }

}
