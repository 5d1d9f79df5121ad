/*
 * Handles a warning-dialog button by dismissing that dialog and opening a PingToolDialog over
 * activity.objectsByIp. The ping dialog is created only when statusLoader is null, with
 * DialogDismissListener attached before show. Otherwise only the warning dialog closes.
 */
package app.mainpage.listener;

import android.view.View;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.ui.dialog.PingToolDialog;

public class ShowSettingsClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ShowSettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //首先隐藏输入法
        MainActivity.hideKeyboard(activity, activity.warningDialog);

        activity.warningDialog.dismiss();
        activity.warningDialog = null;
        if (activity.statusLoader == null) {
            activity.statusLoader = new PingToolDialog(
                    activity, R.style.Theme_Prompt_Dialog, activity.objectsByIp);
            //在状态框关闭时调用方法
            activity.statusLoader.setOnDismissListener(new DialogDismissListener(activity));
            activity.statusLoader.show();
        }
    }

}
