package app.mainpage.listener;

import android.view.View;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import c.b.c.e_2;

public class DismissDialogListener implements View.OnClickListener {
    public final e_2 dialog;

    /**
     * The activity argument is not kept; a click only dismisses this dialog.
     */
    public DismissDialogListener(MainActivity activity, e_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
