/*
 * Click handler for an option that may not be changed: each click shows the matching toast from
 * the activity's resources and leaves all state as it was.
 */
package app.accountmanage.dialog;

import android.view.View;

import app.support.ToastUtil;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.accountmanagepage.activity.AccountManageActivity;

public class ShowOptionBlockedListener implements View.OnClickListener {
    public final AccountManageActivity activity;

    public ShowOptionBlockedListener(AccountManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ToastUtil.showToast(activity, activity.getString(
                R.string.tv_message_option_cannot_edited_info_ToastUtil));
    }
}
