/*
 * Click handler that dismisses the AlertDialog passed to its constructor, whichever view it is
 * attached to.
 */
package app.mainpage.listener;

import android.view.View;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import androidx.appcompat.app.AlertDialog;

public class DismissDialogClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    // 构造函数
    public DismissDialogClickListener(MainActivity mainActivity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
