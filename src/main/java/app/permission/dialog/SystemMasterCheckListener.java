/*
 * Copies a user tap on the system master to updateProgram and editMachine; changes made by code,
 * such as from syncSystemMaster, are ignored.
 */
package app.permission.dialog;

import android.widget.CompoundButton;

public class SystemMasterCheckListener implements CompoundButton.OnCheckedChangeListener
{
	public final ChangePermissionDialog dialog;

	public SystemMasterCheckListener(ChangePermissionDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (!buttonView.isPressed()) return;
		dialog.updateProgram.setChecked(isChecked);
		dialog.editMachine.setChecked(isChecked);
	}
}
