/*
 * Recomputes the system master after a user tap on updateProgram or editMachine; changes not from
 * a press are skipped.
 */
package app.permission.dialog;

import android.widget.CompoundButton;

public class SystemGroupCheckListener implements CompoundButton.OnCheckedChangeListener
{
	public final ChangePermissionDialog dialog;

	public SystemGroupCheckListener(ChangePermissionDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (!buttonView.isPressed()) return;
		dialog.syncSystemMaster();
	}
}
