/*
 * Handles the dialog's cancel button. It hides the keyboard while warningDialog is still set,
 * dismisses and clears that dialog, then calls checkAppUpdate(2) on the activity.
 */
package app.mainpage.listener;

import android.view.View;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

/**
 * 取消按钮监听器
 */
public class CancelDialogClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public CancelDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //首先隐藏输入法
        MainActivity.hideKeyboard(activity, activity.warningDialog);

        activity.warningDialog.dismiss();
        activity.warningDialog = null;
        activity.checkAppUpdate(2);
    }

}
