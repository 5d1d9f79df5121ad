/*
 * Dialog button handler that only dismisses the dialog; the activity argument is ignored and
 * nothing else happens.
 */
package systemset.listener;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

public class NoOpClickListener implements DialogInterface.OnClickListener {
    public NoOpClickListener(SystemSetActivity systemSetActivity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
