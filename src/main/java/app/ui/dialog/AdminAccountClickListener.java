/*
 * Shows a toast saying the administrator account cannot be edited whenever the bound view is
 * clicked, taking the context from the login dialog it was built with.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;

import com.melratro.moldmonitor.R;

import app.support.ToastUtil;

/**
 * 管理员账号不能编辑提示点击事件
 */
public class AdminAccountClickListener implements View.OnClickListener {

    public final LoginAccountDialog owner;

    public AdminAccountClickListener(LoginAccountDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View view) {
        Context context = owner.context;
        ToastUtil.showToast(context, context.getString(R.string.tv_message_administrator_account_cannot_edited_info_ToastUtil));
    }
}
