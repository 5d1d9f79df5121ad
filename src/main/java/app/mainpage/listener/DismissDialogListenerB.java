/*
 * Click listener that dismisses the one AlertDialog it was built with; the MainActivity parameter
 * of its constructor is ignored and not stored.
 */
package app.mainpage.listener;

import android.view.View;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import androidx.appcompat.app.AlertDialog;

public class DismissDialogListenerB implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissDialogListenerB(MainActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
