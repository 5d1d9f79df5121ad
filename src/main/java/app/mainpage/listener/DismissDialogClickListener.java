package app.mainpage.listener;

import android.view.View;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import c.b.c.e_2;

/**
 * Click handler that only dismisses the given dialog. The activity argument is not kept.
 */
public class DismissDialogClickListener implements View.OnClickListener {
    public final e_2 dialog;

    // 构造函数
    public DismissDialogClickListener(MainActivity mainActivity, e_2 dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
