/*
 * Click listener that only dismisses the dialog it was given; the activity passed to the
 * constructor is not kept.
 */
package app.mainpage.listener;

import android.view.View;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public class ConflictPositiveListener implements android.view.View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;

    public ConflictPositiveListener(MainActivity activity_ref_in, androidx.appcompat.app.AlertDialog dialog_in) {
        this.dialog = dialog_in;
    }

    @Override
    public void onClick(View view_ref) {
        this.dialog.dismiss();
    }
}
