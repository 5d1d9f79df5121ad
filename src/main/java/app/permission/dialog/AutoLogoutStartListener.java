/*
 * Opens the activity's new-account dialog from a top-bar tap, reaching the activity through the
 * bar's TopBarListener.
 */
package app.permission.dialog;

import android.view.View;

import com.melratro.mouldmonitor.accountmanagepage.activity.AccountManageActivity;
import com.melratro.mouldmonitor.accountmanagepage.widget.AccountManageTopBar;

import app.accountmanage.dialog.ResetBusyFlagRunnable;
import app.accountmanage.dialog.TopBarListener;

public class AutoLogoutStartListener implements View.OnClickListener
{
	public final AccountManageTopBar topBar;

	public AutoLogoutStartListener(AccountManageTopBar topBar)
	{
		this.topBar = topBar;
	}

	@Override
	public void onClick(View v)
	{
		if (topBar.buttonClickListener != null)
		{
			AccountManageActivity activity = ((TopBarListener) topBar.buttonClickListener).activity;
			// The busy guard matches the auto-logout listener: loaded is set and
			// ResetBusyFlagRunnable is posted one second later. Taps while loaded is true do
			// nothing.
			if (!activity.loaded)
			{
				activity.loaded = true;
				activity.topBar.postDelayed(new ResetBusyFlagRunnable(activity), 1000L);
				activity.showNewAccountDialog();
			}
		}
	}
}
