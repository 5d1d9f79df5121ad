/*
 * Shows a fixed account-information toast, built from a string resource through the owning
 * authentication dialog's context, whenever the attached view is clicked.
 */
package app.ui.dialog;

import android.view.View;

import com.melratro.moldmonitor.R;

import app.support.ToastUtil;

/**
 * Holds its dialog only to reach that dialog's context when the click arrives.
 */
public class AccountInfoClickListener implements View.OnClickListener {
    private final AuthenticationDialog dialog;

    public AccountInfoClickListener(AuthenticationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ToastUtil.showToast(dialog.context, dialog.context.getString(R.string.tv_message_current_machine_account_info_ToastUtil));
    }
}
