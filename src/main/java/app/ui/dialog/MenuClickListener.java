/*
 * Opens a drop-down under the account field of the LoginAccountDialog listing its saved accounts,
 * after hiding the keyboard; row clicks go to an AccountSelectHandler that is given both the
 * dialog and the popup.
 */
package app.ui.dialog;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AdaptScreenUtils;

import app.device.adapter.AccountAdapter;
import app.popup.SystemUiPopupWindow;

public class MenuClickListener implements View.OnClickListener {

    public final LoginAccountDialog parent;

    public MenuClickListener(LoginAccountDialog dialog)
    {
        this.parent = dialog;
    }

    @Override
    public void onClick(View v)
    {
        this.parent.hideKeyboard();
        LoginAccountDialog dialog = this.parent;
        RecyclerView rvContent = new RecyclerView(dialog.context, null);
        rvContent.setLayoutManager(new LinearLayoutManager(dialog.context, LinearLayoutManager.VERTICAL, false));
        SystemUiPopupWindow popupWindow = new SystemUiPopupWindow(rvContent);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        AccountAdapter adapter = new AccountAdapter(dialog.accounts);
        rvContent.setAdapter(adapter);
        adapter.listener = new AccountSelectHandler(dialog, popupWindow);
        int width = dialog.accountInput.getWidth();
        // Show at most four rows
        int height;
        // Each row is pt2Px(20) tall: two accounts give two rows of height, seven give four and
        // the rest scroll, and with no accounts the height is 0.
        if (dialog.accounts.size() < 4)
        {
            height = AdaptScreenUtils.pt2Px(20) * dialog.accounts.size();
        }
        else
        {
            height = AdaptScreenUtils.pt2Px(20) * 4;
        }
        // The popup matches the account field's width.
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.showAsDropDown(dialog.accountInput);
    }

}
