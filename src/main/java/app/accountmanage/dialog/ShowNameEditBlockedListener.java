/*
 * Click handler that edits nothing; each click only shows a toast saying the administrator's name
 * cannot be changed, with the text loaded from the activity's string resources.
 */
package app.accountmanage.dialog;

import android.view.View;

import app.support.ToastUtil;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.accountmanagepage.activity.AccountManageActivity;

public class ShowNameEditBlockedListener implements View.OnClickListener {
    public final AccountManageActivity activity;

    public ShowNameEditBlockedListener(AccountManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ToastUtil.showToast(activity, activity.getString(
                R.string.tv_message_administrator_name_cannot_edited_info_ToastUtil));
    }
}
