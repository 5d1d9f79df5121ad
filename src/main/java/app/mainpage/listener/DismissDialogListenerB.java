package app.mainpage.listener;

import android.view.View;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import c.b.c.e_2;

public class DismissDialogListenerB implements View.OnClickListener {
    public final e_2 dialog;

    /**
     * The activity argument is not stored; a click only dismisses this dialog.
     */
    public DismissDialogListenerB(MainActivity activity, e_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
