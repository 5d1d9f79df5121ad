/*
 * Dialog button handler: whichever button it is attached to, it first dismisses the dialog and
 * then passes the label fixed at construction to MainActivity.updateApp.
 */
package app.mainpage.listener;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public class ConfirmStartListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String label;
    public ConfirmStartListener(MainActivity d_,
                                        String s_) {
        activity = d_;
        label = s_;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MainActivity.updateApp(activity, label);
    }
}
