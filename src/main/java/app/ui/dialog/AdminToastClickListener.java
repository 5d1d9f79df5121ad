/*
 * Shows a toast, using the owning LoginAccountDialog's context, saying the administrator account
 * cannot be edited; the dialog's listener is not called.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;

import com.melratro.moldmonitor.R;

import app.support.ToastUtil;

public class AdminToastClickListener implements View.OnClickListener {

    public final LoginAccountDialog parent;

    public AdminToastClickListener(LoginAccountDialog dialog)
    {
        this.parent = dialog;
    }

    @Override
    public void onClick(View v)
    {
        Context c = this.parent.context;
        ToastUtil.showToast(c, c.getString(R.string.tv_message_administrator_account_cannot_edited_info_ToastUtil));
    }

}
