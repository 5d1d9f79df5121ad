/*
 * Sets MainActivity.statusLoader to null each time the dialog this listener is registered on is
 * dismissed, whatever caused the dismissal.
 */
package app.mainpage.listener;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;

    // 构造函数
    public DialogDismissListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void onDismiss(DialogInterface dialog) {
        this.activity.statusLoader = null;
    }
}
