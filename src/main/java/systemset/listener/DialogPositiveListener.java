/*
 * Dialog button handler that dismisses the dialog and then asks the activity to load its system
 * parameters through loadSystemParams.
 */
package systemset.listener;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

public class DialogPositiveListener implements DialogInterface.OnClickListener {
    public final SystemSetActivity activity;

    public DialogPositiveListener(SystemSetActivity systemSetActivity) {
        activity = systemSetActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.loadSystemParams();
    }
}
