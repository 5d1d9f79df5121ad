/*
 * Finishes the account-management activity when tapped, reaching it through the top bar's
 * listener, which must be a TopBarListener. With no listener set the tap does nothing.
 */
package app.permission.dialog;

import android.view.View;

import com.melratro.mouldmonitor.accountmanagepage.widget.AccountManageTopBar;

import app.accountmanage.dialog.TopBarListener;

public class CloseClickListener implements View.OnClickListener
{
	public final AccountManageTopBar topBar;

	public CloseClickListener(AccountManageTopBar topBar)
	{
		this.topBar = topBar;
	}

	@Override
	public void onClick(View v)
	{
		if (topBar.buttonClickListener != null)
		{
			((TopBarListener) topBar.buttonClickListener).activity.finish();
		}
	}
}
