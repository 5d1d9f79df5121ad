package app.mainpage.listener;

import android.view.View;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

/**
 * Only dismisses the given dialog. The activity argument is ignored.
 */
public class ConflictPositiveListener implements android.view.View.OnClickListener {
    public final c.b.c.e_2 dialog;

    public ConflictPositiveListener(MainActivity activity_ref_in, c.b.c.e_2 dialog_in) {
        this.dialog = dialog_in;
    }

    @Override
    public void onClick(View view_ref) {
        this.dialog.dismiss();
    }
}
