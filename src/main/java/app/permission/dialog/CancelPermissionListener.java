/*
 * Closes the permission dialog without saving when cancel is tapped.
 */
package app.permission.dialog;

import android.view.View;

import app.accountmanage.dialog.AccountInfoCallback;

public class CancelPermissionListener implements View.OnClickListener
{
	public final ChangePermissionDialog dialog;

	public CancelPermissionListener(ChangePermissionDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		// Nothing happens while no selection is set. Otherwise selection must be an
		// AccountInfoCallback, and its presenter is the dialog that gets dismissed.
		if (dialog.selection == null) return;
		AccountInfoCallback info = (AccountInfoCallback) dialog.selection;
		info.presenter.dismiss();
	}
}
