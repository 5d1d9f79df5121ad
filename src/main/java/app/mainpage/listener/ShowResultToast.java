/*
 * Shows a short toast whose text is one of two fixed messages, chosen by the result code.
 */
package app.mainpage.listener;

import android.widget.Toast;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public final class ShowResultToast implements Runnable {
    public final MainActivity activity;
    public final int code;
    public final String message;

    public ShowResultToast(MainActivity mainActivity, int code, String message) {
        this.activity = mainActivity;
        this.code = code;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity activity = this.activity;
        int code = this.code;
        String message = this.message;
        // Only 0 counts as success and shows its fixed text alone; any other code, negative ones
        // included, shows the failure prefix followed by message.
        if (code == 0) {
            Toast.makeText(activity, "\u8bf7\u6c42\u6210\u529f\uff0c\u8bf7\u7b49\u5f85", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "\u91cd\u7f6e\u5931\u8d25: " + message, Toast.LENGTH_SHORT).show();
        }
    }
}
