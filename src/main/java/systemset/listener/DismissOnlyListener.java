/*
 * Dialog button handler that only dismisses the dialog; the activity passed to the constructor is
 * ignored.
 */
package systemset.listener;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

public class DismissOnlyListener implements DialogInterface.OnClickListener {
    public DismissOnlyListener(SystemSetActivity systemSetActivity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
