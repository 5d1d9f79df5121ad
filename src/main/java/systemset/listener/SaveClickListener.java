/*
 * Dialog button handler that dismisses the dialog and then calls saveSettings on the activity, for
 * any button index.
 */
package systemset.listener;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

public class SaveClickListener implements DialogInterface.OnClickListener {
    public final SystemSetActivity activity;

    public SaveClickListener(SystemSetActivity systemSetActivity) {
        activity = systemSetActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.saveSettings();
    }
}
