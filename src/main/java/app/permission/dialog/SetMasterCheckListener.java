/*
 * Copies a user tap on the set master to its five member boxes.
 */
package app.permission.dialog;

import android.widget.CompoundButton;

public class SetMasterCheckListener implements CompoundButton.OnCheckedChangeListener
{
	public final ChangePermissionDialog dialog;

	public SetMasterCheckListener(ChangePermissionDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Changes by code are ignored, so syncSetMaster clearing the master leaves the members
		// untouched.
		if (!buttonView.isPressed()) return;
		dialog.systemParameter.setChecked(isChecked);
		dialog.systemFunction.setChecked(isChecked);
		dialog.cameraParameter.setChecked(isChecked);
		dialog.cameraFunction.setChecked(isChecked);
		dialog.modifySet.setChecked(isChecked);
	}
}
