/*
 * Keeps a login account dialog and a popup window, both fixed at construction, for handling
 * account selections reported by the account adapter.
 */
package app.ui.dialog;

import app.device.adapter.AccountAdapter;
import app.popup.SystemUiPopupWindow;

public class AccountSelectHandler implements AccountAdapter.OnAccountSelectListener {
    public final LoginAccountDialog dialog;
    public final SystemUiPopupWindow popup;

    public AccountSelectHandler(LoginAccountDialog dialog, SystemUiPopupWindow popup) {
        this.dialog = dialog;
        this.popup = popup;
    }

}
